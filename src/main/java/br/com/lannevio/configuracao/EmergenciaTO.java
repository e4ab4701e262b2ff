/*
 * Serializable holder for four emergency strings that EmergenciaPrefs persists as separate
 * preference entries. Jackson is told to skip unknown JSON properties, so extra fields in the
 * input do not fail deserialization.
 */
package br.com.lannevio.configuracao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class EmergenciaTO implements Serializable {
	
	private String funcionalidade;
	private String orientacao;
	private String telefone;
	private String atuacao;

	public String getFuncionalidade() {
		return funcionalidade;
	}
	public String getOrientacao() {
		return orientacao;
	}
	public String getTelefone() {
		return telefone;
	}
	public String getAtuacao() {
		return atuacao;
	}
	public void setFuncionalidade(String funcionalidade) {
		this.funcionalidade = funcionalidade;
	}
	public void setOrientacao(String orientacao) {
		this.orientacao = orientacao;
	}
	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
	public void setAtuacao(String atuacao) {
		this.atuacao = atuacao;
	}
	
}
