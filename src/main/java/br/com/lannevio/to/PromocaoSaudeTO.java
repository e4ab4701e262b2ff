/*
 * Holds one health-promotion schedule entry as text fields that Jackson fills from upper-case JSON
 * keys such as "PROG_ID". The same data can also be passed between Android components through
 * Parcelable. writeToParcel and readFromParcel move all thirteen fields in one fixed order, and
 * CREATOR calls the Parcel constructor to rebuild an instance. The class also implements
 * Serializable. isValid accepts an entry only when its program id is not blank.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * JSON keys with no matching field are ignored, so extra keys in the input do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromocaoSaudeTO implements Parcelable, Serializable {

    public static final String PARAM = "PromocaoSaudeTOParam";

    @JsonProperty("PDS_ID")
    private String idPlanejamento;
    @JsonProperty("ELEG_ID")
    private String idElegibilidade;
    @JsonProperty("PRE_ID")
    private String idPrestador;
    @JsonProperty("PRE_DESC")
    private String dsPrestador;
    @JsonProperty("UNI_DESC")
    private String dsLocal;
    @JsonProperty("UNI_ID")
    private String idLocal;
    @JsonProperty("PROG_ID")
    private String idPrograma;
    @JsonProperty("PROG_DESC")
    private String dsPrograma;
    @JsonProperty("PROMO_PROC_ID")
    private String idProcedimentoPromocao;
    @JsonProperty("PROMO_PROC_DESC")
    private String dsProcedimentoPromocao;
    @JsonProperty("DISP_ID")
    private String idDisponibilidade;
    /**
     * The date stays as the raw JSON string; it is not parsed or checked here.
     */
    @JsonProperty("DATA")
    private String dtPrograma;
    @JsonProperty("EVENTO_ID")
    private String eventoId;

    /**
     * Android looks up this public static field by the name CREATOR to rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PromocaoSaudeTO> CREATOR = new Parcelable.Creator<PromocaoSaudeTO>() {
        public PromocaoSaudeTO createFromParcel(Parcel source) {
            return new PromocaoSaudeTO(source);
        }

        public PromocaoSaudeTO[] newArray(int size) {
            return new PromocaoSaudeTO[size];
        }
    };

    /**
     * Fills every field by delegating to readFromParcel, so this constructor follows the same read
     * order.
     */
    public PromocaoSaudeTO(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    /**
     * Jackson builds instances through this constructor, since no other creator is annotated, and
     * then sets the fields.
     */
    public PromocaoSaudeTO() {
    }

    /**
     * Checks only idPrograma. An entry with a blank program id is invalid even if every other
     * field is filled, and one with a program id is valid even if all other fields are null.
     */
    public boolean isValid() {
        return StringHelper.isNotBlank(this.getIdPrograma());
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parceled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order and must match readFromParcel
        // exactly. The Parcel holds bare strings with no names, so swapping two lines on one side
        // swaps those fields without any error.
        dest.writeString(this.idDisponibilidade);
        dest.writeString(this.idElegibilidade);
        dest.writeString(this.dtPrograma);
        dest.writeString(this.idPlanejamento);
        dest.writeString(this.idPrestador);
        dest.writeString(this.dsPrestador);
        dest.writeString(this.idPrograma);
        dest.writeString(this.dsPrograma);
        dest.writeString(this.idLocal);
        dest.writeString(this.dsLocal);
        dest.writeString(this.idProcedimentoPromocao);
        dest.writeString(this.dsProcedimentoPromocao);
        dest.writeString(this.eventoId);
    }

    private void readFromParcel(Parcel in) {
        // Reads in the order writeToParcel wrote; a new field must be added at the same position
        // in both methods, or every value after it shifts.
        this.idDisponibilidade = in.readString();
        this.idElegibilidade = in.readString();
        this.dtPrograma = in.readString();
        this.idPlanejamento = in.readString();
        this.idPrestador = in.readString();
        this.dsPrestador = in.readString();
        this.idPrograma = in.readString();
        this.dsPrograma = in.readString();
        this.idLocal = in.readString();
        this.dsLocal = in.readString();
        this.idProcedimentoPromocao = in.readString();
        this.dsProcedimentoPromocao = in.readString();
        this.eventoId = in.readString();
    }

    public String getIdDisponibilidade() {
        return idDisponibilidade;
    }

    public void setIdDisponibilidade(String idDisponibilidade) {
        this.idDisponibilidade = idDisponibilidade;
    }

    public String getIdElegibilidade() {
        return idElegibilidade;
    }

    public void setIdElegibilidade(String idElegibilidade) {
        this.idElegibilidade = idElegibilidade;
    }

    public String getDtPrograma() {
        return dtPrograma;
    }

    public void setDtPrograma(String dtPrograma) {
        this.dtPrograma = dtPrograma;
    }

    public String getIdPlanejamento() {
        return idPlanejamento;
    }

    public void setIdPlanejamento(String idPlanejamento) {
        this.idPlanejamento = idPlanejamento;
    }

    public String getIdPrestador() {
        return idPrestador;
    }

    public void setIdPrestador(String idPrestador) {
        this.idPrestador = idPrestador;
    }

    public String getDsPrestador() {
        return dsPrestador;
    }

    public void setDsPrestador(String dsPrestador) {
        this.dsPrestador = dsPrestador;
    }

    public String getIdPrograma() {
        return idPrograma;
    }

    public void setIdPrograma(String idPrograma) {
        this.idPrograma = idPrograma;
    }

    public String getDsPrograma() {
        return dsPrograma;
    }

    public void setDsPrograma(String dsPrograma) {
        this.dsPrograma = dsPrograma;
    }

    public String getIdLocal() {
        return idLocal;
    }

    public void setIdLocal(String idLocal) {
        this.idLocal = idLocal;
    }

    public String getDsLocal() {
        return dsLocal;
    }

    public void setDsLocal(String dsLocal) {
        this.dsLocal = dsLocal;
    }

    public String getDsProcedimentoPromocao() {
        return dsProcedimentoPromocao;
    }

    public void setDsProcedimentoPromocao(String dsProcedimentoPromocao) {
        this.dsProcedimentoPromocao = dsProcedimentoPromocao;
    }

    public String getIdProcedimentoPromocao() {
        return idProcedimentoPromocao;
    }

    public void setIdProcedimentoPromocao(String idProcedimentoPromocao) {
        this.idProcedimentoPromocao = idProcedimentoPromocao;
    }

    public String getEventoId() {
        return eventoId;
    }

    public void setEventoId(String eventoId) {
        this.eventoId = eventoId;
    }

}
