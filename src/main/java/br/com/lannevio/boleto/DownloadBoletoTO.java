package br.com.lannevio.boleto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where the PDF of a bill can be downloaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DownloadBoletoTO {

	/**
	 * Null when the response has no url_boleto key.
	 */
	@JsonProperty("url_boleto")
	private String urlBoleto;

	public String getUrlBoleto() {
		return urlBoleto;
	}
}
