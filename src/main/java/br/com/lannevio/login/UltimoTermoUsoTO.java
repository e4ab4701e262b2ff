/*
 * Holds the latest terms-of-use record as Jackson reads it from snake_case JSON keys, exposed
 * through read-only getters.
 */
package br.com.lannevio.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown keys are ignored, so extra fields in the response do not fail parsing; every value,
 * including the update date, stays a String.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UltimoTermoUsoTO implements Serializable {

    @JsonProperty("id_termo_uso")
    private String idTermoUso;

    @JsonProperty("versao")
    private String versao;

    @JsonProperty("termo_operadora")
    private String termoOperadora;

    @JsonProperty("termo_mobile")
    private String termoMobile;

    @JsonProperty("data_atualizacao")
    private String dataAtualizacao;

    public String getIdTermoUso() {
        return idTermoUso;
    }

    public String getVersao() {
        return versao;
    }

    public String getTermoOperadora() {
        return termoOperadora;
    }

    public String getTermoMobile() {
        return termoMobile;
    }

    public String getDataAtualizacao() {
        return dataAtualizacao;
    }
}
