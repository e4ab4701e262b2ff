package br.com.lannevio.to.noticia;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The video of a publication: a file address to play, or else the HTML code to embed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Video implements Serializable {

    /**
     * The key is "video_url", not "url" as in the other media classes. Each of the two fields
     * stays null when its key is absent.
     */
    @JsonProperty("video_url")
    private String videoUrl;
    @JsonProperty("embed")
    private String embed;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getEmbed() {
        return embed;
    }
}
