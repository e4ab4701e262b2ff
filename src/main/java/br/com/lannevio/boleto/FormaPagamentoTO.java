package br.com.lannevio.boleto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A way a bill can be paid (its issuer); the detail screen sends its code back to the service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FormaPagamentoTO implements Serializable {

	/**
	 * Integer rather than int, so a missing codigo stays null instead of becoming 0.
	 */
	@JsonProperty("codigo")
	private Integer codigo;
	@JsonProperty("descricao")
	private String descricao;

	public Integer getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
