/*
 * Holds one stored value of a submitted form together with the definition of the field it belongs
 * to: field, protocol and data ids, the value, its update time, label, name, type, size, group,
 * class and option label. Every property is mapped by an explicit @JsonProperty key, and keys
 * unknown to the class are skipped.
 */
package br.com.lannevio.reembolsocms.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtocoloDetalheTO implements Serializable {

    /**
     * Same JSON key that CadastroCampoTO reads as a String id, here read as Integer; matching a
     * value to its field definition needs a conversion between the two types.
     */
    @JsonProperty("id_funcionalidade_campo")
    private Integer idCampo;

    @JsonProperty("id_funcionalidade_protocolo")
    private Integer idProtocolo;

    /**
     * Ids are boxed Integer, so each one is null, not 0, when its key is missing.
     */
    @JsonProperty("id_funcionalidade_protocolo_dados")
    private Integer idProtocoloDados;

    @JsonProperty("valor")
    private String valor;

    /**
     * Kept as the raw string from the JSON; unlike the dates in DespesaTO or HistoricoTO, no
     * deserializer parses it.
     */
    @JsonProperty("data_atualizacao")
    private String dataAtualizacao;

    @JsonProperty("label")
    private String label;

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("tipo")
    private String tipo;

    @JsonProperty("tamanho")
    private String tamanho;

    @JsonProperty("id_grupo_campo")
    private Integer idGrupoCampo;

    @JsonProperty("classe")
    private String classe;

    /**
     * Read from option_label and kept apart from valor, which holds the value itself.
     */
    @JsonProperty("option_label")
    private String optionLabel;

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

    public String getOptionLabel() {
        return optionLabel;
    }

    public void setOptionLabel(String optionLabel) {
        this.optionLabel = optionLabel;
    }
}
