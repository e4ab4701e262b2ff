/*
 * Plain Serializable holder for specialty data, such as codes, description, coordinates, distance
 * range and subespec, all kept as strings, with no JSON or Parcel mapping. Only getSubspecAsInt
 * does any work, turning subespec into a number.
 */
package br.com.lannevio.to;

import java.io.Serializable;

public class EspecialidadeTO implements Serializable {

	public static final String PARAM_TO	          = "paramEspecialidadeTO";
	public static final String param_id	          = "idEspecialidade";
	public static final String param_nm           = "nmEspecialidade";		
	private String codigo_CBO;
	private String descricao;
	private String latitude;
	private String longitude;
	private String codigo_legado;

	private String faixa_distancia;
	private String subespec;

	/**
	 * Returns 0 when subespec is null and otherwise parses it as a decimal integer. For example,
	 * "12" gives 12, while text that is not an integer, such as "abc", makes Integer.parseInt
	 * throw NumberFormatException. The null check calls the getter but the parse reads the field,
	 * and both refer to the same value.
	 */
	public Integer getSubspecAsInt(){
		if (getSubespec() == null) {
			return  0;
		}
		return Integer.parseInt(subespec);
	}

	public String getCodigo_CBO() {
		return codigo_CBO;
	}
	
	public void setCodigo_CBO(String codigo_CBO) {
		this.codigo_CBO = codigo_CBO;
	}
	
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCodigo_legado() {
		return codigo_legado;
	}

	public void setCodigo_legado(String codigo_legado) {
		this.codigo_legado = codigo_legado;
	}

	public String getFaixa_distancia() {
		return faixa_distancia;
	}

	public void setFaixa_distancia(String faixa_distancia) {
		this.faixa_distancia = faixa_distancia;
	}

	public String getSubespec() {
		return subespec;
	}

	public void setSubespec(String subespec) {
		this.subespec = subespec;
	}
}
