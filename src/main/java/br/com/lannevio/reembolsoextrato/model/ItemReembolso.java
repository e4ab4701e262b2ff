/*
 * Holds one line item of a reimbursement as delivered by the server. Every value, including
 * amounts, quantity and date, is kept as raw text mapped from snake_case JSON keys, and unknown
 * keys are ignored. Conversion happens only on demand. The two *Double getters and the
 * formatted-date getter parse the stored text each time they are called and return null instead of
 * throwing when it cannot be read. Instances cross Android components as a Parcelable of fourteen
 * strings whose write and read order must match.
 */
package br.com.lannevio.reembolsoextrato.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemReembolso implements Parcelable {

    @JsonProperty("cidade")
    private String cidade;

    /**
     * Raw server text. getDataExecucaoFormatada re-parses it on every call rather than caching a
     * date.
     */
    @JsonProperty("data_execucao")
    private String dataExecucao;

    @JsonProperty("documento_numero")
    private String documentoNumero;

    @JsonProperty("documento_tipo")
    private String documentoTipo;

    @JsonProperty("estado")
    private String estado;

    @JsonProperty("item_id")
    private String itemId;

    @JsonProperty("observacao")
    private String observacao;

    @JsonProperty("procedimento")
    private String procedimento;

    @JsonProperty("procedimento_descricao")
    private String procedimentoDescricao;

    /**
     * Kept as text, and nothing in this class converts it to a number.
     */
    @JsonProperty("quantidade_executada")
    private String quantidadeExecutada;

    @JsonProperty("status_descricao")
    private String statusDescricao;

    @JsonProperty("status_id")
    private String statusId;

    /**
     * Both amounts arrive as strings. getValorApresentadoDouble and getValorReembolsadoDouble
     * convert them when asked.
     */
    @JsonProperty("valor_apresentado")
    private String valorApresentado;

    @JsonProperty("valor_reembolsado")
    private String valorReembolsado;

    public ItemReembolso() {
    }

    /**
     * Fourteen strings in the same order writeToParcel writes them. A new field has to be added at
     * the same position on both sides or every later value shifts.
     */
    protected ItemReembolso(Parcel in) {
        cidade = in.readString();
        dataExecucao = in.readString();
        documentoNumero = in.readString();
        documentoTipo = in.readString();
        estado = in.readString();
        itemId = in.readString();
        observacao = in.readString();
        procedimento = in.readString();
        procedimentoDescricao = in.readString();
        quantidadeExecutada = in.readString();
        statusDescricao = in.readString();
        statusId = in.readString();
        valorApresentado = in.readString();
        valorReembolsado = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cidade);
        dest.writeString(dataExecucao);
        dest.writeString(documentoNumero);
        dest.writeString(documentoTipo);
        dest.writeString(estado);
        dest.writeString(itemId);
        dest.writeString(observacao);
        dest.writeString(procedimento);
        dest.writeString(procedimentoDescricao);
        dest.writeString(quantidadeExecutada);
        dest.writeString(statusDescricao);
        dest.writeString(statusId);
        dest.writeString(valorApresentado);
        dest.writeString(valorReembolsado);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ItemReembolso> CREATOR = new Creator<ItemReembolso>() {
        @Override
        public ItemReembolso createFromParcel(Parcel in) {
            return new ItemReembolso(in);
        }

        @Override
        public ItemReembolso[] newArray(int size) {
            return new ItemReembolso[size];
        }
    };

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getDataExecucao() {
        return dataExecucao;
    }

    public void setDataExecucao(String dataExecucao) {
        this.dataExecucao = dataExecucao;
    }

    public String getDocumentoNumero() {
        return documentoNumero;
    }

    public void setDocumentoNumero(String documentoNumero) {
        this.documentoNumero = documentoNumero;
    }

    public String getDocumentoTipo() {
        return documentoTipo;
    }

    public void setDocumentoTipo(String documentoTipo) {
        this.documentoTipo = documentoTipo;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getProcedimento() {
        return procedimento;
    }

    public void setProcedimento(String procedimento) {
        this.procedimento = procedimento;
    }

    public String getProcedimentoDescricao() {
        return procedimentoDescricao;
    }

    public void setProcedimentoDescricao(String procedimentoDescricao) {
        this.procedimentoDescricao = procedimentoDescricao;
    }

    public String getQuantidadeExecutada() {
        return quantidadeExecutada;
    }

    public void setQuantidadeExecutada(String quantidadeExecutada) {
        this.quantidadeExecutada = quantidadeExecutada;
    }

    public String getStatusDescricao() {
        return statusDescricao;
    }

    public void setStatusDescricao(String statusDescricao) {
        this.statusDescricao = statusDescricao;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getValorApresentado() {
        return valorApresentado;
    }

    public void setValorApresentado(String valorApresentado) {
        this.valorApresentado = valorApresentado;
    }

    public String getValorReembolsado() {
        return valorReembolsado;
    }

    public void setValorReembolsado(String valorReembolsado) {
        this.valorReembolsado = valorReembolsado;
    }

    /**
     * Returns null rather than throwing when the text is null or not a Java double literal.
     * "150.75" gives 150.75, while "150,75" throws NumberFormatException and becomes null.
     * Double.parseDouble trims surrounding whitespace, so " 10" still parses. Callers must
     * null-check the result before unboxing it.
     */
    public Double getValorApresentadoDouble() {
        try {
            return Double.parseDouble(valorApresentado);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same conversion and null fallback as getValorApresentadoDouble, applied to the reimbursed
     * amount.
     */
    public Double getValorReembolsadoDouble() {
        try {
            return Double.parseDouble(valorReembolsado);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses dataExecucao with DataHelper using the YYYYtcMMtcDD format constant, then formats the
     * result with the pattern "dd/MM/yy". Any exception from either step, including one caused by
     * a null date, makes it return null, so the caller decides what to show instead.
     */
    public String getDataExecucaoFormatada() {
        try {
            return DataHelper.format(DataHelper.parse(dataExecucao, DataHelper.FormatoData.YYYYtcMMtcDD), "dd/MM/yy");
        } catch (Exception e) {
            return null;
        }
    }
}
