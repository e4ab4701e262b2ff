/*
 * Top-level JSON envelope for a form: the list of CadastroGrupoTO groups, a custom CSS string and
 * a flag on dependents' authorization, each bound by its @JsonProperty key, with unknown keys
 * skipped.
 */
package br.com.lannevio.reembolsocms.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroWrapper {

    @JsonProperty("grupo")
    private List<CadastroGrupoTO> grupo;

    @JsonProperty("css_personalizado")
    private String cssPersonalizado;

    /**
     * Boxed Boolean, so it is null when the key is missing; unboxing it straight into a boolean
     * would then throw a NullPointerException.
     */
    @JsonProperty("permite_autorizacao_dependentes")
    private Boolean permiteAutorizacaoDependentes;

    public CadastroWrapper() {

    }

    public String getCssPersonalizado() {
        return cssPersonalizado;
    }

    public void setCssPersonalizado(String cssPersonalizado) {
        this.cssPersonalizado = cssPersonalizado;
    }

    public List<CadastroGrupoTO> getGrupo() {
        return grupo;
    }

    public void setGrupo(List<CadastroGrupoTO> grupo) {
        this.grupo = grupo;
    }

    public Boolean getPermiteAutorizacaoDependentes() { return permiteAutorizacaoDependentes; }

    public void setPermiteAutorizacaoDependentes(Boolean permiteAutorizacaoDependentes) {
        this.permiteAutorizacaoDependentes = permiteAutorizacaoDependentes;
    }
}
