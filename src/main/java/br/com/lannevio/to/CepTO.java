/*
 * Read-only address that Jackson fills from the lookup response, skipping unlisted keys. Any key
 * the response leaves out stays null.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The address the CEP service finds for a postal code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CepTO {

    /**
     * uf and estado come as two separate keys and both are kept, so a screen can show either the
     * short code or the full name.
     */
    @JsonProperty("uf")
    private String uf;
    @JsonProperty("estado")
    private String estado;
    @JsonProperty("cidade")
    private String cidade;
    @JsonProperty("bairro")
    private String bairro;
    @JsonProperty("logradouro")
    private String logradouro;

    public String getUf() {
        return uf;
    }

    public String getEstado() {
        return estado;
    }

    public String getCidade() {
        return cidade;
    }

    public String getBairro() {
        return bairro;
    }

    public String getLogradouro() {
        return logradouro;
    }
}
