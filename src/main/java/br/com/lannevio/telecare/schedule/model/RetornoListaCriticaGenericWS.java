/*
 * Generic response envelope from a web service, where T is the type of each data item and A the
 * type of each critique item. Keys are declared for both Gson, through @SerializedName, and
 * Jackson, through @JsonProperty. Unknown keys are ignored by Jackson, so extra fields in a
 * response do not make parsing fail.
 */
package br.com.lannevio.telecare.schedule.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RetornoListaCriticaGenericWS<T, A> {
	@SerializedName("data")
	private List<T> data;
	private List<Integer> excluidos;
	/**
	 * Read from and written to the key critical by both Gson and Jackson.
	 */
	@SerializedName("critical")
	@JsonProperty("critical")
	private List<A> criticaList;
	/**
	 * Read through getStatus.
	 */
	private boolean status;
	private String msg;
	/**
	 * The JSON key is request_timestamp. How the text becomes a Date depends on the Gson or
	 * Jackson configuration in use.
	 */
	@SerializedName("request_timestamp")
	@JsonProperty("request_timestamp")
	private Date dtRetorno;

	public String getMensagem() {
		return msg;
	}

	public void setMensagem(String mensagem) {
		this.msg = mensagem;
	}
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

	public List<Integer> getExcluidos() {
		return excluidos;
	}

	public void setExcluidos(List<Integer> excluidos) {
		this.excluidos = excluidos;
	}

	public List<A> getCriticaList() {
		return criticaList;
	}

	public void setCriticaList(List<A> criticaList) {
		this.criticaList = criticaList;
	}

	public Date getDtRetorno() {
		return dtRetorno;
	}

	public void setDtRetorno(Date dtRetorno) {
		this.dtRetorno = dtRetorno;
	}
}
