/*
 * Records one entry in a reimbursement's history: its own id, the reimbursement id, a status id, a
 * timestamp and a description, bound from JSON with unknown keys skipped.
 */
package br.com.lannevio.reembolsocms.to;

import br.com.lannevio.util.DatetimeDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoricoTO implements Serializable {

    /**
     * The three ids are primitive ints, so any key missing from the JSON leaves 0 rather than
     * null.
     */
    @JsonProperty("id_historico_reembolso")
    private int idHistoricoReembolso;

    @JsonProperty("id_reembolso")
    private int idReembolso;

    @JsonProperty("id_status_reembolso")
    private int idStatusReembolso;

    /**
     * Parsed by DatetimeDeserializer, not the DateDeserializer used for the dates in DespesaTO and
     * CadastroConfirmacaoTO; the field has no rename, so its JSON key is data.
     */
    @JsonDeserialize(using = DatetimeDeserializer.class)
    private Date data;

    private String descricao;

    public int getIdHistoricoReembolso() {
        return idHistoricoReembolso;
    }

    public void setIdHistoricoReembolso(int idHistoricoReembolso) {
        this.idHistoricoReembolso = idHistoricoReembolso;
    }

    public int getIdReembolso() {
        return idReembolso;
    }

    public void setIdReembolso(int idReembolso) {
        this.idReembolso = idReembolso;
    }

    public int getIdStatusReembolso() {
        return idStatusReembolso;
    }

    public void setIdStatusReembolso(int idStatusReembolso) {
        this.idStatusReembolso = idStatusReembolso;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
