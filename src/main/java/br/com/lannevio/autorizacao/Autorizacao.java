package br.com.lannevio.autorizacao;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Jackson model of one authorization as returned by the service; the upper-case JSON keys are the
 * wire names and must not change with the Java field names. Serializable so it can travel in an
 * Intent or Bundle.
 */
public class Autorizacao implements Serializable {

    /**
     * Extra key for passing an Autorizacao between screens.
     */
    public static final String PARAM = "autorizacaoParam";
    /**
     * Extra key for passing a screen title alongside the authorization.
     */
    public static final String TITLE_PARAM = "titleParam";

    @JsonProperty("AUTORIZACAO_ID")
    private String id;

    @JsonProperty("BENEFICIARIO_MATRICULA")
    private String matriculaBeneficiario;

    @JsonProperty("BENEFICIARIO_NOME")
    private String nomeBeneficiario;

    @JsonProperty("CPF_CNPJ_SOLICITANTE")
    private String nrCpfCnpj;

    @JsonProperty("DESC_TIPO_GUIA")
    private String dsTipoGuia;

    /**
     * Date fields go through DateDeserializer rather than Jackson's default date handling, so
     * their wire format is whatever that class accepts.
     */
    @JsonProperty("DT_SOLICITACAO")
    @JsonDeserialize(using = DateDeserializer.class)
    private Date dtSolicitacao;

    @JsonProperty("DT_VALIDADE_AUTORIZACAO")
    @JsonDeserialize(using = DateDeserializer.class)
    private Date dtValidadeAutorizacao;

    @JsonProperty("DT_VALIDADE_SOLICITACAO")
    @JsonDeserialize(using = DateDeserializer.class)
    private Date dtValidadeSolicitacao;

    @JsonProperty("ESPECIALIDADE_SOLICITANTE")
    private String dsEspecialidadeSolicitante;

    @JsonProperty("ID_TIPO_GUIA")
    private Integer idTipoGuia;

    @JsonProperty("NOME_SOLICITANTE")
    private String nomeSolicitante;

    @JsonProperty("NUMERO_GUIA")
    private String nrGuia;

    @JsonProperty("SENHA_AUTORIZACAO")
    private String senhaAutorizacao;

    /**
     * Status travels as a bare id here; the matching AutorizacaoStatus compares equal on this same
     * id.
     */
    @JsonProperty("STATUS_ID")
    private Integer  status;

    @JsonProperty("INFORMACOES")
    private String dsInformacoes;

    /**
     * Ignored by Jackson, so it is never read from the response and stays null until setDsSituacao
     * is called.
     */
    @JsonIgnore
    private String dsSituacao;

    /**
     * Null when the response has no ITENS key; there is no setter, so only deserialization fills
     * it.
     */
    @JsonProperty("ITENS")
    private List<ServicoAutorizacao> servicos;

