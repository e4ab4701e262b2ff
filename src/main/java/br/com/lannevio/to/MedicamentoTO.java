package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A medicine found in the search or kept in the user's list. idMedicamento is the local row id,
 * null until the medicine is stored. Serializable so screens, alarms and prescriptions can carry
 * it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicamentoTO implements Serializable {

    /**
     * Has no JSON key of its own: the server never sends it and it is set only when the medicine
     * is stored locally.
     */
    private Integer idMedicamento;
    @JsonProperty("medicamento")
    private String medicamento;
    /**
     * The key is "principio_ativo" while the field is princioAtivo; only this annotation ties
     * them, so keep it when renaming.
     */
    @JsonProperty("principio_ativo")
    private String princioAtivo;
    @JsonProperty("industria")
    private String industria;
    @JsonProperty("ean")
    private String ean;
    /**
     * Percentage of the price covered, when the plan subsidises the medicine.
     */
    @JsonProperty("subsidio")
    private String subsidio;

    public Integer getIdMedicamento() {
        return idMedicamento;
    }

    public void setIdMedicamento(Integer idMedicamento) {
        this.idMedicamento = idMedicamento;
    }

    public String getMedicamento() {
        return medicamento;
    }

    public void setMedicamento(String medicamento) {
        this.medicamento = medicamento;
    }

    public String getPrincioAtivo() {
        return princioAtivo;
    }

    public void setPrincioAtivo(String princioAtivo) {
        this.princioAtivo = princioAtivo;
    }

    public String getIndustria() {
        return industria;
    }

    public void setIndustria(String industria) {
        this.industria = industria;
    }

    public String getEan() {
        return ean;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    /**
     * There is no setter, so subsidio is filled only from JSON through the annotated field.
     */
    public String getSubsidio() {
        return subsidio;
    }
}
