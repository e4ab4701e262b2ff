/*
 * Carries per-configuration settings for authorization requests: whether requests for dependants
 * are allowed, whether a dependant may request for another dependant, the warning and presentation
 * texts, and a numeric flag for hiding the protocol. The flag is stored as an int and exposed both
 * raw, through its getter, and as a boolean through ocultarProtocolo().
 */
package br.com.lannevio.solicitacaoautorizacao.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ConfiguracaoAutorizacaoTO implements Serializable {
	
	public static final String PARAM = "ConfiguracaoAtualizacaoTO";
	
	@JsonProperty(value="id_config")
	private String id;
	
	/**
	 * Primitive booleans, so either flag defaults to false when its key is missing from the
	 * payload.
	 */
	@JsonProperty(value="permite_autorizacao_dependentes")
	private boolean permiteSolcitarParaDependente;
	
	@JsonProperty(value="dependente_solicita_para_dependente")
	private boolean dependenteSolicitaParaDependente;
	
	@JsonProperty(value="dependente_solicita_texto_aviso")
	private String dependenteSolicitaTextoAviso;
	
	@JsonProperty(value="texto_apresentacao")
	private String textoApresentacao;
	
	/**
	 * Starts at 0, which ocultarProtocolo() reads as not hidden; a value in the payload replaces
	 * it.
	 */
	@JsonProperty(value="ocultar_protocolo")
	private int ocultarProtocolo = 0; 

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isPermiteSolcitarParaDependente() {
		return permiteSolcitarParaDependente;
	}

	public void setPermiteSolcitarParaDependente(
			boolean permiteSolcitarParaDependente) {
		this.permiteSolcitarParaDependente = permiteSolcitarParaDependente;
	}

	public boolean isDependenteSolicitaParaDependente() {
		return dependenteSolicitaParaDependente;
	}

	public void setDependenteSolicitaParaDependente(
			boolean dependenteSolicitaParaDependente) {
		this.dependenteSolicitaParaDependente = dependenteSolicitaParaDependente;
	}

	public String getDependenteSolicitaTextoAviso() {
		return dependenteSolicitaTextoAviso;
	}

	public void setDependenteSolicitaTextoAviso(String dependenteSolicitaTextoAviso) {
		this.dependenteSolicitaTextoAviso = dependenteSolicitaTextoAviso;
	}

	public String getTextoApresentacao() {
		return textoApresentacao;
	}

	public void setTextoApresentacao(String textoApresentacao) {
		this.textoApresentacao = textoApresentacao;
	}

	public int getOcultarProtocolo() {
		return ocultarProtocolo;
	}

	public void setOcultarProtocolo(int ocultarProtocolo) {
		this.ocultarProtocolo = ocultarProtocolo;
	}

	/**
	 * Any positive value counts as hidden: 1 or 5 give true, while 0 and negative values such as
	 * -1 give false.
	 */
	public boolean ocultarProtocolo() {
		if (ocultarProtocolo > 0) {
			return true;
		}
		return false;
	}

	public static String getPARAM() {
		return PARAM;
	}
	
	
}
