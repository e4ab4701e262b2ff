/*
 * Holds the server's confirmation of a request: a protocol string and a date parsed by
 * DateDeserializer. PARAM is the key under which an instance can be stored in a Bundle or Intent
 * extra, which its Serializable type allows.
 */
package br.com.lannevio.segundavia;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmacaoSegundaViaTO implements Serializable {

    public static final String PARAM = "confirmacaoSegundaViaParam";

    private String protocolo;

    @JsonDeserialize(using = DateDeserializer.class)
    private Date data;

    public String getProtocolo() {
        return protocolo;
    }

    public Date getData() {
        return data;
    }
}
