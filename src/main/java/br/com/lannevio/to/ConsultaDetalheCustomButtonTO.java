/*
 * Describes a configurable button read from JSON: its URL, its label, an external-browser flag,
 * and its background and text colours. Jackson maps the upper-case keys onto the fields and
 * ignores unknown keys.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultaDetalheCustomButtonTO implements Serializable {

    public final static String PARAM = "ConsultaDetalheCustomButtonTO";

    @JsonProperty("URL")
    private String url;

    @JsonProperty("TEXTO")
    private String textoBotao;

    /**
     * A primitive boolean, so a response without EXTERNO leaves it false; its getter uses the get
     * prefix, not is.
     */
    @JsonProperty("EXTERNO")
    private boolean navegadorExterno;

    /**
     * Colour arrives as a raw string and is stored unparsed; the field and its accessors keep the
     * spelling Brackground.
     */
    @JsonProperty("COR_BACKGROUND")
    private String corBrackground;

    @JsonProperty("COR_TEXTO")
    private String corTexto;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTextoBotao() {
        return textoBotao;
    }

    public void setTextoBotao(String textoBotao) {
        this.textoBotao = textoBotao;
    }

    public boolean getNavegadorExterno() {
        return navegadorExterno;
    }

    public void setNavegadorExterno(boolean navegadorExterno) {
        this.navegadorExterno = navegadorExterno;
    }

    public String getCorBrackground() {
        return corBrackground;
    }

    public void setCorBrackground(String corBrackground) {
        this.corBrackground = corBrackground;
    }

    public String getCorTexto() {
        return corTexto;
    }

    public void setCorTexto(String corTexto) {
        this.corTexto = corTexto;
    }
}
