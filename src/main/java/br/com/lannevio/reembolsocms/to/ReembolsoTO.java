/*
 * Holds one reimbursement request as Jackson reads it from JSON. Each private field is bound to a
 * snake_case key through @JsonProperty, and unknown keys are ignored. Apart from plain accessors,
 * a group of helpers turns the numeric status into Android resource ids for an image, a color and
 * a status text. Those helpers read the status field at call time, so it must be set, either by
 * deserialization or by setStatus, before any of them runs. The class is Serializable, so the
 * whole object can be passed on, nested lists included.
 */
package br.com.lannevio.reembolsocms.to;

import br.com.lannevio.util.DateDeserializer;
import br.com.lannevio.util.DatetimeDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Payload keys with no matching field are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReembolsoTO implements Serializable {

    /**
     * Public constant that names this type; the class itself never reads it.
     */
    public final static String PARAM = "ReembolsoTO";

    //region Variáveis

    @JsonProperty(value = "id_reembolso")
    private Integer idReembolso;

    /**
     * Count as sent by the server, kept apart from the despesas list; nothing here keeps the two
     * in step.
     */
    @JsonProperty(value = "quantidade_despesas")
    private Integer quantidadeDespesas;

    @JsonProperty(value = "matricula_titular")
    private String matriculaTitular;

    @JsonProperty(value = "numero_lote")
    private String numeroLote;

    @JsonProperty(value = "nome_titular")
    private String nomeTitular;

    @JsonProperty(value = "cpf_titular")
    private String cpfTitular;

    @JsonProperty(value = "telefone")
    private String telefone;

    /**
     * Parsed by DateDeserializer, while dataSolicitacao uses DatetimeDeserializer; swapping the
     * two changes how the JSON text is turned into a Date.
     */
    @JsonProperty(value = "data_pagamento")
    @JsonDeserialize(using = DateDeserializer.class)
    private Date dataPagamento;

    @JsonProperty(value = "observacao")
    private String observacao;

    @JsonProperty(value = "protocolo")
    private String protocolo;

    /**
     * The Java name is status but the JSON key is id_status_reembolso; it stays null when the key
     * is absent, and the helpers below unbox it.
     */
    @JsonProperty(value = "id_status_reembolso")
    private Integer status;

    @JsonProperty(value = "id_ms_usuario")
    private Integer idMsUsuario;

    @JsonProperty(value = "data_solicitacao")
    @JsonDeserialize(using = DatetimeDeserializer.class)
    private Date dataSolicitacao;

    /**
     * The monetary totals are boxed Doubles that stay null when their keys are missing; no code
     * here derives one total from another.
     */
    @JsonProperty(value = "valor_total_despesa")
    private Double valorTotalDespesa;

    @JsonProperty(value = "valor_total_reembolsado")
    private Double valorTotalReembolsado;

    @JsonProperty(value = "valor_total_glosado")
    private Double valorTotalGlosado;

    @JsonProperty(value = "valor_total_coparticipacao")
    private Double valorTotalCoparticipacao;

    @JsonProperty(value = "valor_total_uso_indevido")
    private Double valorTotalUsoIndevido;

    @JsonProperty(value = "id_tipo_reembolso")
    private Integer idTipoReembolso;

    @JsonProperty(value = "descricao_tipo_reembolso")
    private String descricaoTipoReembolso;

    /**
     * Each element is built through the DespesaTO mapping; because this class is Serializable,
     * Java serialization of it only succeeds if those elements are serializable as well.
     */
    @JsonProperty(value = "despesas")
    private List<DespesaTO> despesas;

    /**
     * Bound to the plural key formularios_custom; it has a getter but no setter, so Jackson writes
     * the annotated field directly.
     */
    @JsonProperty(value = "formularios_custom")
    private List<ProtocoloGrupoTO> formularioCustom;

    //endregion

    //region Gettters and Setters

    public Integer getIdReembolso() {
        return idReembolso;
    }

    public void setIdReembolso(Integer idReembolso) {
        this.idReembolso = idReembolso;
    }



    public String getNumeroLote() {
        return numeroLote;
    }

    public void setNumeroLote(String numeroLote) {
        this.numeroLote = numeroLote;
    }

    public String getNomeTitular() {
        return nomeTitular;
    }

    public void setNomeTitular(String nomeTitular) {
        this.nomeTitular = nomeTitular;
    }

    public String getCpfTitular() {
        return cpfTitular;
    }

    public void setCpfTitular(String cpfTitular) {
        this.cpfTitular = cpfTitular;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public Date getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Date dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getMatriculaTitular() {
        return matriculaTitular;
    }

    public void setMatriculaTitular(String matriculaTitular) {
        this.matriculaTitular = matriculaTitular;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIdMsUsuario() {
        return idMsUsuario;
    }

    public void setIdMsUsuario(Integer idMsUsuario) {
        this.idMsUsuario = idMsUsuario;
    }

    public Date getDataSolicitacao() {
        return dataSolicitacao;
    }

    public void setDataSolicitacao(Date dataSolicitacao) {
        this.dataSolicitacao = dataSolicitacao;
    }

    public Double getValorTotalDespesa() {
        return valorTotalDespesa;
    }

    public void setValorTotalDespesa(Double valorTotalDespesa) {
        this.valorTotalDespesa = valorTotalDespesa;
    }

    public Double getValorTotalReembolsado() {
        return valorTotalReembolsado;
    }

    public void setValorTotalReembolsado(Double valorTotalReembolsado) {
        this.valorTotalReembolsado = valorTotalReembolsado;
    }

    public Double getValorTotalGlosado() {
        return valorTotalGlosado;
    }

    public void setValorTotalGlosado(Double valorTotalGlosado) {
        this.valorTotalGlosado = valorTotalGlosado;
    }

    public Double getValorTotalUsoIndevido() {
        return valorTotalUsoIndevido;
    }

    public void setValorTotalUsoIndevido(Double valorTotalUsoIndevido) {
        this.valorTotalUsoIndevido = valorTotalUsoIndevido;
    }

    public Double getValorTotalCoparticipacao() {
        return valorTotalCoparticipacao;
    }

    public void setValorTotalCoparticipacao(Double valorTotalCoparticipacao) {
        this.valorTotalCoparticipacao = valorTotalCoparticipacao;
    }

    public Integer getQuantidadeDespesas() {
        return quantidadeDespesas;
    }

    public void setQuantidadeDespesas(Integer quantidadeDespesas) {
        this.quantidadeDespesas = quantidadeDespesas;
    }

    public Integer getIdTipoReembolso() {
        return idTipoReembolso;
    }

    public void setIdTipoReembolso(Integer idTipoReembolso) {
        this.idTipoReembolso = idTipoReembolso;
    }

    public String getDescricaoTipoReembolso() {
        return descricaoTipoReembolso;
    }

    public void setDescricaoTipoReembolso(String descricaoTipoReembolso) {
        this.descricaoTipoReembolso = descricaoTipoReembolso;
    }

    public List<DespesaTO> getDespesas() {
        return despesas;
    }

    public void setDespesas(List<DespesaTO> despesas) {
        this.despesas = despesas;
    }

    /**
     * Returns the stored list reference, so changes a caller makes to it show up in this object.
     */
    public List<ProtocoloGrupoTO> getFormularioCustom() {
        return formularioCustom;
    }

    //endregion

    //region Funcoes auxiliares

    /**
     * Retorna imagem correspondente ao status do protocolo
     *
     * 2 aprovado
     * 3 recusada
     * 5 parcialmente aprovado
     * 6 pago
     *
     * @return id de recurso da imagem
     */
    public int getImage() {
        // Switching on the Integer unboxes it, so a null status throws NullPointerException before
        // any case is checked; for example, 5 yields reembolso_9 just like 2, while 4 or any
        // unlisted id falls to reembolso_1.
        switch (status) {
            case 1:
                return R.drawable.reembolso_3;
            case 2:
                return R.drawable.reembolso_9;
            case 3:
                return R.drawable.reembolso_7;
            case 5:
                return R.drawable.reembolso_9;
            case 6:
                return R.drawable.reembolso_8;
            default:
                return R.drawable.reembolso_1;
        }
    }

    /**
     * Matching is exact and case-sensitive, and a null name throws NullPointerException;
     * "reembolso_1" and any unknown name both reach the default and give reembolso_1.
     */
    public int getImageFromString(String imageName) {
        switch (imageName) {
            case "reembolso_9":
                return R.drawable.reembolso_9;
            case "reembolso_8":
                return R.drawable.reembolso_8;
            case "reembolso_7":
                return R.drawable.reembolso_7;
            case "reembolso_3":
                return R.drawable.reembolso_3;
            default:
                return R.drawable.reembolso_1;
        }
    }

    /**
     * Delegates to the static overload, unboxing status on the way, so it has the same null
     * precondition as getImage.
     */
    public int getStatusAsString() {
        return getStatusAsString(status);
    }

    /**
     * Retorna a cor correspondente ao status atual do reembolso
     *
     * 2 aprovado
     * 3 recusada
     * 4 em analise
     * 5 parcialmente aprovado
     *
     * @return id do recurso de cor
     */
    public int getColor() {
        // Traced by case: 1, 2, 4 and 5 give reembolso_cor1, 3 gives reembolso_cor2, and 6 or any
        // other id gives reembolso_cor3.
        switch (status) {
            case 1:
                return R.color.reembolso_cor1;
            case 2:
                return R.color.reembolso_cor1;
            case 3:
                return R.color.reembolso_cor2;
            case 4:
            case 5:
                return R.color.reembolso_cor1;
            default:
                return R.color.reembolso_cor3;
        }
    }

    /**
     * Retorna o id do recurso string correspondente ao status do reembolso
     *
     * 2 aprovado
     * 3 recusada
     * 4 em analise
     * 5 parcialmente aprovado
     * 6 pago
     *
     * @return id do recurso de string
     */
    public static int getStatusAsString(int status) {
        // Status 1 is not listed, so it returns segunda_via_solicitado like any unknown id; being
        // static, it serves callers that only have a raw int.
        switch(status) {
            case 2:
                return R.string.status_aprovado;
            case 3:
                return R.string.status_recusado;
            case 4:
                return R.string.em_analise;
            case 5:
                return R.string.status_parcialmente_aprovado;
            case 6:
                return R.string.pago;
            default:
                return R.string.segunda_via_solicitado;
        }
    }

    //endregion
}
