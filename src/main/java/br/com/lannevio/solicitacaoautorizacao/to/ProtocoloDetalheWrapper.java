/*
 * Holds the detail view of one protocol: identifiers, date, applicant data, observation, guide
 * type and the grouped submitted values under valores. Besides plain accessors it turns the
 * numeric status into Android resource ids for a label and a color. Both mappings give the same
 * result for null as for any unlisted code, so a null status reads as approved.
 */
package br.com.lannevio.solicitacaoautorizacao.to;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.bradebex.mobile.R;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ProtocoloDetalheWrapper {

	@JsonProperty(value="id_operadora")
	private String idOperadora;
	
	@JsonProperty(value="id_aplicacao")
	private String idAplicacao;
	
	@JsonProperty(value="protocolo")
	private String protocolo;
	
	/**
	 * Carries no JsonProperty, so it binds to the key data, parsed by DateDeserializer.
	 */
	@JsonDeserialize(using=DateDeserializer.class)
	private Date data;
	
	/**
	 * Boxed and may be null; getColor and getStatusAsString treat a missing value
	 * like any other unlisted code.
	 */
	@JsonProperty(value="status")
	private Integer status;
	
	@JsonProperty(value="matricula")
	private String matricula;
	
	@JsonProperty(value="matricula_titular")
	private String matriculaTitular;
	
	@JsonProperty(value="tipo")
	private String tipo;
	
	@JsonProperty(value="nome")
	private String nome;
	
	@JsonProperty(value="observacao")
	private String observacao;
	
	@JsonProperty(value="tipo_guia")
	private String tipoGuia;
	
	@JsonProperty(value="valores")
	private List<ProtocoloGrupoTO> listProtocoloGrupoTO;

	public String getIdOperadora() {
		return idOperadora;
	}

	public void setIdOperadora(String idOperadora) {
		this.idOperadora = idOperadora;
	}

	public String getIdAplicacao() {
		return idAplicacao;
	}

	public void setIdAplicacao(String idAplicacao) {
		this.idAplicacao = idAplicacao;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getMatricula() {
		return matricula;
	}

	public void setMatricula(String matricula) {
		this.matricula = matricula;
	}

	public String getMatriculaTitular() {
		return matriculaTitular;
	}

	public void setMatriculaTitular(String matriculaTitular) {
		this.matriculaTitular = matriculaTitular;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public List<ProtocoloGrupoTO> getListProtocoloGrupoTO() {
		return listProtocoloGrupoTO;
	}

	public void setListProtocoloGrupoTO(
			List<ProtocoloGrupoTO> listProtocoloGrupoTO) {
		this.listProtocoloGrupoTO = listProtocoloGrupoTO;
	}
	
	public String getTipoGuia() {
		return tipoGuia;
	}

	public void setTipoGuia(String tipoGuia) {
		this.tipoGuia = tipoGuia;
	}

	/**
	 * Returns a string resource id, not text; the null check comes first because the static
	 * overload takes a primitive int and unboxing null would throw.
	 */
	public int getStatusAsString() {
		if (this.status == null) return R.string.status_aprovado;
		return getStatusAsString(this.status);
	}
	
	/**
	 * Mapping: 2 gives reembolso_cor2, 0 gives segunda_via_cor1, and null, 1 or any other code
	 * give reembolso_cor3, which keeps the colors in step with the labels from getStatusAsString.
	 */
	public int getColor() {
		if (this.status == null) return R.color.reembolso_cor3;
		switch (this.status) {
		case 2: return R.color.reembolso_cor2;
		case 0: return R.color.segunda_via_cor1;
		default: return R.color.reembolso_cor3;
		}
	}
	
	/**
	 * Static, so callers holding only a status code can resolve the label: 2 maps to
	 * status_recusado, 0 to segunda_via_solicitado, and anything else, for example 1 or 7, to
	 * status_aprovado. ProtocoloTO.getDescription differs by returning 0 for codes outside 0 to 2.
	 */
	public static int getStatusAsString(int status) {
		switch (status) {
		case 2: return R.string.status_recusado;
		case 0: return R.string.segunda_via_solicitado;
		default: return R.string.status_aprovado;
		}
	}
	
}
