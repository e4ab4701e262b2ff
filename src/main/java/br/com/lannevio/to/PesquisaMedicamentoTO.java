package br.com.lannevio.to;

import java.util.Date;

/**
 * A medicine search made by the user: the term, when, and the plan it was made for. The id stays
 * null until the search is stored.
 */
public class PesquisaMedicamentoTO {

    /**
     * Integer, not int, so that null can mark a search not yet stored.
     */
    private Integer id;
    private String termo;
    /**
     * Holds date and time together. Date is mutable, and the getter returns this same instance.
     */
    private Date data;
    private String codigoPlano;
    private String descricaoPlano;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTermo() {
        return termo;
    }

    public void setTermo(String termo) {
        this.termo = termo;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getCodigoPlano() {
        return codigoPlano;
    }

    public void setCodigoPlano(String codigoPlano) {
        this.codigoPlano = codigoPlano;
    }

    public String getDescricaoPlano() {
        return descricaoPlano;
    }

    public void setDescricaoPlano(String descricaoPlano) {
        this.descricaoPlano = descricaoPlano;
    }
}
