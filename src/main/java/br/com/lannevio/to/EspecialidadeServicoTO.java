/*
 * Holds a service entry with a description, an id and a procedure id that Jackson fills from the
 * DESC, ID and PROC_ID keys, ignoring any others. The entry can also travel as a Parcelable. The
 * Parcel constructor hands off to readFromParcel, which must read the three strings in the order
 * writeToParcel writes them.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EspecialidadeServicoTO implements Parcelable, Serializable {

    public static final String PARAM = "EspecialidadeServicoTO";
    public static final String PARAM_LISTA = "EspecialidadeServicoListaTO";
    public static final Creator<EspecialidadeServicoTO> CREATOR = new Creator<EspecialidadeServicoTO>() {
        @Override
        public EspecialidadeServicoTO createFromParcel(Parcel in) {
            return new EspecialidadeServicoTO(in);
        }

        @Override
        public EspecialidadeServicoTO[] newArray(int size) {
            return new EspecialidadeServicoTO[size];
        }
    };

    @JsonProperty("DESC")
    private String descricao;

    @JsonProperty("ID")
    private String id;

    @JsonProperty("PROC_ID")
    private String procId;

    /**
     * Jackson instantiates through this no-argument constructor and then fills the annotated
     * fields.
     */
    public EspecialidadeServicoTO(){}

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProcId() {
        return procId;
    }

    public void setProcId(String procId) {
        this.procId = procId;
    }

    /**
     * The CREATOR rebuilds instances through this constructor.
     */
    public EspecialidadeServicoTO(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order is id, descricao, procId, which differs from the declaration order.
        // readFromParcel relies on this order.
        dest.writeString(this.id);
        dest.writeString(this.descricao);
        dest.writeString(this.procId);
    }

    /**
     * Mirrors writeToParcel. If the two orders differ, for example one reads descricao first, id
     * and descricao arrive swapped.
     */
    private void readFromParcel(Parcel source)
    {
        this.id = source.readString();
        this.descricao = source.readString();
        this.procId = source.readString();
    }
}
