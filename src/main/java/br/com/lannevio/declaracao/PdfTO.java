package br.com.lannevio.declaracao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where the PDF of a declaration can be downloaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PdfTO {

    /**
     * Null when the response has no url key.
     */
    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
