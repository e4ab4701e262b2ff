/*
 * Describes one reimbursement request: beneficiary, provider, location, status, service type,
 * amounts, dates and protocol. All of these are kept as raw strings filled by Jackson from
 * snake_case keys, and unknown keys are ignored. Helper getters derive display values from them.
 * The status id picks a drawable and a colour resource, the amounts become Doubles, and the two
 * dates are reformatted as "dd/MM/yy". The amount and date helpers return null on bad text, but
 * the status helpers do not guard their parse. Instances travel as Parcelables of eighteen
 * strings, and GrupoStatus rebuilds its lists of them through CREATOR.
 */
package br.com.lannevio.reembolsoextrato.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bradebex.mobile.R;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Reembolso implements Parcelable {

    /**
     * Public key text "Reembolso.PARAM" for callers; nothing in this class reads it.
     */
    public static final String PARAM = "Reembolso.PARAM";

    @JsonProperty("beneficiario_matricula")
    private String matriculaBeneficiario;

    @JsonProperty("beneficiario_nome")
    private String nomeBeneficiario;

    @JsonProperty("chave_reembolso")
    private String chaveReembolso;

    @JsonProperty("cidade")
    private String cidade;

    @JsonProperty("data_inclusao")
    private String dataInclusao;

    @JsonProperty("estado")
    private String estado;

    @JsonProperty("observacao")
    private String observacao;

    @JsonProperty("prestador_codigo")
    private String codigoPrestador;

    @JsonProperty("prestador_cpf_cnpj")
    private String cpfCnpjPrestador;

    @JsonProperty("prestador_nome")
    private String nomePrestador;

    @JsonProperty("previsao_pagamento")
    private String previsaoPagamento;

    @JsonProperty("status_descricao")
    private String statusDescricao;

    /**
     * Expected to be numeric text, because getImage and getColor pass it straight to
     * Integer.parseInt.
     */
    @JsonProperty("status_id")
    private String statusId;

    @JsonProperty("tipo_servico_descricao")
    private String tipoServicoDescricao;

    @JsonProperty("tipo_servico_id")
    private String tipoServicoId;

    @JsonProperty("valor_apresentado")
    private String valorApresentado;

    @JsonProperty("valor_reembolsado")
    private String valorReembolsado;

    @JsonProperty("protocolo")
    private String protocolo;

    /**
     * Maps the status to a drawable resource id: 1 gives reembolso_1, 4 gives reembolso_7, 6 gives
     * reembolso_8, and any other number, such as "2", gives reembolso_3. The parse is not inside a
     * try, so a null, non-numeric or space-padded statusId throws NumberFormatException here.
     */
    public int getImage() {
        int status = Integer.parseInt(statusId);
        switch (status) {
            case 1: return R.drawable.reembolso_1;
            case 4: return R.drawable.reembolso_7;
            case 6: return R.drawable.reembolso_8;
        }

        return R.drawable.reembolso_3;
    }

    /**
     * Returns a colour resource id, not an ARGB value, so callers still resolve it through
     * resources. 4 gives reembolso_cor2, 6 gives reembolso_cor3, and every other number, including
     * 1, gives reembolso_cor1. The same unguarded parse as getImage applies.
     */
    public int getColor() {
        int status = Integer.parseInt(statusId);
        switch (status) {
            case 4: return R.color.reembolso_cor2;
            case 6: return R.color.reembolso_cor3;
        }

        return R.color.reembolso_cor1;
    }

    public Reembolso() {
    }

    /**
     * Eighteen strings read in writeToParcel's order, with protocolo last on both sides.
     * Reordering one side silently swaps field values.
     */
    protected Reembolso(Parcel in) {
        matriculaBeneficiario = in.readString();
        nomeBeneficiario = in.readString();
        chaveReembolso = in.readString();
        cidade = in.readString();
        dataInclusao = in.readString();
        estado = in.readString();
        observacao = in.readString();
        codigoPrestador = in.readString();
        cpfCnpjPrestador = in.readString();
        nomePrestador = in.readString();
        previsaoPagamento = in.readString();
        statusDescricao = in.readString();
        statusId = in.readString();
        tipoServicoDescricao = in.readString();
        tipoServicoId = in.readString();
        valorApresentado = in.readString();
        valorReembolsado = in.readString();
        protocolo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matriculaBeneficiario);
        dest.writeString(nomeBeneficiario);
        dest.writeString(chaveReembolso);
        dest.writeString(cidade);
        dest.writeString(dataInclusao);
        dest.writeString(estado);
        dest.writeString(observacao);
        dest.writeString(codigoPrestador);
        dest.writeString(cpfCnpjPrestador);
        dest.writeString(nomePrestador);
        dest.writeString(previsaoPagamento);
        dest.writeString(statusDescricao);
        dest.writeString(statusId);
        dest.writeString(tipoServicoDescricao);
        dest.writeString(tipoServicoId);
        dest.writeString(valorApresentado);
        dest.writeString(valorReembolsado);
        dest.writeString(protocolo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Besides Android's own lookup, GrupoStatus passes this to createTypedArrayList to rebuild its
     * list of reimbursements.
     */
    public static final Creator<Reembolso> CREATOR = new Creator<Reembolso>() {
        @Override
        public Reembolso createFromParcel(Parcel in) {
            return new Reembolso(in);
        }

        @Override
        public Reembolso[] newArray(int size) {
            return new Reembolso[size];
        }
    };

    public String getMatriculaBeneficiario() {
        return matriculaBeneficiario;
    }

    public void setMatriculaBeneficiario(String matriculaBeneficiario) {
        this.matriculaBeneficiario = matriculaBeneficiario;
    }

    public String getNomeBeneficiario() {
        return nomeBeneficiario;
    }

    public void setNomeBeneficiario(String nomeBeneficiario) {
        this.nomeBeneficiario = nomeBeneficiario;
    }

    public String getChaveReembolso() {
        return chaveReembolso;
    }

    public void setChaveReembolso(String chaveReembolso) {
        this.chaveReembolso = chaveReembolso;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getDataInclusao() {
        return dataInclusao;
    }

    public void setDataInclusao(String dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getCodigoPrestador() {
        return codigoPrestador;
    }

    public void setCodigoPrestador(String codigoPrestador) {
        this.codigoPrestador = codigoPrestador;
    }

    public String getCpfCnpjPrestador() {
        return cpfCnpjPrestador;
    }

    public void setCpfCnpjPrestador(String cpfCnpjPrestador) {
        this.cpfCnpjPrestador = cpfCnpjPrestador;
    }

    public String getNomePrestador() {
        return nomePrestador;
    }

    public void setNomePrestador(String nomePrestador) {
        this.nomePrestador = nomePrestador;
    }

    public String getPrevisaoPagamento() {
        return previsaoPagamento;
    }

    public void setPrevisaoPagamento(String previsaoPagamento) {
        this.previsaoPagamento = previsaoPagamento;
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

    public String getTipoServicoDescricao() {
        return tipoServicoDescricao;
    }

    public void setTipoServicoDescricao(String tipoServicoDescricao) {
        this.tipoServicoDescricao = tipoServicoDescricao;
    }

    public String getTipoServicoId() {
        return tipoServicoId;
    }

    public void setTipoServicoId(String tipoServicoId) {
        this.tipoServicoId = tipoServicoId;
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
     * Null or text that is not a Java double literal, such as "1.234,56", yields null instead of
     * an exception. "80.5" gives 80.5.
     */
    public Double getValorReembolsadoDouble() {
        try {
            return Double.parseDouble(valorReembolsado);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same conversion and null fallback as getValorReembolsadoDouble, applied to the presented
     * amount.
     */
    public Double getValorApresentadoDouble() {
        try {
            return Double.parseDouble(valorApresentado);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses dataInclusao with DataHelper's YYYYtcMMtcDD constant and reformats it as "dd/MM/yy".
     * Any failure, including a null date, returns null.
     */
    public String getDataInclusaoFormatada() {
        try {
            return DataHelper.format(DataHelper.parse(dataInclusao, DataHelper.FormatoData.YYYYtcMMtcDD), "dd/MM/yy");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same parse and format as getDataInclusaoFormatada, applied to the payment forecast, so a
     * missing or unreadable forecast gives null.
     */
    public String getPrevisaoPagamentoFormatada() {
        try {
            return DataHelper.format(DataHelper.parse(previsaoPagamento, DataHelper.FormatoData.YYYYtcMMtcDD), "dd/MM/yy");
        } catch (Exception e) {
            return null;
        }
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }
}
