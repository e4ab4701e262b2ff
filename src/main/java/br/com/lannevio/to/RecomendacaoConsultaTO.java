/*
 * Holds a recommendation code, its text and a schedule id, which Jackson fills from the keys
 * "REC_COD", "REC_DESC" and "AGE_ID". Instances can be passed between Android components as a
 * Parcelable: writeToParcel and readFromParcel move the three strings in one shared order, and
 * CREATOR rebuilds an instance from a Parcel.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys with no matching field are ignored during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecomendacaoConsultaTO implements Parcelable {

    public static final String PARAM = "PacienteTO";

    @JsonProperty("REC_COD")
    private String sequencial;
    @JsonProperty("REC_DESC")
    private String dsRecomendacao;
    @JsonProperty("AGE_ID")
    private String idHorarioAgendamento;

    /**
     * Android's Parcelable contract needs this public static CREATOR to recreate instances and
     * arrays.
     */
    public static final Parcelable.Creator<RecomendacaoConsultaTO> CREATOR = new Parcelable.Creator<RecomendacaoConsultaTO>() {
        public RecomendacaoConsultaTO createFromParcel(Parcel source) {
            return new RecomendacaoConsultaTO(source);
        }

        public RecomendacaoConsultaTO[] newArray(int size) {
            return new RecomendacaoConsultaTO[size];
        }
    };

    public RecomendacaoConsultaTO(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    /**
     * Jackson uses this constructor, since no other creator is annotated.
     */
    public RecomendacaoConsultaTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (sequencial, dsRecomendacao, idHorarioAgendamento) must stay the same as
        // in readFromParcel, because values are matched only by position.
        dest.writeString(this.sequencial);
        dest.writeString(this.dsRecomendacao);
        dest.writeString(this.idHorarioAgendamento);
    }

    private void readFromParcel(Parcel in) {
        this.sequencial = in.readString();
        this.dsRecomendacao = in.readString();
        this.idHorarioAgendamento = in.readString();
    }

    public String getSequencial() {
        return sequencial;
    }

    public void setSequencial(String sequencial) {
        this.sequencial = sequencial;
    }

    public String getDsRecomendacao() {
        return dsRecomendacao;
    }

    public void setDsRecomendacao(String dsRecomendacao) {
        this.dsRecomendacao = dsRecomendacao;
    }

    public String getIdHorarioAgendamento() {
        return idHorarioAgendamento;
    }

    public void setIdHorarioAgendamento(String idHorarioAgendamento) {
        this.idHorarioAgendamento = idHorarioAgendamento;
    }
}
