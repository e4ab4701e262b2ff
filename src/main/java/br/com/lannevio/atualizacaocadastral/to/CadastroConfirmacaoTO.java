/*
 * Holds the server's answer to a submitted registration: the protocol string, an alert text and a
 * date parsed by DateDeserializer. It is Serializable and exposes getters only.
 */
package br.com.lannevio.atualizacaocadastral.to;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroConfirmacaoTO implements Serializable {
    public static final String PARAM = "cadastroConfirmacaoViaParam";
    private String protocolo;
    private String alerta;
    @JsonDeserialize(using = DateDeserializer.class)
    private Date data;

    public CadastroConfirmacaoTO() {
    }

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
