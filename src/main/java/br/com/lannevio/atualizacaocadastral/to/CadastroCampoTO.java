/*
 * Jackson binding for one form field definition. Snake_case JSON keys map onto the fields and
 * unknown keys are dropped. The field carries its options, its conditional-requirement entries,
 * and a regex with its message. The on-screen View is attached at runtime through setLayout and
 * kept out of JSON, so it exists only after the form is built.
 */
package br.com.lannevio.atualizacaocadastral.to;

import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroCampoTO{

    @JsonProperty("id_campo")
    private String id;
    private String label;
    private String tamanho;
    @JsonProperty("valor_esperado")
    private String valorEsperado;
    @JsonProperty("texto_ajuda")
    private String textoAjuda;
    private String nome;
    private String classe;
    private String tipo;
    @JsonProperty("valor_padrao")
    private String valorPadrao;
    @JsonProperty("ref_beneficiario")
    private String refBeneficiario;
    /**
     * Primitive flags, so a JSON object without the key leaves them false.
     */
    private boolean obrigatorio;
    private boolean editavel;
    @JsonProperty("opcoes")
    private List<CadastroOpcaoTO> opcoes;
    /**
     * Excluded from JSON; it stays null until setLayout is called, which is the only method that
     * writes it.
     */
    @JsonIgnore
    private View layout;
    /**
     * Bound from obrigatoriedade_condicional and null when that key is absent, so callers must
     * check before iterating.
     */
    @JsonProperty("obrigatoriedade_condicional")
    private List<CampoObrigatorioTO> camposOrigatorios;
    /**
     * Boxed, so an absent key stays null rather than 0. There is no setter, so Jackson fills it
     * through the annotated field.
     */
    @JsonProperty("max_itens")
    private Integer maxItens;
    /**
     * The message and the pattern arrive as separate keys, and either can be null on its own.
     */
    @JsonProperty("validacao_msg")
    private String mensagemRegex;
    @JsonProperty("validacao_regex")
    private String regex;
    /**
     * Boxed to keep three states; bloqueiaEdicaoSePrevisamentePreechido folds null into false.
     */
    @JsonProperty("ref_nao_editavel")
    private Boolean bloqueiaEdicaoSePreviamentePreenchido;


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

    /**
     * Null-safe read: null gives false, Boolean.TRUE gives true and Boolean.FALSE gives false, so
     * an absent ref_nao_editavel behaves like an explicit false.
     */
    public boolean bloqueiaEdicaoSePrevisamentePreechido() {
        return bloqueiaEdicaoSePreviamentePreenchido != null && bloqueiaEdicaoSePreviamentePreenchido;
    }

}
