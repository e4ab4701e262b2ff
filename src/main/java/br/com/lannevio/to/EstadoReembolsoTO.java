/*
 * Holds a state as a code and a description, which Jackson fills from the ESTADO_CODIGO and
 * ESTADO_DESCRICAO keys while ignoring any others. The class also implements HasDescription. As a
 * Parcelable it is written by writeToParcel and rebuilt by the CREATOR, which goes through the
 * Parcel constructor and readFromParcel, with both fields kept in the same order.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.util.HasDescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EstadoReembolsoTO implements Parcelable, Serializable, HasDescription {

    public static final String PARAM = "EstadoComprovaneteReembolsoTOParam";

    /**
     * Android calls this creator to rebuild parcelled instances and to allocate arrays of them.
     */
    public static final Creator<EstadoReembolsoTO> CREATOR = new Creator<EstadoReembolsoTO>() {
        @Override
        public EstadoReembolsoTO createFromParcel(Parcel in) {
            return new EstadoReembolsoTO(in);
        }

        @Override
        public EstadoReembolsoTO[] newArray(int size) {
            return new EstadoReembolsoTO[size];
        }
    };

    @JsonProperty("ESTADO_CODIGO")
    private String codigo;

    @JsonProperty("ESTADO_DESCRICAO")
    private String descricao;

    /**
     * Jackson needs this no-argument constructor to instantiate before it sets the annotated
     * fields.
     */
    public EstadoReembolsoTO(){
        super();
    }

    public EstadoReembolsoTO(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes codigo first and descricao second. readFromParcel reads in that same order, so both
     * methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.codigo);
        dest.writeString(this.descricao);
    }

    /**
     * Reading in any other order would place the description in codigo and the code in descricao.
     */
    private void readFromParcel(Parcel source)
    {
        this.codigo = source.readString();
        this.descricao = source.readString();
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
