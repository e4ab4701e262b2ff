package br.com.lannevio.to.noticia;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A file attached to a publication. downloaded and uriLocal record the download made on the
 * device and do not come from the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GaleriaArquivo implements Serializable {

    @JsonProperty("url")
    private String url;
    @JsonProperty("nome_original")
    private String nomeOriginal;
    @JsonIgnore
    private boolean downloaded;
    @JsonIgnore
    private String uriLocal;

    public String getUrl() {
        return url;
    }

    public String getNomeOriginal() {
        return nomeOriginal;
    }

    /**
     * Starts false for every parsed file and turns true only through setDownloaded.
     */
    @JsonIgnore
    public boolean getDownloaded() {
        return downloaded;
    }

    @JsonIgnore
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * Both device-side fields are left out of JSON. Because they are plain fields of a
     * Serializable class, they still travel with Java serialization.
     */
    @JsonIgnore
    public void setUriLocal(String uriLocal) {
        this.uriLocal = uriLocal;
    }
}
