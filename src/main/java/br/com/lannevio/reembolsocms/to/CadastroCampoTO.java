/*
 * Holds the definition of one form field as read from JSON by Jackson: its id, label, type, size,
 * default and expected value, help text, whether it is required or editable, the conditions that
 * make it required, its list of options and a regex with its error message. Keys unknown to the
 * class are skipped rather than failing the read, and fields without @JsonProperty bind from the
 * JSON key of the same name. Code that builds the screen can attach the View made for the field
 * through setLayout, so the definition and its widget travel together.
 */
package br.com.lannevio.reembolsocms.to;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroCampoTO implements Serializable {

    @JsonProperty("id_funcionalidade_campo")
    private String id;

    private String label;

    @JsonProperty("valor_padrao")
    private String valorPadrao;

    private String tamanho;

    @JsonProperty("valor_esperado")
    private String valorEsperado;

    @JsonProperty("texto_ajuda")
    private String textoAjuda;

    private String nome;

    private String classe;

    private String tipo;

    @JsonProperty("ref_beneficiario")
    private String refBeneficiario;

    /**
     * Primitive, so a field whose JSON lacks this key reads as false, not null; the same holds for
     * editavel.
     */
    private boolean obrigatorio;

    /**
     * List of conditions read from obrigatoriedade_condicional; it stays null when the key is
     * absent, so callers must check before iterating.
     */
    @JsonProperty("obrigatoriedade_condicional")
    private List<CampoObrigatorioTO> camposOrigatorios;

    private boolean editavel;

    /**
     * Boxed so that a missing max_itens stays null; it has a getter but no setter, so only the
     * JSON read fills it.
     */
    @JsonProperty("max_itens")
    private Integer maxItens;

    /**
     * Stays null when the JSON has no opcoes key.
     */
    @JsonProperty("opcoes")
    private List<CadastroOpcaoTO> opcoes;

    /**
     * The pattern and the validacao_msg text below are kept as separate strings; the class never
     * applies the pattern itself, it only carries both to the caller.
     */
    @JsonProperty("validacao_regex")
    private String regex;

    @JsonProperty("validacao_msg")
    private String mensagemRegex;

    /**
     * Excluded from JSON binding; it is filled only by setLayout after the field's View exists,
     * and is null until then.
     */
    @JsonIgnore
    private View layout;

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
        return maxItens;
    }

    public View getLayout() {
        return layout;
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
