/*
 * Holds the bank details of a refund payee: agency, bank id, account with its check digit, payee
 * id, and a PIX key type and value. Jackson fills it from the upper-case FORNECEDOR_* keys and
 * from the lower-case fornecedor_tipo_pix and fornecedor_valor_pix keys. It can move both as a
 * Parcelable and through Java serialization.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DadosBancariosReembolsoTO implements Parcelable, Serializable {

    public static final String PARAM = "DadosBancariosReembolsoTO";

    @JsonProperty("FORNECEDOR_AGENCIA")
    private String agencia;
    @JsonProperty("FORNECEDOR_BANCO")
    private String bancoId;
    @JsonProperty("FORNECEDOR_CONTA")
    private String conta;
    @JsonProperty("FORNECEDOR_CONTA_DV")
    private String contaDv;
    /**
     * codigo is filled from the FORNECEDOR_ID key, not from a key named after a code.
     */
    @JsonProperty("FORNECEDOR_ID")
    private String codigo;
    @JsonProperty("fornecedor_tipo_pix")
    private String tipoPix;
    @JsonProperty("fornecedor_valor_pix")
    private String valorPix;

    /**
     * Used by CREATOR to rebuild an instance from a Parcel written by writeToParcel.
     */
    public DadosBancariosReembolsoTO(Parcel in) {
        readFromParcel(in);
    }

    public DadosBancariosReembolsoTO() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel order starts with codigo, not with the field declaration order. readFromParcel
     * must keep exactly this sequence of seven strings, or values end up in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigo);
        dest.writeString(agencia);
        dest.writeString(bancoId);
        dest.writeString(conta);
        dest.writeString(contaDv);
        dest.writeString(tipoPix);
        dest.writeString(valorPix);
    }

    private void readFromParcel (Parcel in) {
        codigo = in.readString();
        agencia = in.readString();
        bancoId = in.readString();
        conta = in.readString();
        contaDv = in.readString();
        tipoPix = in.readString();
        valorPix = in.readString();
    }

    /**
     * Android uses this to rebuild instances; newArray only allocates empty slots.
     */
    public static final Parcelable.Creator<DadosBancariosReembolsoTO> CREATOR
            = new Parcelable.Creator<DadosBancariosReembolsoTO>() {
        public DadosBancariosReembolsoTO createFromParcel(Parcel in) {
            return new DadosBancariosReembolsoTO(in);
        }

        public DadosBancariosReembolsoTO[] newArray(int size) {
            return new DadosBancariosReembolsoTO[size];
        }
    };

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getAgencia() {
        return agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public String getBancoId() {
        return bancoId;
    }

    public void setBancoId(String bancoId) {
        this.bancoId = bancoId;
    }

    public String getConta() {
        return conta;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }

    public String getContaDv() {
        return contaDv;
    }

    public void setContaDv(String contaDv) {
        this.contaDv = contaDv;
    }

    public String getTipoPix() {
        return tipoPix;
    }

    public void setTipoPix(String tipoPix) {
        this.tipoPix = tipoPix;
    }

    public String getValorPix() {
        return valorPix;
    }

    public void setValorPix(String valorPix) {
        this.valorPix = valorPix;
    }
}
