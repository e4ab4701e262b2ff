/*
 * Holds just the protocol string of a reply; the Gson @SerializedName and the field name both
 * match the JSON key protocolo.
 */
package br.com.lannevio.reembolsocms.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmacaoTO implements Serializable {

    @SerializedName("protocolo")
    private String protocolo;

    public String getProtocolo() {
        return protocolo;
    }
}
