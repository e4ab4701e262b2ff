/*
 * Jackson-bound note of a bill, read from "descricao". Unknown keys are ignored, and a missing key
 * leaves the note null.
 */
package br.com.lannevio.boleto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A note printed on a bill.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InformacaoBoletoTO implements Serializable {

	@JsonProperty("descricao")
	private String descricao;

	public String getDescricao() {
		return descricao;
	}
}
