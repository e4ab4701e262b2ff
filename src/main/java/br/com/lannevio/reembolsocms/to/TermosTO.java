/*
 * Carries a reimbursement terms-of-use record as plain strings taken from JSON, with unknown keys
 * ignored; no value is parsed or checked here.
 */
package br.com.lannevio.reembolsocms.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TermosTO {

    public final static String PARAM = "TermosTOParam";

    @JsonProperty(value = "id_termo_uso_reembolso")
    private String idTermoUsoReembolso;

    @JsonProperty(value = "id_operadora")
    private String idOperadora;

    /**
     * The field's own name is getIdAplicacao and its JSON key is id_aplicacao; its accessors
     * getGetIdAplicacao and setGetIdAplicacao take their names from that field name.
     */
    @JsonProperty(value = "id_aplicacao")
    private String getIdAplicacao;

    @JsonProperty(value = "matricula_beneficiario")
    private String matriculaBeneficiario;

    /**
     * Kept as raw text; no date parsing happens in this class.
     */
    @JsonProperty(value = "data")
    private String data;

    public String getIdTermoUsoReembolso() {
        return idTermoUsoReembolso;
    }

    public void setIdTermoUsoReembolso(String idTermoUsoReembolso) {
        this.idTermoUsoReembolso = idTermoUsoReembolso;
    }

    public String getIdOperadora() {
        return idOperadora;
    }

    public void setIdOperadora(String idOperadora) {
        this.idOperadora = idOperadora;
    }

    public String getGetIdAplicacao() {
        return getIdAplicacao;
    }

    public void setGetIdAplicacao(String getIdAplicacao) {
        this.getIdAplicacao = getIdAplicacao;
    }

    public String getMatriculaBeneficiario() {
        return matriculaBeneficiario;
    }

    public void setMatriculaBeneficiario(String matriculaBeneficiario) {
        this.matriculaBeneficiario = matriculaBeneficiario;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
