/*
 * Carries the reply to a submitted form: a protocol string, an alert text and a date parsed by
 * DateDeserializer; with no setters, values come only from the JSON read.
 */
package br.com.lannevio.reembolsocms.to;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroConfirmacaoTO implements Serializable {

    /**
     * Fixed key string; nothing in this class reads it.
     */
    public static final String PARAM = "cadastroConfirmacaoViaParam";

    private String protocolo;
    private String alerta;

    @JsonDeserialize(using = DateDeserializer.class)
    private Date data;

    public String getProtocolo() {
        return protocolo;
    }

    public String getAlerta() {
        return alerta;
    }

    public Date getData() {
        return data;
    }
}
