package br.com.lannevio.reembolsocms.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A file attached to an expense: its name and where it can be downloaded. Serializable so it
 * travels to the image screen under PARAM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArquivoDetalheTO implements Serializable {

    /**
     * Intent extra key under which this object is passed.
     */
    public static final String PARAM = "ArquivoDetalheTOParam";

    /**
     * Filled only by Jackson. A missing "nome" or "url" leaves the field null, and unknown keys
     * are ignored.
     */
    @JsonProperty("nome")
    private String nome;

    @JsonProperty("url")
    private String url;

    public String getNome() {
        return nome;
    }

    public String getUrl() {
        return url;
    }
}
