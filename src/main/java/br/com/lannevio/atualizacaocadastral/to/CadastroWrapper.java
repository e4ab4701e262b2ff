/*
 * Top-level registration form payload: a custom CSS string, the dependents-update flag and the
 * list of field groups, each bound from its snake_case key with unknown keys ignored.
 */
package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroWrapper {
    @JsonProperty("css_personalizado")
    private String cssPersonalizado;
    /**
     * Kept as a raw String here, while ConfiguracaoAtualizacaoTO binds the same JSON key to a
     * boolean.
     */
    @JsonProperty("permite_atualizacao_dependentes")
    private String permiteAtualizacaoDepdententes;
    @JsonProperty("grupo")
    private List<CadastroGrupoTO> grupo;

    public CadastroWrapper() {
    }

    public String getCssPersonalizado() {
        return cssPersonalizado;
    }

    public void setCssPersonalizado(String cssPersonalizado) {
        this.cssPersonalizado = cssPersonalizado;
    }

    public String getPermiteAtualizacaoDepdententes() {
        return permiteAtualizacaoDepdententes;
    }

    public void setPermiteAtualizacaoDepdententes(String permiteAtualizacaoDepdententes) {
        this.permiteAtualizacaoDepdententes = permiteAtualizacaoDepdententes;
    }

    public List<CadastroGrupoTO> getGrupo() {
        return grupo;
    }

    public void setGrupo(List<CadastroGrupoTO> grupo) {
        this.grupo = grupo;
    }
}
