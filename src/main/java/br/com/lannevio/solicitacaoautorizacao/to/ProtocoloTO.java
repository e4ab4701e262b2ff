package br.com.lannevio.solicitacaoautorizacao.to;

import android.graphics.Color;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ProtocoloTO implements Serializable {

	public static final String PARAM = "ProtocoloTO";
	public static final String PARAM_STATUS = "ProtocoloStatus";

	@JsonProperty(value="id_protocolo")
	private String idProtocolo;
	
	@JsonProperty(value="id_operadora")
	private String idOperadora;
	
	@JsonProperty(value="id_aplicacao")
	private String idAplicacao;
	
	@JsonProperty(value="protocolo")
	private String protocolo;
	
	@JsonDeserialize(using=DateDeserializer.class)
	private Date data;
	
	/**
	 * Primitive int, so an absent status becomes 0, which getDescription maps to
	 * segunda_via_solicitado.
	 */
	@JsonProperty(value="status")
	private int status;
	
	@JsonProperty(value="matricula")
	private String matricula;
	
	@JsonProperty(value="matricula_titular")
	private String matriculaTitular;
	
	@JsonProperty(value="tipo")
	private String tipo;
	
	@JsonProperty(value="tipo_guia")
	private String tipoGuia;
	
	@JsonProperty(value="nome")
	private String nome;
	
	/**
	 * Class-wide and public, so it can also be replaced directly; it is null until something
	 * assigns it.
	 */
	public static TodosStatusTO statusTO;

	public String getIdProtocolo() {
		return idProtocolo;
	}

	public void setIdProtocolo(String idProtocolo) {
		this.idProtocolo = idProtocolo;
	}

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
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

	public int getImage() {
		return getDynamicImage();
	}
	
	public int getDescription() {
		return getDescription(this.status);
	}
	
	public int getColor() {
		return getDynamicColor();
	}

	public String getTipoGuia() {
		return tipoGuia;
	}

	public void setTipoGuia(String tipoGuia) {
		this.tipoGuia = tipoGuia;
	}
	
	public void setStatusTO(TodosStatusTO statusTO) {
		ProtocoloTO.statusTO = statusTO;
	}
	
	private int getDynamicColor() {
		if (statusTO == null) return -1;
		try {
			// Color.parseColor throws on null or unparseable text, and the catch turns that into
			// -1.
			return Color.parseColor(statusTO.getCor());
		} catch (Exception e) {
			return -1;
		}
	}

	// Resolves the drawable resource id by its name via reflection
	private int getDynamicImage() {
		if (statusTO == null) return -1;
		try {
		    // Looks up a static field of R.drawable named by getImagem(); an unknown name or a
		    // null name throws and yields -1.
		    return R.drawable.class.getField(statusTO.getImagem()).getInt(null);
		} catch (Exception e) {
			   return -1;
		}
	}
	
	/**
	 * Returns a string resource id; codes outside 0 to 2, such as 3, give 0, the null resource id
	 * in Android.
	 */
	public static int getDescription(int status) {
		switch (status) {
		case 0: return R.string.segunda_via_solicitado;
		case 1: return R.string.status_aprovado;
		case 2: return R.string.status_recusado;
		default: return 0;
		}
	}

	
}
