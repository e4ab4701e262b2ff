/*
 * Alert code and description that can be filled from JSON, written to a Parcel or serialized. It
 * exposes its description through HasDescription.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.util.HasDescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped, and the keys COD and DESC fill codigo and descricao.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlertaTO implements HasDescription, Serializable, Parcelable {

    public static final Creator<AlertaTO> CREATOR = new Creator<AlertaTO>() {
        @Override
        public AlertaTO createFromParcel(Parcel source) {
            return new AlertaTO(source);
        }

        @Override
        public AlertaTO[] newArray(int size) {
            return new AlertaTO[size];
        }
    };
    @JsonProperty("COD")
    private String codigo;
    @JsonProperty("DESC")
    private String descricao;

    public AlertaTO() {

    }

    /**
     * CREATOR uses this constructor to rebuild an instance from a Parcel.
     */
    public AlertaTO(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes codigo and then descricao. readFromParcel reads them back in that same order, so
        // the two methods must change together.
        dest.writeString(this.codigo);
        dest.writeString(this.descricao);
    }

    private void readFromParcel(Parcel source) {
        this.codigo = source.readString();
        this.descricao = source.readString();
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

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
