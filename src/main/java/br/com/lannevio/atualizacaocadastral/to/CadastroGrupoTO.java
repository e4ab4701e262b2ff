/*
 * Jackson-bound group of a registration form: an id read from "id_grupo", a title, and its fields
 * read from "campo". Unknown JSON keys are ignored, and any missing key leaves its field null.
 */
package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A titled group of form fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroGrupoTO {

    @JsonProperty("id_grupo")
    private String id;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("campo")
    private List<CadastroCampoTO> campo;

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public List<CadastroCampoTO> getCampo() {
        return campo;
    }
}
