/*
 * Describes one reimbursement type that Jackson fills from JSON and that can be passed between
 * Android components as a Parcelable. writeToParcel writes its four strings in a fixed order. The
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package br.com.lannevio.reembolsocms.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TipoReembolsoTO implements Parcelable {

    public final static String PARAM = "TipoReembolsoTOParam";

    @JsonProperty(value = "id_tipo_reembolso")
    private String idTipoReembolso;

    @JsonProperty(value = "descricao")
    private String descricao;

    @JsonProperty(value = "id_operadora")
    private String idOperadora;

    @JsonProperty(value = "id_aplicacao")
    private String idAplicacao;

    /**
     * No-argument constructor for Jackson, which would otherwise find only the Parcel constructor.
     */
    public TipoReembolsoTO() {
    }

    /**
     * The read order must match writeToParcel exactly; a swap would not fail, but each value would
     * land in the wrong field.
     */
    public TipoReembolsoTO(Parcel in) {
        this.idTipoReembolso = in.readString();
        this.descricao = in.readString();
        this.idOperadora = in.readString();
        this.idAplicacao = in.readString();
    }

    /**
     * Android rebuilds instances through this static field named CREATOR; newArray returns an
     * array whose slots are all null.
     */
    public static final Creator<TipoReembolsoTO> CREATOR = new Creator<TipoReembolsoTO>() {
        @Override
        public TipoReembolsoTO createFromParcel(Parcel in) {
            return new TipoReembolsoTO(in);
        }

        @Override
        public TipoReembolsoTO[] newArray(int size) {
            return new TipoReembolsoTO[size];
        }

    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it back as null, so unset fields
        // survive the round trip.
        dest.writeString(idTipoReembolso);
        dest.writeString(descricao);
        dest.writeString(idOperadora);
        dest.writeString(idAplicacao);
    }

    public String getIdTipoReembolso() {
        return idTipoReembolso;
    }

    public void setIdTipoReembolso(String idTipoReembolso) {
        this.idTipoReembolso = idTipoReembolso;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getIdOperadora() {
        return idOperadora;
    }

    public void setIdOperadora(String idOperadora) {
        this.idOperadora = idOperadora;
    }

    public String getIdAplicacao() {
        return idAplicacao;
    }

    public void setIdAplicacao(String idAplicacao) {
        this.idAplicacao = idAplicacao;
    }
}
