package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One operator of a multi-operator guide, as configured in "codigo,nome" entries; it goes back to
 * the guide as a Parcelable.
 */
public class OperadoraGuiaTO implements Parcelable {

    public static final Creator<OperadoraGuiaTO> CREATOR = new Creator<OperadoraGuiaTO>() {
        @Override
        public OperadoraGuiaTO createFromParcel(Parcel source) {
            // Reads nome first, then id, the order writeToParcel writes them and the constructor
            // takes them; swapping either side swaps the two values.
            return new OperadoraGuiaTO(source.readString(), source.readString());
        }

        @Override
        public OperadoraGuiaTO[] newArray(int size) {
            return new OperadoraGuiaTO[size];
        }
    };

    private final String nome;
    private final String id;

    /**
     * Takes nome first, the reverse of the "codigo,nome" order of the configured entries.
     */
    public OperadoraGuiaTO(String nome, String id) {
        this.nome = nome;
        this.id = id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    /**
     * Writes nome, then id, the order CREATOR reads them back in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nome);
        dest.writeString(id);
    }

    public String getNome() {
        return nome;
    }

    public String getId() {
        return id;
    }
}
