/*
 * Holds one validation message with code, description, solution, REAL and contact text. Both
 * Jackson and Gson map it from the upper-case JSON keys COD, DESC, SOLU, REAL and CONT, and it is
 * passed between Android components as a Parcelable. getDescricao returns the code combined with
 * the description, not the raw field.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.util.HasDescription;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CriticaTO implements Parcelable, HasDescription {

    @JsonProperty("COD")
    @SerializedName("COD")
    private String codigo;
    @JsonProperty("DESC")
    @SerializedName("DESC")
    private String descricao;
    @JsonProperty("SOLU")
    @SerializedName("SOLU")
    private String solucao;
    @JsonProperty("REAL")
    @SerializedName("REAL")
    private String real;
    @JsonProperty("CONT")
    @SerializedName("CONT")
    private String contato;

    public CriticaTO() {
    }

    /**
     * Used by CREATOR. readFromParcel reads the five strings in the same order writeToParcel wrote
     * them.
     */
    protected CriticaTO(Parcel in) {
        readFromParcel(in);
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

    /**
     * Combines codigo and the stored description through StringHelper.mergeSeparator with " - " as
     * separator, so callers see the code with the text. The raw description is only read inside
     * the class.
     */
    public String getDescricao() {
        return StringHelper.mergeSeparator(" - ",getCodigo(), descricao);
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getSolucao() {
        return solucao;
    }

    public void setSolucao(String solucao) {
        this.solucao = solucao;
    }

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    /**
     * Writes the raw descricao field rather than getDescricao, so a round trip through a Parcel
     * does not add the code prefix a second time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codigo);
        dest.writeString(descricao);
        dest.writeString(solucao);
        dest.writeString(real);
        dest.writeString(contato);
    }

    private void readFromParcel(Parcel in) {
        codigo = in.readString();
        descricao = in.readString();
        solucao = in.readString();
        real = in.readString();
        contato = in.readString();
    }

    public static final Parcelable.Creator<CriticaTO> CREATOR
            = new Parcelable.Creator<CriticaTO>() {
        public CriticaTO createFromParcel(Parcel in) {
            return new CriticaTO(in);
        }

        public CriticaTO[] newArray(int size) {
            return new CriticaTO[size];
        }
    };
}
