/*
 * Carries one booked consultation between the server JSON and the app's screens. Jackson and Gson
 * both map the same upper-case keys onto the fields, and under Jackson the date field goes through
 * a custom deserializer. The Parcel constructor and writeToParcel copy the object between
 * components field by field in one fixed order, and CREATOR uses that constructor to rebuild it.
 * The two ints updateSize and widthHeigthSize are kept out of Jackson and out of the parcel, so
 * they live only on the instance that set them.
 */
package br.com.lannevio.consulta.marcadas;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.util.DateDeserializer;
import br.com.lannevio.util.extension.ParcelExtensionKt;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Unknown JSON keys are skipped instead of failing Jackson deserialization, so the server may send
 * extra keys without breaking this mapping.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultaMarcadaTO implements Parcelable {

    public static String PARAM = "ConsultaMarcadaTOParam";

    /**
     * Rebuilds instances from a Parcel through the protected constructor; newArray only allocates
     * a null-filled array of the requested size.
     */
    public static final Creator<ConsultaMarcadaTO> CREATOR = new Creator<ConsultaMarcadaTO>() {
        @Override
        public ConsultaMarcadaTO createFromParcel(Parcel in) {
            return new ConsultaMarcadaTO(in);
        }

        @Override
        public ConsultaMarcadaTO[] newArray(int size) {
            return new ConsultaMarcadaTO[size];
        }
    };

    /**
     * Has no JSON key annotation, unlike the fields below, and is the only field whose null is
     * recorded in the parcel by a separate flag byte.
     */
    private Integer id;

    /**
     * Each mapped field carries the same key for Jackson (JsonProperty) and for Gson
     * (SerializedName), so a key change must be made in both annotations.
     */
    @JsonProperty("AGE_ID")
    @SerializedName("AGE_ID")
    private String idAgendamento;

    @JsonProperty("PAC_NOME")
    @SerializedName("PAC_NOME")
    private String nmPaciente;

    @JsonProperty("PAC_MATR")
    @SerializedName("PAC_MATR")
    private String nrMatricula;

    @JsonProperty("PRE_NOME")
    @SerializedName("PRE_NOME")
    private String nmPrestador;

    @JsonProperty("PRE_FONE")
    @SerializedName("PRE_FONE")
    private String nrTelefonePrestador;

    @JsonProperty("ESP_DESC")
    @SerializedName("ESP_DESC")
    private String dsEspecialidade;

    @JsonProperty("AGE_HR")
    @SerializedName("AGE_HR")
    private String hrConsulta;

    @JsonProperty("AGE_ST")
    @SerializedName("AGE_ST")
    private String stConsulta;

    @JsonProperty("PROC_ID")
    @SerializedName("PROC_ID")
    private String idProcedimento;

    @JsonProperty("PROC_DESC")
    @SerializedName("PROC_DESC")
    private String dsProcedimento;

    @JsonProperty("PRO_SAU_DESC")
    @SerializedName("PRO_SAU_DESC")
    private String dsProgramaSaude;

    @JsonProperty("BAI")
    @SerializedName("BAI")
    private String nmBairroLocal;

    @JsonProperty("CID")
    @SerializedName("CID")
    private String nmCidadeLocal;

    @JsonProperty("DES")
    @SerializedName("DES")
    private String nmLocal;

    @JsonProperty("END")
    @SerializedName("END")
    private String dsEnderecoLocal;

    @JsonProperty("EST")
    @SerializedName("EST")
    private String nmEstadoLocal;

    @JsonProperty("NUM")
    @SerializedName("NUM")
    private String numeroLocal;

    @JsonProperty("COM")
    @SerializedName("COM")
    private String complementoLocal;

    @JsonProperty("TEL")
    @SerializedName("TEL")
    private String telefoneLocal;

    @JsonProperty("CEP")
    @SerializedName("CEP")
    private String cepLocal;

    /**
     * Only Jackson gets the custom DateDeserializer; Gson has no adapter annotation here and
     * parses this field with whatever date handling its instance was built with.
     */
    @JsonProperty("AGE_DT")
    @JsonDeserialize(using = DateDeserializer.class)
    @SerializedName("AGE_DT")
    private Date dtConsulta;

    /**
     * Has a getter but no setter, so it is filled only by JSON mapping or by the parcel
     * constructor.
     */
    @JsonProperty("QRCODE")
    @SerializedName("QRCODE")
    private String qrCode;

    /**
     * JsonIgnore keeps it out of Jackson reading and writing, and Expose marks it for a Gson
     * instance that includes only exposed fields. It is not written to the parcel, so a rebuilt
     * copy starts at 0.
     */
    @JsonIgnore
    @Expose
    private int updateSize = 0;

    /**
     * Handled like updateSize: ignored by Jackson, marked for Gson, absent from the parcel and
     * back to 0 in a rebuilt copy.
     */
    @JsonIgnore
    @Expose
    private int widthHeigthSize = 0;
    public ConsultaMarcadaTO() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * one read out of step shifts every later value into the wrong field.
     */
    protected ConsultaMarcadaTO(Parcel in) {
        // The flag byte tells whether an int follows: 0 means id was null and nothing more was
        // written for it, and any other value means the next int is the id.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        idAgendamento = in.readString();
        nmPaciente = in.readString();
        nrMatricula = in.readString();
        nmPrestador = in.readString();
        nrTelefonePrestador = in.readString();
        dsEspecialidade = in.readString();
        hrConsulta = in.readString();
        stConsulta = in.readString();
        idProcedimento = in.readString();
        dsProcedimento = in.readString();
        dsProgramaSaude = in.readString();
        nmBairroLocal = in.readString();
        nmCidadeLocal = in.readString();
        nmLocal = in.readString();
        dsEnderecoLocal = in.readString();
        nmEstadoLocal = in.readString();
        numeroLocal = in.readString();
        complementoLocal = in.readString();
        telefoneLocal = in.readString();
        cepLocal = in.readString();
        // The date goes through the readDate/writeDate helper pair, which must stay matched so the
        // date is read back in the form it was written.
        dtConsulta = ParcelExtensionKt.readDate(in);
        qrCode = in.readString();
    }

    /**
     * A new field must be written here and read in the constructor at the same position, or every
     * later field is read wrong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt takes a primitive, so a null id is recorded as flag 0 instead of being unboxed,
        // which would throw NullPointerException.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(idAgendamento);
        dest.writeString(nmPaciente);
        dest.writeString(nrMatricula);
        dest.writeString(nmPrestador);
        dest.writeString(nrTelefonePrestador);
        dest.writeString(dsEspecialidade);
        dest.writeString(hrConsulta);
        dest.writeString(stConsulta);
        dest.writeString(idProcedimento);
        dest.writeString(dsProcedimento);
        dest.writeString(dsProgramaSaude);
        dest.writeString(nmBairroLocal);
        dest.writeString(nmCidadeLocal);
        dest.writeString(nmLocal);
        dest.writeString(dsEnderecoLocal);
        dest.writeString(nmEstadoLocal);
        dest.writeString(numeroLocal);
        dest.writeString(complementoLocal);
        dest.writeString(telefoneLocal);
        dest.writeString(cepLocal);
        ParcelExtensionKt.writeDate(dest, dtConsulta);
        dest.writeString(qrCode);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getNmPaciente() {
        return nmPaciente;
    }

    public void setNmPaciente(String nmPaciente) {
        this.nmPaciente = nmPaciente;
    }

    public String getNmPrestador() {
        return nmPrestador;
    }

    public void setNmPrestador(String nmPrestador) {
        this.nmPrestador = nmPrestador;
    }

    public String getDsEspecialidade() {
        return dsEspecialidade;
    }

    public void setDsEspecialidade(String dsEspecialidade) {
        this.dsEspecialidade = dsEspecialidade;
    }

    public String getHrConsulta() {
        return hrConsulta;
    }

    public void setHrConsulta(String hrConsulta) {
        this.hrConsulta = hrConsulta;
    }

    public String getIdAgendamento() {
        return idAgendamento;
    }

    public void setIdAgendamento(String idAgendamento) {
        this.idAgendamento = idAgendamento;
    }

    public String getNrMatricula() {
        return nrMatricula;
    }

    public void setNrMatricula(String nrMatricula) {
        this.nrMatricula = nrMatricula;
    }

    public String getNrTelefonePrestador() {
        return nrTelefonePrestador;
    }

    public void setNrTelefonePrestador(String nrTelefonePrestador) {
        this.nrTelefonePrestador = nrTelefonePrestador;
    }

    public String getIdProcedimento() {
        return idProcedimento;
    }

    public void setIdProcedimento(String idProcedimento) {
        this.idProcedimento = idProcedimento;
    }

    public String getDsProcedimento() {
        return dsProcedimento;
    }

    public void setDsProcedimento(String dsProcedimento) {
        this.dsProcedimento = dsProcedimento;
    }

    public String getDsProgramaSaude() {
        return dsProgramaSaude;
    }

    public void setDsProgramaSaude(String dsProgramaSaude) {
        this.dsProgramaSaude = dsProgramaSaude;
    }

    public String getNmBairroLocal() {
        return nmBairroLocal;
    }

    public void setNmBairroLocal(String nmBairroLocal) {
        this.nmBairroLocal = nmBairroLocal;
    }

    public String getNmCidadeLocal() {
        return nmCidadeLocal;
    }

    public void setNmCidadeLocal(String nmCidadeLocal) {
        this.nmCidadeLocal = nmCidadeLocal;
    }

    public String getNmLocal() {
        return nmLocal;
    }

    public void setNmLocal(String nmLocal) {
        this.nmLocal = nmLocal;
    }

    public String getDsEnderecoLocal() {
        return dsEnderecoLocal;
    }

    public void setDsEnderecoLocal(String dsEnderecoLocal) {
        this.dsEnderecoLocal = dsEnderecoLocal;
    }

    public String getNmEstadoLocal() {
        return nmEstadoLocal;
    }

    public void setNmEstadoLocal(String nmEstadoLocal) {
        this.nmEstadoLocal = nmEstadoLocal;
    }

    public Date getDtConsulta() {
        return dtConsulta;
    }

    public void setDtConsulta(Date dtConsulta) {
        this.dtConsulta = dtConsulta;
    }

    public String getNumeroLocal() {
        return numeroLocal;
    }

    public void setNumeroLocal(String numeroLocal) {
        this.numeroLocal = numeroLocal;
    }

    public String getComplementoLocal() {
        return complementoLocal;
    }

    public void setComplementoLocal(String complementoLocal) {
        this.complementoLocal = complementoLocal;
    }

    public String getTelefoneLocal() {
        return telefoneLocal;
    }

    public void setTelefoneLocal(String telefoneLocal) {
        this.telefoneLocal = telefoneLocal;
    }

    public String getCepLocal() {
        return cepLocal;
    }

    public void setCepLocal(String cepLocal) {
        this.cepLocal = cepLocal;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStConsulta() {
        return stConsulta;
    }

    public void setStConsulta(String stConsulta) {
        this.stConsulta = stConsulta;
    }

    public String getQrCode() {
        return qrCode;
    }

    /**
     * True only when updateSize is exactly 1: for example 0 and 2 both give false.
     */
    public boolean isSizeUpdated() {
        return updateSize == 1;
    }
    /**
     * Returns the raw value, whereas isSizeUpdated reduces it to whether it equals 1.
     */
    public int getUpdateSize(){
        return updateSize;
    }

    public void setUpdateSize(int updateSize) {
        this.updateSize = updateSize;
    }

    public int getWidthHeigthSize() {
        return widthHeigthSize;
    }

    public void setWidthHeigthSize(int widthHeigthSize) {
        this.widthHeigthSize = widthHeigthSize;
    }
}
