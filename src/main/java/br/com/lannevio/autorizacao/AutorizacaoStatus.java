/*
 * Holds one authorization status: its id, colour, description and icon number. The fields are
 * mapped from the same STATUS_* keys by both Gson and Jackson, so either library can read it.
 * Equality compares ids only.
 */
package br.com.lannevio.autorizacao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AutorizacaoStatus implements Serializable {

    @SerializedName("STATUS_ID")
    @JsonProperty("STATUS_ID")
    private Integer id;

    @SerializedName("STATUS_COR")
    @JsonProperty("STATUS_COR")
    private String cor;

    @SerializedName("STATUS_DESC")
    @JsonProperty("STATUS_DESC")
    private String descricao;

    @SerializedName("STATUS_ICONE")
    @JsonProperty("STATUS_ICONE")
    private Integer icone;

    public AutorizacaoStatus() {}

    public AutorizacaoStatus(String cor, String descricao, Integer icone, Integer id) {
        this.cor = cor;
        this.descricao = descricao;
        this.icone = icone;
        this.id = id;
    }

    public AutorizacaoStatus(Integer id) {
        this.id = id;
    }


    public String getDescricao() {
        return descricao;
    }

    public Integer getIcone() {
        return icone;
    }

    public void setIcone(Integer icone) {
        this.icone = icone;
    }

    /**
     * Two statuses with id 3 are equal even if their colours or descriptions differ. The result is
     * false when the other object's id is null, and also when only this id is null, since
     * Integer.equals(null) is false.
     */
    @Override
    public boolean equals(Object obj) {

        if(obj == null) return false;

        if(!(obj instanceof AutorizacaoStatus)) return false;

        AutorizacaoStatus descricao = (AutorizacaoStatus) obj;

        Integer id = descricao.id;

        if(id == null) return false;

        return id.equals(this.id);
    }

    public Integer getId() {
        return id;
    }

    public String getCor() {
        return cor;
    }
}
