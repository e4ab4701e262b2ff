/*
 * Maps a reimbursement receipt type, a code and a description, from JSON with unknown properties
 * ignored, and carries it between Android components as a Parcelable. writeToParcel and
 * readFromParcel handle codigo, then descricao, and that order must stay the same in both. CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TipoComprovanteReembolsoTO implements Parcelable, Serializable {

    public static final String PARAM = "TipoComprovanteReembolsoTOParam";

    public static final Parcelable.Creator<TipoComprovanteReembolsoTO> CREATOR = new Parcelable.Creator<TipoComprovanteReembolsoTO>() {
        public TipoComprovanteReembolsoTO createFromParcel(Parcel in) {
            return new TipoComprovanteReembolsoTO(in);
        }

        public TipoComprovanteReembolsoTO[] newArray(int size) {
            return new TipoComprovanteReembolsoTO[size];
        }

    };

    @JsonProperty("DOCUMENTO_CODIGO")
    private String codigo;

    @JsonProperty("DOCUMENTO_DESCRICAO")
    private String descricao;

    /**
     * CREATOR calls this to rebuild an instance directly from the parcel.
     */
    public TipoComprovanteReembolsoTO(Parcel in) {
        readFromParcel(in);
    }

    public TipoComprovanteReembolsoTO() {

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigo);
        dest.writeString(descricao);
    }

    private void readFromParcel(Parcel in) {
        codigo = in.readString();
        descricao = in.readString();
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

}
