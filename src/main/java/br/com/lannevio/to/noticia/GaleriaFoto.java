/*
 * Maps the url and descricao keys of one gallery photo. Both fields have only getters, so Jackson
 * fills them through the annotated fields, and a missing key leaves its field null.
 */
package br.com.lannevio.to.noticia;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A photo of a publication's gallery, with its caption.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GaleriaFoto implements Serializable {

    @JsonProperty("url")
    private String url;
    @JsonProperty("descricao")
    private String descricao;

    public String getUrl() {
        return url;
    }

    public String getDescricao() {
        return descricao;
    }
}
