package br.com.lannevio.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Item {"url": ...} devolvido pelos servicos que geram um arquivo para download.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UrlWrapper {
	/**
	 * Filled through setUrl. Keys other than "url" are ignored.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
