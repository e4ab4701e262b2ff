package br.com.lannevio.solicitacaoautorizacao.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One request status from formulario/get_todos_status: its id, name, color (text such as
 * "#FF0000") and the name of its drawable. Serializable so the list travels between screens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TodosStatusTO implements Serializable {

	/**
	 * Primitive, so a missing id reads as 0.
	 */
	@JsonProperty("id")
	private int id;
	@JsonProperty("nome")
	private String nome;
	/**
	 * Only cor and imagem can be changed after parsing; id and nome keep what the service sent.
	 */
	@JsonProperty("cor")
	private String cor;
	@JsonProperty("imagem")
	private String imagem;

	public int getId() {
		return id;
	}

	public String getNome() {
		return nome;
	}

	public String getCor() {
		return cor;
	}

	public void setCor(String cor) {
		this.cor = cor;
	}

	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}
}
