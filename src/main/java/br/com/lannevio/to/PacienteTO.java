package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A patient the scheduling service can book for, identified by the beneficiary's internal system
 * id (the ID_SISTEMA_INTERNO of the login).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PacienteTO {

    /**
     * The field name differs from the key; only this annotation binds it to ID_SISTEMA_INTERNO.
     */
    @JsonProperty("ID_SISTEMA_INTERNO")
    private String identificadorBeneficiario;

    public String getIdentificadorBeneficiario() {
        return identificadorBeneficiario;
    }
}
