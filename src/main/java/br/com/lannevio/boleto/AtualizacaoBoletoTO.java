/*
 * Jackson-bound update of an overdue bill: the new due date (parsed by DateDeserializer from
 * "data_vencimento"), the new value, and a note. Unknown keys are ignored.
 */
package br.com.lannevio.boleto;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

/**
 * The new due date and value of an overdue bill, with a note about them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AtualizacaoBoletoTO implements Serializable {

	@JsonProperty("data_vencimento")
	@JsonDeserialize(using = DateDeserializer.class)
	private Date dtVencimento;
	/**
	 * Stored as a primitive double, so a missing "valor" reads as 0.0 rather than null.
	 */
	@JsonProperty("valor")
	private double valor;
	@JsonProperty("observacao")
	private String observacao;

	public Date getDtVencimento() {
		return dtVencimento;
	}

	public double getValor() {
		return valor;
	}

	public String getObservacao() {
		return observacao;
	}
}
