/*
 * Jackson binding for one element of LoginTO's two CarenciaTO lists, keeping TIPO_SERVICO and
 * CARENCIA as raw text.
 */
package br.com.lannevio.login;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CarenciaTO {
    @JsonProperty
    private String TIPO_SERVICO;

    public String getTIPO_SERVICO() {
        return TIPO_SERVICO;
    }

    @JsonProperty
    private String CARENCIA;

    public String getCARENCIA() {
        return CARENCIA;
    }
}
