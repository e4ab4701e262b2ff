package br.com.lannevio.util;

import br.com.lannevio.telecare.schedule.model.RetornoListaCriticaGenericWS;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Retorno dos servicos da mensageria: o formato de RetornoListaCriticaGenericWS ("data",
 * "critical", "status", "mensagem", "request_timestamp") mais o aviso "data_alerta" (HTML).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoMensageriaWS<T, C> extends RetornoListaCriticaGenericWS<T, C> {

	/**
	 * Both annotations are needed so that Gson and Jackson map the same key. The value is raw HTML
	 * and is null when absent.
	 */
	@SerializedName("data_alerta")
	@JsonProperty("data_alerta")
	private String dataAlerta;

	public String getDataAlerta() {
		return dataAlerta;
	}

	public void setDataAlerta(String dataAlerta) {
		this.dataAlerta = dataAlerta;
	}
}
