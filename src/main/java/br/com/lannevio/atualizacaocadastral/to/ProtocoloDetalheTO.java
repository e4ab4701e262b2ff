/*
 * Serializable record of one stored value inside a protocol, together with the field's label,
 * name, type, size and class, bound from snake_case keys with unknown keys ignored. It mirrors
 * part of CadastroCampoTO, but binds id_campo to an Integer where CadastroCampoTO uses a String.
 */
package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtocoloDetalheTO implements Serializable {
    /**
     * Ids are boxed Integers, so an absent key yields null, and unboxing one into an int would
     * throw.
     */
    @JsonProperty("id_protocolo")
    private Integer idProtocolo;
    @JsonProperty("id_campo")
    private Integer idCampo;
    @JsonProperty("id_protocolo_dados")
    private Integer idProtocoloDados;
    /**
     * The value is a plain String whatever the field's tipo says; no conversion happens in this
     * class.
     */
    @JsonProperty("valor")
    private String valor;
    /**
     * Left as the raw JSON string, unlike the Date fields in the wrappers, which go through
     * DateDeserializer.
     */
    @JsonProperty("data_atualizacao")
    private String dataAtualizacao;
    @JsonProperty("label")
    private String label;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("tipo")
    private String tipo;
    @JsonProperty("tamanho")
    private String tamanho;
    /**
     * Plain Integer group id as sent; nothing here links it to a group object.
     */
    @JsonProperty("id_grupo_campo")
    private Integer idGrupoCampo;
    @JsonProperty("classe")
    private String classe;


    public ProtocoloDetalheTO() {
    }

    public Integer getIdCampo() {
        return idCampo;
    }

    public void setIdCampo(Integer idCampo) {
        this.idCampo = idCampo;
    }

    public Integer getIdProtocoloDados() {
        return idProtocoloDados;
    }

    public void setIdProtocoloDados(Integer idProtocoloDados) {
        this.idProtocoloDados = idProtocoloDados;
    }

    public Integer getIdProtocolo() {
        return idProtocolo;
    }

    public void setIdProtocolo(Integer idProtocolo) {
        this.idProtocolo = idProtocolo;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(String dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTamanho() {
        return tamanho;
    }

    public void setTamanho(String tamanho) {
        this.tamanho = tamanho;
    }

    public Integer getIdGrupoCampo() {
        return idGrupoCampo;
    }

    public void setIdGrupoCampo(Integer idGrupoCampo) {
        this.idGrupoCampo = idGrupoCampo;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

}
