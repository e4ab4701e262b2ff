/*
 * Describes one form field as it arrives in JSON, binding snake_case keys such as id_campo,
 * valor_padrao and validacao_regex onto plain accessor-backed fields. Besides display data it
 * carries validation rules (a required flag, an editable flag, a regex with its message, a maximum
 * item count), a list of selectable options and a list of conditional-requirement entries. The
 * Android View member is never bound from JSON and is attached afterwards through setLayout, so an
 * instance holds both server data and UI state.
 */
package br.com.lannevio.solicitacaoautorizacao.to;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys in the payload that have no matching property are skipped instead of failing the whole
 * parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroCampoTO {

	@JsonProperty(value = "id_campo")
	private String id;
	
	private String label;
	private String tamanho;
	
	@JsonProperty(value = "valor_esperado")
	private String valorEsperado;
	
	@JsonProperty(value = "texto_ajuda")
	private String textoAjuda;
	
	private String nome;
	private String classe;
	private String tipo;
	
	@JsonProperty(value = "valor_padrao")
	private String valorPadrao;
	
	@JsonProperty(value = "ref_beneficiario")
	private String refBeneficiario;
	
	/**
	 * Primitive, so a payload that omits obrigatorio or editavel leaves them false rather than
	 * null.
	 */
	private boolean obrigatorio;
	private boolean editavel;
	
	/**
	 * Boxed, so it stays null when max_itens is absent; it is filled only by deserialization
	 * because the class has no setter for it.
	 */
	@JsonProperty(value = "max_itens")
	private Integer maxItens;
	
	/**
	 * The pattern and its message arrive under separate keys and are read independently through
	 * getRegex and getMensagemRegex.
	 */
	@JsonProperty(value = "validacao_regex")
	private String regex;
	
	@JsonProperty(value = "validacao_msg")
	private String mensagemRegex;
	
	@JsonProperty(value = "opcoes")
	private List<CadastroOpcaoTO> opcoes;
	
	/**
	 * Excluded from JSON binding in both directions; it holds whatever View the caller passes to
	 * setLayout and is null until then.
	 */
	@JsonIgnore
	private View layout;

	@JsonProperty(value = "obrigatoriedade_condicional")
	private List<CampoObrigatorioTO> camposOrigatorios;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTamanho() {
		return tamanho;
	}

	public void setTamanho(String tamanho) {
		this.tamanho = tamanho;
	}

	public String getValorEsperado() {
		return valorEsperado;
	}

	public void setValorEsperado(String valorEsperado) {
		this.valorEsperado = valorEsperado;
	}

	public String getTextoAjuda() {
		return textoAjuda;
	}

	public void setTextoAjuda(String textoAjuda) {
		this.textoAjuda = textoAjuda;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getClasse() {
		return classe;
	}

	public void setClasse(String classe) {
		this.classe = classe;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getValorPadrao() {
		return valorPadrao;
	}

	public void setValorPadrao(String valorPadrao) {
		this.valorPadrao = valorPadrao;
	}

	public String getRefBeneficiario() {
		return refBeneficiario;
	}

	public void setRefBeneficiario(String refBeneficiario) {
		this.refBeneficiario = refBeneficiario;
	}

	public boolean getObrigatorio() {
		return obrigatorio;
	}

	public void setObrigatorio(boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	public boolean getEditavel() {
		return editavel;
	}

	public void setEditavel(boolean editavel) {
		this.editavel = editavel;
	}

	public List<CadastroOpcaoTO> getOpcoes() {
		return opcoes;
	}

	public void setOpcoes(List<CadastroOpcaoTO> opcoes) {
		this.opcoes = opcoes;
	}

	public void setLayout(View layout) {
		this.layout = layout;
	}

	public Integer getMaxItens() {
		return this.maxItens;
	}

	public View getLayout() {
		return this.layout;
	}

	public List<CampoObrigatorioTO> getCamposOrigatorios() {
		return camposOrigatorios;
	}

	public void setCamposOrigatorios(List<CampoObrigatorioTO> camposOrigatorios) {
		this.camposOrigatorios = camposOrigatorios;
	}

	public String getMensagemRegex() {
		return mensagemRegex;
	}

	public void setMensagemRegex(String mensagemRegex) {
		this.mensagemRegex = mensagemRegex;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

}
