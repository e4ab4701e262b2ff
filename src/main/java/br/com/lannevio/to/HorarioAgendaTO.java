/*
 * Carries one agenda time slot, filled by Jackson from a JSON object with upper-case keys and
 * handed between Android components as a Parcelable. Keys without a matching @JsonProperty are
 * ignored, so extra server fields do not break parsing. All eight fields are strings and are
 * parcelled in one fixed order.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * ignoreUnknown makes Jackson skip any key other than the eight mapped below instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HorarioAgendaTO implements Parcelable, Serializable {

    public static final String PARAM = "horarioAgendaTOParam";

    @JsonProperty("AGE_HR")
    private String hora;

    @JsonProperty("AGE_ID")
    private String id;

    @JsonProperty("PAC_MATR")
    private String matriculaPaciente;

    @JsonProperty("PAC_NOME")
    private String nmPaciente;

    @JsonProperty("PROM_SAUDE")
    private String promocaoSaude;

    @JsonProperty("PROM_SAUDE_DESC")
    private String dsPromocaoSaude;

    @JsonProperty("PROM_SAUDE_ID")
    private String idPromocaoSaude;

    @JsonProperty("TIPO_AGE")
    private String tipoAge;

    public HorarioAgendaTO(Parcel in) {
        readFromParcel(in);
    }

    public HorarioAgendaTO(){

    }

    public int describeContents() {

        return 0;
    }

    /**
     * Writes the eight strings in the order readFromParcel reads them back; a null string is
     * written as null and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.hora);
        dest.writeString(this.id);
        dest.writeString(this.matriculaPaciente);
        dest.writeString(this.nmPaciente);
        dest.writeString(this.promocaoSaude);
        dest.writeString(this.dsPromocaoSaude);
        dest.writeString(this.idPromocaoSaude);
        dest.writeString(this.tipoAge);
    }

    /**
     * Must keep the same order as writeToParcel, because the Parcel stores values by position
     * only.
     */
    private void readFromParcel(Parcel in) {

        this.hora = in.readString();
        this.id = in.readString();
        this.matriculaPaciente = in.readString();
        this.nmPaciente = in.readString();
        this.promocaoSaude = in.readString();
        this.dsPromocaoSaude = in.readString();
        this.idPromocaoSaude = in.readString();
        this.tipoAge = in.readString();
    }

    /**
     * Parcelable factory; createFromParcel goes through the Parcel constructor, and newArray
     * returns an array of nulls.
     */
    public static final Creator<HorarioAgendaTO> CREATOR = new Creator<HorarioAgendaTO>() {

        public HorarioAgendaTO createFromParcel(Parcel in) {

            return new HorarioAgendaTO(in);
        }

        public HorarioAgendaTO[] newArray(int size) {

            return new HorarioAgendaTO[size];
        }
    };

    public String getHora() {

        return hora;
    }

    public void setHora(String hora) {

        this.hora = hora;
    }

    public String getId() {

        return id;
    }

    public void setId(String id) {

        this.id = id;
    }

    public String getMatriculaPaciente() {

        return matriculaPaciente;
    }

    public void setMatriculaPaciente(String matriculaPaciente) {

        this.matriculaPaciente = matriculaPaciente;
    }

    public String getNmPaciente() {

        return nmPaciente;
    }

    public void setNmPaciente(String nmPaciente) {

        this.nmPaciente = nmPaciente;
    }

    public String getPromocaoSaude() {

        return promocaoSaude;
    }

    public void setPromocaoSaude(String promocaoSaude) {

        this.promocaoSaude = promocaoSaude;
    }

    public String getDsPromocaoSaude() {

        return dsPromocaoSaude;
    }

    public void setDsPromocaoSaude(String dsPromocaoSaude) {

        this.dsPromocaoSaude = dsPromocaoSaude;
    }

    public String getIdPromocaoSaude() {

        return idPromocaoSaude;
    }

    public void setIdPromocaoSaude(String idPromocaoSaude) {

        this.idPromocaoSaude = idPromocaoSaude;
    }

    public String getTipoAge() {

        return tipoAge;
    }

}
