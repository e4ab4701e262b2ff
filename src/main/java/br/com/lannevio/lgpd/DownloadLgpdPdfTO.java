package br.com.lannevio.lgpd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where the PDF of the accepted consent terms can be downloaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadLgpdPdfTO {

    /**
     * Only "url" is read. The class annotation makes any other field in the response be ignored.
     */
    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
