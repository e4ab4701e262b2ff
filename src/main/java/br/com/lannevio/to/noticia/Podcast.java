/*
 * Reads only the url key of the podcast object and skips any other key, and url stays null when
 * that key is absent.
 */
package br.com.lannevio.to.noticia;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The audio of a podcast publication.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Podcast implements Serializable {

    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
