package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Conditional requirement rule: the field it depends on (its id_campo) and the kind of condition,
 * for example "nao_preenchido".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CampoObrigatorioTO implements Serializable {

    /**
     * The id_campo of the field this rule depends on, not the id of the field that carries the
     * rule.
     */
    @JsonProperty("id_campo")
    private String id;
    @JsonProperty("tipo")
    private String tipo;

    public String getId() {
        return id;
    }

    public String getTipo() {
        return tipo;
    }
}
