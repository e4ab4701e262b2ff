/*
 * Top-level payload for a form definition: a list of groups under grupo, an optional custom CSS
 * string and a flag for dependants, each mapped from its snake_case key with unknown keys ignored.
 */
package br.com.lannevio.solicitacaoautorizacao.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CadastroWrapper {
	
	@JsonProperty(value="css_personalizado")
	private String cssPersonalizado;
	
	@JsonProperty(value="grupo")
	private List<CadastroGrupoTO> grupo;
	
	/**
	 * Boxed Boolean, so a missing key yields null rather than false, and unboxing it without a
	 * check would throw.
	 */
	@JsonProperty(value="permite_autorizacao_dependentes")
	private Boolean permiteAutorizacaoDependentes;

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
	public Boolean getPermiteAutorizacaoDependentes() {
		return permiteAutorizacaoDependentes;
	}
	public void setPermiteAutorizacaoDependentes(
			Boolean permiteAutorizacaoDependentes) {
		this.permiteAutorizacaoDependentes = permiteAutorizacaoDependentes;
	}
	
}
