/*
 * Represents a reimbursement provider entry that Jackson reads from JSON and that is passed
 * between components as a Parcelable. Its three string fields go through the Parcel in the fixed
 * order codigo, descricao, cpfCnpj.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Keys in the JSON that match no field are ignored rather than causing deserialization to fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrestadorReembolsoTO implements Parcelable, Serializable {

    public static final String PARAM="PrestadorReembolsoTOParam";

    @JsonProperty("REDE_NAO_REFERENCIADA_CODIGO")
    private String codigo;

    @JsonProperty("REDE_NAO_REFERENCIADA_DESCRICAO")
    private String descricao;

    private String cpfCnpj;

    /**
     * Parcel constructor used by CREATOR; readFromParcel must read the strings in the order
     * writeToParcel writes them, or the values land in the wrong fields.
     */
    public PrestadorReembolsoTO(Parcel in) {
        readFromParcel(in);
    }

    public PrestadorReembolsoTO() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigo);
        dest.writeString(descricao);
        dest.writeString(cpfCnpj);
    }

    public static final Creator<PrestadorReembolsoTO> CREATOR = new Creator<PrestadorReembolsoTO>(){
        @Override
        public PrestadorReembolsoTO createFromParcel(Parcel source) {
            return new PrestadorReembolsoTO(source);
        }
        @Override
        public PrestadorReembolsoTO[] newArray(int size) {
            return new PrestadorReembolsoTO[size];
        }
    };

    private void readFromParcel(Parcel in) {
        this.codigo = in.readString();
        this.descricao = in.readString();
        this.cpfCnpj = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }
}
