/*
 * Holds a city as a code and description pair. Jackson fills it from the CIDADE_CODIGO and
 * CIDADE_DESCRICAO JSON keys and skips any other key. It can travel as a Parcelable, through
 * CREATOR and writeToParcel, or as a Serializable, and it exposes its description through the
 * HasDescription getter.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.util.HasDescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CidadeReembolsoTO implements Parcelable, Serializable, HasDescription {

    public static final String PARAM = "CidadeReembolsoTOParam";

    @JsonProperty("CIDADE_CODIGO")
    private String codigo;

    @JsonProperty("CIDADE_DESCRICAO")
    private String descricao;

    /**
     * Rebuilds instances through the Parcel constructor, so the parcel reads must follow the order
     * that writeToParcel used.
     */
    public static final Parcelable.Creator<CidadeReembolsoTO> CREATOR = new Parcelable.Creator<CidadeReembolsoTO>() {
        public CidadeReembolsoTO createFromParcel(Parcel in) {
            return new CidadeReembolsoTO(in);
        }

        public CidadeReembolsoTO[] newArray(int size) {
            return new CidadeReembolsoTO[size];
        }
    };

    public CidadeReembolsoTO(Parcel in) {
        readFromParcel(in);
    }

    public CidadeReembolsoTO() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Codigo goes first and descricao second; readFromParcel must read them in this same
        // order, or the two values swap.
        dest.writeString(this.codigo);
        dest.writeString(this.descricao);
    }

    private void readFromParcel(Parcel in) {
        this.codigo = in.readString();
        this.descricao = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String displayName) {
        this.descricao = displayName;
    }
}
