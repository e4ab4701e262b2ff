/*
 * Jackson-bound group with a name and the protocol's saved values from "campo", ignoring unknown
 * properties.
 */
package br.com.lannevio.reembolsocms.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A titled group of the values saved in a protocol.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtocoloGrupoTO implements Serializable {

    @JsonProperty("nome")
    private String nome;
    /**
     * Because the class is Serializable, every ProtocoloDetalheTO in this list must also be
     * serializable.
     */
    @JsonProperty("campo")
    private List<ProtocoloDetalheTO> listProtocoloDetalheTO;

    public String getNome() {
        return nome;
    }

    public List<ProtocoloDetalheTO> getListProtocoloDetalheTO() {
        return listProtocoloDetalheTO;
    }
}
