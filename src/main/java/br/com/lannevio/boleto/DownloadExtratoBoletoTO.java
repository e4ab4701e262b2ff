package br.com.lannevio.boleto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where the statement (proof of payment) of a bill can be downloaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadExtratoBoletoTO {

	/**
	 * Null when the response has no url_extrato key.
	 */
	@JsonProperty("url_extrato")
	private String urlExtrato;

	public String getUrlExtrato() {
		return urlExtrato;
	}
}
