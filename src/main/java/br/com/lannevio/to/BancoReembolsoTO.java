/*
 * Bank code and description, filled from the JSON keys BANCO_CODIGO and BANCO_DESCRICAO and passed
 * through Parcels. The description is exposed through HasDescription.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.util.HasDescription;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BancoReembolsoTO implements Parcelable, Serializable, HasDescription {
    public static final String PARAM = "BancoReembolsoTO";

    public static final Parcelable.Creator<BancoReembolsoTO> CREATOR = new Parcelable.Creator<BancoReembolsoTO>() {
        public BancoReembolsoTO createFromParcel(Parcel in) {
            return new BancoReembolsoTO(in);
        }

        public BancoReembolsoTO[] newArray(int size) {
            return new BancoReembolsoTO[size];
        }
    };

    @JsonProperty("BANCO_CODIGO")
    private String codigo;
    @JsonProperty("BANCO_DESCRICAO")
    private String descricao;

    public BancoReembolsoTO(Parcel in) {
        readFromParcel(in);
    }

    public BancoReembolsoTO() {

    }

    public void setCodigo(String codigo) {
        // Surrounding whitespace is trimmed from the code and null stays null, so " 001 " is
        // stored as "001".
        this.codigo = codigo != null ? codigo.trim() : codigo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codigo);
        dest.writeString(this.descricao);
    }

    private void readFromParcel(Parcel source) {
        // Reads in the order writeToParcel writes and assigns codigo directly, so a code restored
        // from a Parcel is taken as written, without passing through setCodigo's trim.
        this.codigo = source.readString();
        this.descricao = source.readString();
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
