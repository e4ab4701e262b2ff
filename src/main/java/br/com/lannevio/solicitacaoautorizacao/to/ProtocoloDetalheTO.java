/*
 * Holds one saved value of a submitted form, tying a field id, a group id and protocol ids to the
 * stored value plus the field's display data (label, name, type, size, class). It is a plain
 * JSON-bound bean with unknown keys ignored and every property reachable through a getter and a
 * setter.
 */
package br.com.lannevio.solicitacaoautorizacao.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ProtocoloDetalheTO implements Serializable {

	/**
	 * Ids are boxed Integers, so any id missing from the payload comes through as null and must be
	 * checked before unboxing.
	 */
	@JsonProperty(value="id_campo")
	private Integer idCampo;
	
	/**
	 * Kept as the raw string from the payload with no date parsing, unlike the Date fields bound
	 * with DateDeserializer in the protocol classes.
	 */
	@JsonProperty(value="data_atualizacao")
	private String dataAtualizacao;
	
	@JsonProperty(value="id_protocolo_dados")
	private Integer idProtocoloDados;
	
	@JsonProperty(value="id_protocolo")
	private Integer idProtocolo;
	
	@JsonProperty(value="valor")
	private String valor;
	
	@JsonProperty(value="label")
	private String label;
	
	@JsonProperty(value="nome")
	private String nome;
	
	@JsonProperty(value="tipo")
	private String tipo;
	
	/**
	 * Size stays a string here, matching the tamanho field of CadastroCampoTO.
	 */
	@JsonProperty(value="tamanho")
	private String tamanho;	
	
	@JsonProperty(value="id_grupo_campo")
	private Integer idGrupoCampo;
	
	@JsonProperty(value="classe")
	private String classe;
	
	public Integer getIdCampo() {
		return idCampo;
	}
	public void setIdCampo(Integer idCampo) {
		this.idCampo = idCampo;
	}
	public Integer getIdProtocoloDados() {
		return idProtocoloDados;
	}
	public void setIdProtocoloDados(Integer idProtocoloDados) {
		this.idProtocoloDados = idProtocoloDados;
	}
	public Integer getIdProtocolo() {
		return idProtocolo;
	}
	public void setIdProtocolo(Integer idProtocolo) {
		this.idProtocolo = idProtocolo;
	}
	public String getValor() {
		return valor;
	}
	public void setValor(String valor) {
		this.valor = valor;
	}
	public String getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(String dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public String getTamanho() {
		return tamanho;
	}
	public void setTamanho(String tamanho) {
		this.tamanho = tamanho;
	}
	public Integer getIdGrupoCampo() {
		return idGrupoCampo;
	}
	public void setIdGrupoCampo(Integer idGrupoCampo) {
		this.idGrupoCampo = idGrupoCampo;
	}
	public String getClasse() {
		return classe;
	}
	public void setClasse(String classe) {
		this.classe = classe;
	}
	
}
