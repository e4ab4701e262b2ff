/*
 * Jackson binding for a terms-acceptance reply: the keys aceito and data_aceite fill the two
 * fields, and any other key is skipped. A missing aceito reads as false, and data_aceite stays
 * unparsed text.
 */
package br.com.lannevio.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AceitoTermosUsoTO implements Serializable {

    @JsonProperty("aceito")
    private boolean aceito;

    @JsonProperty("data_aceite")
    private String dataAceite;

    /**
     * @return true: aceitou; false: não aceitou.
     */
    public boolean isAceito() {
        return aceito;
    }

    public String getDataAceite() {
        return dataAceite;
    }

}
