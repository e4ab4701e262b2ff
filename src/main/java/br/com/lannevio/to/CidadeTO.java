/*
 * Plain holder for a city's name, IBGE code and state id as public string fields, also reachable
 * through getters and setters.
 */
package br.com.lannevio.to;

public class CidadeTO {

    public final static String param_id = "idCidade";
    public final static String param_nm = "nmCidade";
    public String nome;
    /**
     * Kept as a String, so the code is stored exactly as given, leading zeros included.
     */
    public String codigo_IBGE;
    public String id_estados;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCodigo_IBGE() {
        return codigo_IBGE;
    }

    public void setCodigo_IBGE(String codigo_IBGE) {
        this.codigo_IBGE = codigo_IBGE;
    }

    public String getId_estados() {
        return id_estados;
    }

    public void setId_estados(String id_estados) {
        this.id_estados = id_estados;
    }
}
