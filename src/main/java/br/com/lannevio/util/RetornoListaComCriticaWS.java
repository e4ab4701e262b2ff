package br.com.lannevio.util;

import br.com.lannevio.to.CriticaTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Retorno com a lista "data" de T, o "status" e as criticas ("critical") que explicam um status
 * falso.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoListaComCriticaWS<T> {

	/**
	 * A "status" missing from the JSON leaves this false.
	 */
	private boolean status;

	private List<T> data;

	/**
	 * "data" and "critical" stay null when absent. Unlike RetornoListaWS there is no empty-list
	 * default, so check for null.
	 */
	@JsonProperty("critical")
	private List<CriticaTO> criticaList;

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public List<CriticaTO> getCriticaList() {
		return criticaList;
	}

	public void setCriticaList(List<CriticaTO> criticaList) {
		this.criticaList = criticaList;
	}
}
