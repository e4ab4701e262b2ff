package br.com.lannevio.util;

import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.CriticaTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Retorno dos servicos de agendamento, com chaves em maiusculas como os TOs de la: "STATUS", os
 * "REGISTROS" de T, as criticas ("CRITICA") que explicam um status falso e os alertas ("ALERTA") a
 * mostrar junto dos registros. Sem criticas ou alertas no JSON, as listas ficam vazias.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoListaWS<T> {

	@JsonProperty("STATUS")
	private boolean status;

	@JsonProperty("REGISTROS")
	private List<T> registros;

	/**
	 * The initializer covers an absent key. The setters turn an explicit JSON null into an empty
	 * list, so "CRITICA": null and "ALERTA": null also end up empty.
	 */
	@JsonProperty("CRITICA")
	private List<CriticaTO> criticaList = new ArrayList<CriticaTO>();

	@JsonProperty("ALERTA")
	private List<AlertaTO> alertaList = new ArrayList<AlertaTO>();

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public List<T> getRegistros() {
		return registros;
	}

	public void setRegistros(List<T> registros) {
		this.registros = registros;
	}

	public List<CriticaTO> getCriticaList() {
		return criticaList;
	}

	public void setCriticaList(List<CriticaTO> criticaList) {
		// Callers can iterate without a null check.
		this.criticaList = criticaList != null ? criticaList : new ArrayList<CriticaTO>();
	}

	public List<AlertaTO> getAlertaList() {
		return alertaList;
	}

	public void setAlertaList(List<AlertaTO> alertaList) {
		this.alertaList = alertaList != null ? alertaList : new ArrayList<AlertaTO>();
	}
}