    public Autorizacao() {
        super();
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the matriculaBeneficiario
     */
    public String getMatriculaBeneficiario() {
        return matriculaBeneficiario;
    }

    /**
     * @param matriculaBeneficiario the matriculaBeneficiario to set
     */
    public void setMatriculaBeneficiario(String matriculaBeneficiario) {
        this.matriculaBeneficiario = matriculaBeneficiario;
    }

    /**
     * @return the nomeBeneficiario
     */
    public String getNomeBeneficiario() {
        return nomeBeneficiario;
    }

    /**
     * @param nomeBeneficiario the nomeBeneficiario to set
     */
    public void setNomeBeneficiario(String nomeBeneficiario) {
        this.nomeBeneficiario = nomeBeneficiario;
    }

    /**
     * @return the nrCpfCnpj
     */
    public String getNrCpfCnpj() {
        return nrCpfCnpj;
    }

    /**
     * @param nrCpfCnpj the nrCpfCnpj to set
     */
    public void setNrCpfCnpj(String nrCpfCnpj) {
        this.nrCpfCnpj = nrCpfCnpj;
    }

    /**
     * @return the dsTipoGuia
     */
    public String getDsTipoGuia() {
        return dsTipoGuia;
    }

    /**
     * @param dsTipoGuia the dsTipoGuia to set
     */
    public void setDsTipoGuia(String dsTipoGuia) {
        this.dsTipoGuia = dsTipoGuia;
    }

    /**
     * @return the dtSolicitacao
     */
    public Date getDtSolicitacao() {
        return dtSolicitacao;
    }

    /**
     * @param dtSolicitacao the dtSolicitacao to set
     */
    public void setDtSolicitacao(Date dtSolicitacao) {
        this.dtSolicitacao = dtSolicitacao;
    }

    /**
     * @return the dtValidadeAutorizacao
     */
    public Date getDtValidadeAutorizacao() {
        return dtValidadeAutorizacao;
    }

    /**
     * @param dtValidadeAutorizacao the dtValidadeAutorizacao to set
     */
    public void setDtValidadeAutorizacao(Date dtValidadeAutorizacao) {
        this.dtValidadeAutorizacao = dtValidadeAutorizacao;
    }

    /**
     * @return the dtValidadeSolicitacao
     */
    public Date getDtValidadeSolicitacao() {
        return dtValidadeSolicitacao;
    }

    /**
     * @param dtValidadeSolicitacao the dtValidadeSolicitacao to set
     */
    public void setDtValidadeSolicitacao(Date dtValidadeSolicitacao) {
        this.dtValidadeSolicitacao = dtValidadeSolicitacao;
    }

    /**
     * @return the dsEspecialidadeSolicitante
     */
    public String getDsEspecialidadeSolicitante() {
        return dsEspecialidadeSolicitante;
    }

    /**
     * @param dsEspecialidadeSolicitante the dsEspecialidadeSolicitante to set
     */
    public void setDsEspecialidadeSolicitante(String dsEspecialidadeSolicitante) {
        this.dsEspecialidadeSolicitante = dsEspecialidadeSolicitante;
    }

    /**
     * @return the idTipoGuia
     */
    public Integer getIdTipoGuia() {
        return idTipoGuia;
    }

    /**
     * @param idTipoGuia the idTipoGuia to set
     */
    public void setIdTipoGuia(Integer idTipoGuia) {
        this.idTipoGuia = idTipoGuia;
    }

    /**
     * @return the nomeSolicitante
     */
    public String getNomeSolicitante() {
        return nomeSolicitante;
    }

    /**
     * @param nomeSolicitante the nomeSolicitante to set
     */
    public void setNomeSolicitante(String nomeSolicitante) {
        this.nomeSolicitante = nomeSolicitante;
    }

    /**
     * @return the nrGuia
     */
    public String getNrGuia() {
        return nrGuia;
    }

    /**
     * @param nrGuia the nrGuia to set
     */
    public void setNrGuia(String nrGuia) {
        this.nrGuia = nrGuia;
    }

    /**
     * @return the senhaAutorizacao
     */
    public String getSenhaAutorizacao() {
        return senhaAutorizacao;
    }

    /**
     * @param senhaAutorizacao the senhaAutorizacao to set
     */
    public void setSenhaAutorizacao(String senhaAutorizacao) {
        this.senhaAutorizacao = senhaAutorizacao;
    }

    /**
     * @return the status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDsSituacao() {
        return dsSituacao;
    }

    public void setDsSituacao(String dsSituacao) {
        this.dsSituacao = dsSituacao;
    }

    /**
     * Returns the list itself, so callers can change the authorization's items through it.
     */
    public List<ServicoAutorizacao> getServicos() {
        return servicos;
    }

    /**
     * @return the dsInformacoes
     */
    public String getDsInformacoes() {
        return dsInformacoes;
    }

    /**
     * @param dsInformacoes the dsInformacoes to set
     */
    public void setDsInformacoes(String dsInformacoes) {
        this.dsInformacoes = dsInformacoes;
    }

    /**
     * Always false, whatever dsInformacoes holds.
     */
    public boolean isExibirInformacoes(){
        return false;
    }
}
