package br.com.lannevio.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Retorno cujo "data" e um unico objeto T (nao uma lista), com "status" e as criticas
 * ("critical") de A. Lido tanto pelo Jackson quanto pelo Gson do Retrofit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetornoSemListaGenericWS<T, A> {

	/**
	 * "data" and "status" carry only Gson names because Jackson already matches them by property
	 * name. "critical" differs from the Java name, so it needs both.
	 */
	@SerializedName("data")
	private T data;

	/**
	 * A "status" missing from the JSON leaves this false.
	 */
	@SerializedName("status")
	private boolean status;

	@SerializedName("critical")
	@JsonProperty("critical")
	private List<A> criticaList;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public List<A> getCriticaList() {
		return criticaList;
	}

	public void setCriticaList(List<A> criticaList) {
		this.criticaList = criticaList;
	}
}
