/*
 * A mutable address holder with no JSON mapping. Code builds it field by field through setters,
 * and every field starts null. Only the place, street, number, district, city, state and phone
 * have getters. The specialty, complement and postal code are only ever set.
 */
package br.com.lannevio.to;

/**
 * The place of an appointment, gathered from the booked appointment to be found on the map.
 */
public class EnderecoTO {

    /**
     * The name of the place, shown with the address.
     */
    private String nmLocal;
    private String dsEspecialidade;
    /**
     * The street part of the address, kept apart from the number and complement.
     */
    private String dsEndereco;
    private String numero;
    private String complemento;
    private String nmBairro;
    private String nmCidade;
    private String nmEstado;
    private String cep;
    /**
     * The phone is kept as text, as received.
     */
    private String telefone;

    public String getNmLocal() {
        return nmLocal;
    }

    public void setNmLocal(String nmLocal) {
        this.nmLocal = nmLocal;
    }

    public void setDsEspecialidade(String dsEspecialidade) {
        this.dsEspecialidade = dsEspecialidade;
    }

    public String getDsEndereco() {
        return dsEndereco;
    }

    public void setDsEndereco(String dsEndereco) {
        this.dsEndereco = dsEndereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getNmBairro() {
        return nmBairro;
    }

    public void setNmBairro(String nmBairro) {
        this.nmBairro = nmBairro;
    }

    public String getNmCidade() {
        return nmCidade;
    }

    public void setNmCidade(String nmCidade) {
        this.nmCidade = nmCidade;
    }

    public String getNmEstado() {
        return nmEstado;
    }

    public void setNmEstado(String nmEstado) {
        this.nmEstado = nmEstado;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }
}
