/*
 * Holds one registration record returned by the recover-registration service. Jackson maps the
 * upper-case JSON keys onto its fields. It is Serializable so that a list of records, or the
 * single chosen one, can travel in Intent extras under the PARAM_LIST and PARAM keys.
 */
package br.com.lannevio.login.recuperarmatricula;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Keys in the service response that have no matching field are skipped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class MatriculaUsuarioTO implements Serializable {

	/**
	 * Extra key for the single record that the list screen returns as its result.
	 */
	public static final String PARAM = "paramMatriculaUsuarioTO";
	/**
	 * Extra key for the ArrayList of records handed from the form screen to the list screen.
	 */
	public static final String PARAM_LIST = "paramMatriculaUsuarioListTO";

	/**
	 * A field whose key is absent from the JSON stays null.
	 */
	@JsonProperty("BENEFICIARIO_MATRICULA")
	private String matriculaBeneficiario;

	@JsonProperty("BENEFICIARIO_LOGIN")
    private String loginBeneficiario;

	@JsonProperty("BENEFICIARIO_EMPRESA")
	private String beneficiarioEmpresa;

	@JsonProperty("BENEFICIARIO_NOME")
	private String nomeBeneficiario;

	@JsonProperty("MATRICULA_FUNCIONARIO")
	private String matriculaFuncionario;

	public String getMatriculaBeneficiario() {
		return matriculaBeneficiario;
	}

	public void setMatriculaBeneficiario(String matriculaBeneficiario) {
		this.matriculaBeneficiario = matriculaBeneficiario;
	}

	public String getLoginBeneficiario() {
		return loginBeneficiario;
	}

	public void setLoginBeneficiario(String loginBeneficiario) {
		this.loginBeneficiario = loginBeneficiario;
	}

	public String getBeneficiarioEmpresa() {
		return beneficiarioEmpresa;
	}

	public void setBeneficiarioEmpresa(String beneficiarioEmpresa) {
		this.beneficiarioEmpresa = beneficiarioEmpresa;
	}

	public String getNomeBeneficiario() {
		return nomeBeneficiario;
	}

	public void setNomeBeneficiario(String nomeBeneficiario) {
		this.nomeBeneficiario = nomeBeneficiario;
	}

	public String getMatriculaFuncionario() {
		return matriculaFuncionario;
	}

	public void setMatriculaFuncionario(String matriculaFuncionario) {
		this.matriculaFuncionario = matriculaFuncionario;
	}
}
