/*
 * A place of service that Jackson fills from the uppercase keys, skipping unknown ones. It is also
 * written to and read from a Parcel field by field. The Parcel constructor and writeToParcel must
 * handle the same ten strings in the same order. When a field is added, it has to go into both at
 * the same position, or every later field is read into the wrong slot.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A place where appointments are given, from unidadeAtendimentoDisponivel, with the same keys as
 * the provider's place. A place with an alert cannot be chosen. Parcelable to go back to the
 * search screen, Serializable to travel inside the search filter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalConsultaTO implements Parcelable, Serializable {

    /**
     * Android looks up this static CREATOR field by name to rebuild the object from a Parcel. The
     * array factory serves typed arrays.
     */
    public static final Creator<LocalConsultaTO> CREATOR = new Creator<LocalConsultaTO>() {
        @Override
        public LocalConsultaTO createFromParcel(Parcel source) {
            return new LocalConsultaTO(source);
        }

        @Override
        public LocalConsultaTO[] newArray(int size) {
            return new LocalConsultaTO[size];
        }
    };

    /**
     * The id is kept as a string, as the JSON sends it.
     */
    @JsonProperty("UNI_ATE_ID")
    private String id;
    @JsonProperty("UNI_ATE_DESC")
    private String descricao;
    @JsonProperty("END")
    private String endereco;
    @JsonProperty("NUM")
    private String numero;
    @JsonProperty("COMP")
    private String complemento;
    @JsonProperty("BAIR")
    private String bairro;
    @JsonProperty("CID")
    private String cidade;
    @JsonProperty("EST")
    private String estado;
    @JsonProperty("TEL")
    private String telefone;
    /**
     * The alert is text, and a non-null value marks the place as not selectable.
     */
    @JsonProperty("ALERTA")
    private String alerta;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the fields.
     */
    public LocalConsultaTO() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected LocalConsultaTO(Parcel in) {
        // readString restores nulls that writeString wrote, so a missing field survives the round
        // trip.
        id = in.readString();
        descricao = in.readString();
        endereco = in.readString();
        numero = in.readString();
        complemento = in.readString();
        bairro = in.readString();
        cidade = in.readString();
        estado = in.readString();
        telefone = in.readString();
        alerta = in.readString();
    }

    @Override
    public int describeContents() {
        // There are no file descriptors in the parcel, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor: id first, alerta last.
        dest.writeString(id);
        dest.writeString(descricao);
        dest.writeString(endereco);
        dest.writeString(numero);
        dest.writeString(complemento);
        dest.writeString(bairro);
        dest.writeString(cidade);
        dest.writeString(estado);
        dest.writeString(telefone);
        dest.writeString(alerta);
    }

    public String getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getNumero() {
        return numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public String getEstado() {
        return estado;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getAlerta() {
        return alerta;
    }
}
