package br.com.lannevio.atualizacaocadastral.detalhe;

import br.com.lannevio.util.DatetimeDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

/**
 * Um passo do historico de um protocolo: quando aconteceu e o status a que o protocolo passou.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoricoTO implements Serializable {

	/**
	 * ignoreUnknown means extra fields from the server do not break parsing.
	 */
	@JsonProperty("data")
	@JsonDeserialize(using = DatetimeDeserializer.class)
	private Date data;

	/**
	 * A missing status stays at 0.
	 */
	@JsonProperty("status")
	private int status;

	public Date getData() {
		return data;
	}

	public int getStatus() {
		return status;
	}
}
