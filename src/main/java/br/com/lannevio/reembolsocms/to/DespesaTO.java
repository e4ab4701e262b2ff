/*
 * Describes one reimbursement expense as read from JSON: who used it, the beneficiary, the date,
 * the provider and its document, five money amounts, status and type, city and state, and two
 * lists of files. The amount getters and getComprovantes replace a missing value with 0 or an
 * empty list, so display and sum code can run on partly filled records without null checks;
 * getArquivos and the other getters hand back fields as stored. Keys unknown to the class are
 * skipped, and fields without @JsonProperty bind by their own names.
 */
package br.com.lannevio.reembolsocms.to;

import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DespesaTO implements Serializable {

    /**
     * Key string held in a static field; nothing in this class reads it.
     */
    public static String PARAM = "DespesaTO";

    @JsonProperty("id_despesa_reembolso")
    private String idDespesa;

    @JsonProperty("utilizador_matricula")
    private String matriculaUtilizador;

    @JsonProperty("utilizador_nome")
    private String nomeaUtilizador;

    private GrupoFamiliaTO beneficiario;

    /**
     * Parsed by DateDeserializer rather than by Jackson's default date handling.
     */
    @JsonProperty("data_despesa")
    @JsonDeserialize(using = DateDeserializer.class)
    private Date data;

    @JsonProperty("prestador_nome")
    private String nomePrestador;

    @JsonProperty("observacao")
    private String observacao;

    @JsonProperty("prestador_documento")
    private String documento;

    /**
     * Boxed so that a missing amount is kept as null; the getters below turn that null into 0.
     */
    @JsonProperty("valor_despesa")
    private Double valorDespesa;

    @JsonProperty("valor_coparticipacao")
    private Double valorCopoarticipacao;

    @JsonProperty("valor_reembolsado")
    private Double valorReembolso;

    @JsonProperty("valor_glosado")
    private Double valorGlosado;

    @JsonProperty("valor_uso_indevido")
    private Double valorUsoIndevido;

    /**
     * Status and type arrive as string ids from id_status_reembolso and id_tipo_reembolso; the
     * readable type text comes separately in descricaoTipoReembolso.
     */
    @JsonProperty("id_status_reembolso")
    private String statusReembolso;

    @JsonProperty("id_tipo_reembolso")
    private String tipoReembolso;

    @JsonProperty("descricao_tipo_reembolso")
    private String descricaoTipoReembolso;

    private List<ArquivoTO> comprovantes;

    /**
     * Unlike comprovantes, this list has no fallback in its getter and may come back null.
     */
    private List<ArquivoDetalheTO> arquivos;

    @JsonProperty("cidade")
    private String cidade;

    @JsonProperty("estado")
    private String estado;

    /**
     * Kept apart from the estado string: setting one never updates the other, so code that fills
     * estadoTO must keep both in line itself if both are used.
     */
    private EstadoTO estadoTO;

    public GrupoFamiliaTO getBeneficiario() {
        return beneficiario;
    }

    public void setBeneficiario(GrupoFamiliaTO beneficiario) {
        this.beneficiario = beneficiario;
    }

    public String getIdDespesa() {
        return idDespesa;
    }

    public void setIdDespesa(String idDespesa) {
        this.idDespesa = idDespesa;
    }

    public String getMatriculaUtilizador() {
        return matriculaUtilizador;
    }

    public void setMatriculaUtilizador(String matriculaUtilizador) {
        this.matriculaUtilizador = matriculaUtilizador;
    }

    public String getNomeaUtilizador() {
        return nomeaUtilizador;
    }

    public void setNomeaUtilizador(String nomeaUtilizador) {
        this.nomeaUtilizador = nomeaUtilizador;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getNomePrestador() {
        return nomePrestador;
    }

    public void setNomePrestador(String nomePrestador) {
        this.nomePrestador = nomePrestador;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public Double getValorDespesa() {
        // Returns 0.0 when the field is null; the int 0 and the Double are promoted to double and
        // boxed, and the null branch is never unboxed. For example, a despesa with valor_despesa
        // 150.5 and no valor_glosado gives 150.5 here and 0.0 from getValorGlosado.
        return (valorDespesa == null)? 0 : valorDespesa;
    }

    public void setValorDespesa(Double valorDespesa) {
        this.valorDespesa = valorDespesa;
    }

    public Double getValorCopoarticipacao() {
        return (valorCopoarticipacao == null)? 0 : valorCopoarticipacao;
    }

    public void setValorCopoarticipacao(Double valorCopoarticipacao) {
        this.valorCopoarticipacao = valorCopoarticipacao;
    }

    public Double getValorReembolso() {
        return (valorReembolso == null)? 0 : valorReembolso;
    }

    public void setValorReembolso(Double valorReembolso) {
        this.valorReembolso = valorReembolso;
    }

    public Double getValorGlosado() {
        return (valorGlosado == null)? 0 : valorGlosado;
    }

    public void setValorGlosado(Double valorGlosado) {
        this.valorGlosado = valorGlosado;
    }

    public Double getValorUsoIndevido() {
        return (valorUsoIndevido == null)? 0 : valorUsoIndevido;
    }

    public void setValorUsoIndevido(Double valorUsoIndevido) {
        this.valorUsoIndevido = valorUsoIndevido;
    }

    public String getStatusReembolso() {
        return statusReembolso;
    }

    public void setStatusReembolso(String statusReembolso) {
        this.statusReembolso = statusReembolso;
    }

    public String getTipoReembolso() {
        return tipoReembolso;
    }

    public void setTipoReembolso(String tipoReembolso) {
        this.tipoReembolso = tipoReembolso;
    }

    public String getDescricaoTipoReembolso() {
        return descricaoTipoReembolso;
    }

    public void setDescricaoTipoReembolso(String descricaoTipoReembolso) {
        this.descricaoTipoReembolso = descricaoTipoReembolso;
    }

    public List<ArquivoTO> getComprovantes() {
        // A missing list gives a new empty ArrayList that is not stored, so items added to the
        // returned list are lost; use setComprovantes to keep them.
        return (comprovantes == null) ? new ArrayList<>() : comprovantes;
    }

    public void setComprovantes(List<ArquivoTO> comprovantes) {
        this.comprovantes = comprovantes;
    }

    public List<ArquivoDetalheTO> getArquivos() {
        return arquivos;
    }

    public void setArquivos(List<ArquivoDetalheTO> arquivos) {
        this.arquivos = arquivos;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public EstadoTO getEstadoTO() {
        return estadoTO;
    }

    public void setEstadoTO(EstadoTO estadoTO) {
        this.estadoTO = estadoTO;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
