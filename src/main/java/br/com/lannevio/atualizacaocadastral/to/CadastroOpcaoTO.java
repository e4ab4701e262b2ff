package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One choice of a selection field: the label shown and the value sent back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroOpcaoTO implements Serializable {

    @JsonProperty("label")
    private String label;
    /**
     * The value sent back when this choice is picked; the label is only shown.
     */
    @JsonProperty("valor")
    private String valor;

    public String getLabel() {
        return label;
    }

    public String getValor() {
        return valor;
    }
}
