package br.com.lannevio.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Retorno dos servicos de teleconsulta: "data" e um unico objeto T, com "status", as criticas
 * ("critical") de A e as mensagens do servidor ("mensagem" e, no servico de avaliacao,
 * "message").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoSemListaGenericaCriticaWS<T, A> extends RetornoSemListaGenericWS<T, A> {

	@SerializedName("mensagem")
	@JsonProperty("mensagem")
	private String mensagem;

	/**
	 * Kept apart from "mensagem". Either can be null, so callers that want the server text check
	 * both.
	 */
	@SerializedName("message")
	@JsonProperty("message")
	private String message;

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
