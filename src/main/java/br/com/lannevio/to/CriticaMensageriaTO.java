/*
 * Carries one message item (code, description and origin), read from JSON by Jackson, which skips
 * unknown fields, and passed between Android components as a Parcelable.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.util.HasDescription;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CriticaMensageriaTO implements Parcelable, HasDescription {

    private String cod;
    private String descricao;
    private String origem;

    public CriticaMensageriaTO() {
    }

    public CriticaMensageriaTO(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Used by CREATOR. readFromParcel must read the fields in the same order that writeToParcel
     * writes them: cod, descricao, origem.
     */
    public CriticaMensageriaTO(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cod);
        dest.writeString(descricao);
        dest.writeString(origem);
    }

    private void readFromParcel(Parcel in) {
        cod = in.readString();
        descricao = in.readString();
        origem = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates empty slots.
     */
    public static final Parcelable.Creator<CriticaMensageriaTO> CREATOR
            = new Parcelable.Creator<CriticaMensageriaTO>() {
        public CriticaMensageriaTO createFromParcel(Parcel in) {
            return new CriticaMensageriaTO(in);
        }

        public CriticaMensageriaTO[] newArray(int size) {
            return new CriticaMensageriaTO[size];
        }
    };
}
