/*
 * Holds settings read from JSON: ids, contact data, terms text, several display labels, a
 * third-step marker and a limit on expenses. The label getters and the alert and presentation-text
 * getters do not return the stored value alone; they pass it through StringHelper.coalesce with a
 * fixed fallback, so screens get default text when the JSON did not supply one. Two int settings
 * start at 0, and temTerceiroPasso and temLimiteDespesas turn them into yes/no checks.
 */
package br.com.lannevio.reembolsocms.to;

import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfiguracaoTO {

    @JsonProperty("id_config_reembolso")
    private String idConfigReembolso;

    @JsonProperty("id_operadora")
    private String idOperadora;

    @JsonProperty("id_aplicacao")
    private String idAplicacao;

    @JsonProperty("email_operadora")
    private String emailOperadora;

    @JsonProperty("telefone_contato")
    private String telefoneContato;

    @JsonProperty("email_nome_remetente")
    private String emailNomeRemetente;

    @JsonProperty("termo_de_uso")
    private String termoUso;

    /**
     * Primitive, so a missing local_prestador_obrigatorio reads as false.
     */
    @JsonProperty("local_prestador_obrigatorio")
    private boolean localPrestadorObrigatorio;

    @JsonProperty("label_coparticipacao")
    private String labelCoparticipacao;

    @JsonProperty("texto_apresentacao")
    private String textoApresentacaoReembolso;

    @JsonProperty("label_prestador_fornecedor")
    private String labelPrestadorFornecedor;

    @JsonProperty("label_uso_indevido")
    private String labelUsoIndevido;

    @JsonProperty("label_valor_glosado")
    private String labelValorGlosado;

    @JsonProperty("label_valor_reembolsado")
    private String labelValorReembolsado;

    /**
     * Starts at 0 and stays there if the JSON omits terceiro_passo; temTerceiroPasso treats 0 as
     * having no third step.
     */
    @JsonProperty("terceiro_passo")
    private int terceiroPasso = 0;

    /**
     * Same default of 0 as terceiroPasso; temLimiteDespesas reads 0 as no limit.
     */
    @JsonProperty("maximo_despesas")
    private int maximoDespesas = 0;

    @JsonProperty("alerta_maximo_despesas")
    private String alertaMaximoDespesas;

    public String getIdConfigReembolso() {
        return idConfigReembolso;
    }

    public void setIdConfigReembolso(String idConfigReembolso) {
        this.idConfigReembolso = idConfigReembolso;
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

    public String getEmailOperadora() {
        return emailOperadora;
    }

    public void setEmailOperadora(String emailOperadora) {
        this.emailOperadora = emailOperadora;
    }

    public String getTelefoneContato() {
        return telefoneContato;
    }

    public void setTelefoneContato(String telefoneContato) {
        this.telefoneContato = telefoneContato;
    }

    public String getEmailNomeRemetente() {
        return emailNomeRemetente;
    }

    public void setEmailNomeRemetente(String emailNomeRemetente) {
        this.emailNomeRemetente = emailNomeRemetente;
    }

    public String getTermoUso() {
        return termoUso;
    }

    public void setTermoUso(String termoUso) {
        this.termoUso = termoUso;
    }

    public boolean isLocalPrestadorObrigatorio() {
        return localPrestadorObrigatorio;
    }

    public void setLocalPrestadorObrigatorio(boolean localPrestadorObrigatorio) {
        this.localPrestadorObrigatorio = localPrestadorObrigatorio;
    }

    public String getLabelCoparticipacao() {
        // Returns the stored label when one was set, else the fixed text; for example, a JSON
        // without label_coparticipacao yields "Valor coparticipação:". The four label getters
        // below follow the same pattern, each with its own fallback.
        return StringHelper.coalesce(labelCoparticipacao, "Valor coparticipação:");
    }

    public void setLabelCoparticipacao(String labelCoparticipacao) {
        this.labelCoparticipacao = labelCoparticipacao;
    }

    public String getLabelPrestadorFornecedor() {
        return StringHelper.coalesce(labelPrestadorFornecedor, "Prestador / fornecedor:");
    }

    public void setLabelPrestadorFornecedor(String labelPrestadorFornecedor) {
        this.labelPrestadorFornecedor = labelPrestadorFornecedor;
    }

    public String getLabelUsoIndevido() {
        return StringHelper.coalesce(labelUsoIndevido, "Valor indevido:");
    }

    public void setLabelUsoIndevido(String labelUsoIndevido) {
        this.labelUsoIndevido = labelUsoIndevido;
    }

    public String getLabelValorGlosado() {
        return StringHelper.coalesce(labelValorGlosado, "Valor glosado:");
    }

    public void setLabelValorGlosado(String labelValorGlosado) {
        this.labelValorGlosado = labelValorGlosado;
    }

    public String getLabelValorReembolsado() {
        return StringHelper.coalesce(labelValorReembolsado, "Valor reembolsado:");
    }

    public void setLabelValorReembolsado(String labelValorReembolsado) {
        this.labelValorReembolsado = labelValorReembolsado;
    }

    /**
     * No check is made on the value; a negative number is stored and later read by
     * temTerceiroPasso as no third step.
     */
    public void setTerceiroPasso(int terceiroPasso) {
        this.terceiroPasso = terceiroPasso;
    }

    public int getTerceiroPasso() {
        return terceiroPasso;
    }

    /**
     * True only for a positive value: terceiroPasso 2 gives true, while 0 (the default) or a
     * negative number gives false.
     */
    public boolean temTerceiroPasso() {
        return  terceiroPasso > 0;
    }

    /**
     * Same rule for maximoDespesas: 5 gives true, 0 or less gives false, so a configuration
     * without maximo_despesas sets no limit.
     */
    public boolean temLimiteDespesas() { return  maximoDespesas > 0; }

    public void setMaximoDespesas(int maximoDespesas) {
        this.maximoDespesas = maximoDespesas;
    }

    public void setAlertaMaximoDespesas(String alertaMaximoDespesas) { this.alertaMaximoDespesas = alertaMaximoDespesas; }

    public int getMaximoDespesas() {
        return maximoDespesas;
    }

    /**
     * Falls back to the empty string instead of the stored value when no alert text was set.
     */
    public String getAlertaMaximoDespesas() { return StringHelper.coalesce(alertaMaximoDespesas, ""); }

    public void setTextoApresentacaoReembolso(String textoApresentacaoReembolso) { this.textoApresentacaoReembolso = textoApresentacaoReembolso; }

    /**
     * Same empty-string fallback as getAlertaMaximoDespesas, for the presentation text read from
     * texto_apresentacao.
     */
    public String getTextoApresentacaoReembolso() {
        return StringHelper.coalesce(textoApresentacaoReembolso,"");
    }
}
