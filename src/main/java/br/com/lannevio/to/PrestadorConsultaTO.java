/*
 * Holds one provider availability record that Jackson decodes from a JSON object whose upper-case
 * keys are mapped by @JsonProperty, and that is passed between screens as a Parcelable. Apart from
 * the JSON and Parcel handling, the class is plain getters and setters with no validation, so any
 * field may be null. The protected Parcel constructor and writeToParcel form the round trip used
 * by CREATOR. They must read and write the same fields in the same order, including the presence
 * byte that comes before qtHorario.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Unknown keys in the JSON are skipped instead of failing deserialization, so extra fields in the
 * payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrestadorConsultaTO implements Parcelable, Serializable {

    public static final String PARAM="PrestadorConsultaTO";

    @JsonProperty("DISPO_ID")
    private String idDisponibilidade;
    /**
     * The next date and time are kept as the raw strings from the JSON; nothing here parses them
     * or checks their format.
     */
    @JsonProperty("DTA_PROX")
    private String dtProximo;
    @JsonProperty("HRA_PROX")
    private String hrProximo;
    @JsonProperty("ESP_DESC")
    private String dsEspecialidade;
    /**
     * The only field that is not a String; as a boxed Integer it stays null when the key is
     * absent, and the Parcel code must encode that null explicitly.
     */
    @JsonProperty("HOR_LIV")
    private Integer qtHorario;

    @JsonProperty("ESP_ID")
    private String idEspecialidade;

    @JsonProperty("PRE_CONS")
    private String conselhoPrestador;

    @JsonProperty("PRE_EST_CONS")
    private String ufConselhoPrestador;

    @JsonProperty("PRE_ID")
    private String idPrestador;

    @JsonProperty("PRE_NOM")
    private String nmPrestador;

    @JsonProperty("TEL")
    private String nrTelefone;

    @JsonProperty("UNI_ATE_DESC")
    private String dsLocal;

    @JsonProperty("UNI_ATE_ID")
    private String idLocal;

    /**
     * The address fields from END through CEP are plain strings stored as received.
     */
    @JsonProperty("END")
    private String endereco;

    @JsonProperty("NUM")
    private String numero;

    @JsonProperty("BAIR")
    private String bairro;

    @JsonProperty("COMP")
    private String complemento;

    @JsonProperty("CID")
    private String cidade;

    @JsonProperty("EST")
    private String estado;

    @JsonProperty("CEP")
    private String cep;

    @JsonProperty("ALERTA")
    private String alerta;

    /**
     * No-argument constructor that Jackson needs to create the object before it sets the annotated
     * fields.
     */
    public PrestadorConsultaTO() {}

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel, reading the 21 fields in
     * exactly that order; one read out of place would shift every later value into the wrong
     * field.
     */
    protected PrestadorConsultaTO(Parcel in) {
        idDisponibilidade = in.readString();
        dtProximo = in.readString();
        hrProximo = in.readString();
        dsEspecialidade = in.readString();
        // A presence byte comes before qtHorario because readInt cannot represent null. A value of
        // 0 means null and no int follows; any other value means an int follows. For example, a
        // stored 3 is read as byte 1 and then int 3.
        if (in.readByte() == 0) {
            qtHorario = null;
        } else {
            qtHorario = in.readInt();
        }
        idEspecialidade = in.readString();
        conselhoPrestador = in.readString();
        ufConselhoPrestador = in.readString();
        idPrestador = in.readString();
        nmPrestador = in.readString();
        nrTelefone = in.readString();
        dsLocal = in.readString();
        idLocal = in.readString();
        endereco = in.readString();
        numero = in.readString();
        bairro = in.readString();
        complemento = in.readString();
        cidade = in.readString();
        estado = in.readString();
        cep = in.readString();
        alerta = in.readString();
    }


    /**
     * The static CREATOR field is what Android uses to unparcel this type; it delegates to the
     * Parcel constructor above.
     */
    public static final Creator<PrestadorConsultaTO> CREATOR = new Creator<PrestadorConsultaTO>(){

        @Override
        public PrestadorConsultaTO createFromParcel(Parcel source) {
            return new PrestadorConsultaTO(source);
        }

        @Override
        public PrestadorConsultaTO[] newArray(int size) {
            return new PrestadorConsultaTO[size];
        }
    };


    /**
     * Writes the fields in the order the Parcel constructor expects, with alerta last; reordering
     * either method alone corrupts the data that is read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idDisponibilidade);
        dest.writeString(dtProximo);
        dest.writeString(hrProximo);
        dest.writeString(dsEspecialidade);
        // Mirrors the constructor's check: null writes only byte 0, and otherwise byte 1 is
        // followed by the value, so 5 becomes 1, 5. Without the flag the reader would consume the
        // int itself as the flag.
        if (qtHorario == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(qtHorario);
        }
        dest.writeString(idEspecialidade);
        dest.writeString(conselhoPrestador);
        dest.writeString(ufConselhoPrestador);
        dest.writeString(idPrestador);
        dest.writeString(nmPrestador);
        dest.writeString(nrTelefone);
        dest.writeString(dsLocal);
        dest.writeString(idLocal);
        dest.writeString(endereco);
        dest.writeString(numero);
        dest.writeString(bairro);
        dest.writeString(complemento);
        dest.writeString(cidade);
        dest.writeString(estado);
        dest.writeString(cep);
        dest.writeString(alerta);
    }

    private void readFromParcel(Parcel in) {
        this.idDisponibilidade = in.readString();
        this.dtProximo = in.readString();
        this.hrProximo = in.readString();
        this.dsEspecialidade = in.readString();
        this.idEspecialidade = in.readString();
        this.conselhoPrestador = in.readString();
        this.ufConselhoPrestador = in.readString();
        this.idPrestador = in.readString();
        this.nmPrestador = in.readString();
        this.nrTelefone = in.readString();
        this.dsLocal = in.readString();
        this.idLocal = in.readString();
        this.endereco = in.readString();
        this.numero = in.readString();
        this.bairro = in.readString();
        this.complemento = in.readString();
        this.cidade = in.readString();
        this.estado = in.readString();
        this.cep =in.readString();
        this.qtHorario = (Integer)in.readSerializable();
    }

    /**
     * Nothing written here is a file descriptor, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getIdDisponibilidade() {
        return idDisponibilidade;
    }

    public void setIdDisponibilidade(String idDisponibilidade) {
        this.idDisponibilidade = idDisponibilidade;
    }

    public String getDtProximo() {
        return dtProximo;
    }

    public void setDtProximo(String dtProximo) {
        this.dtProximo = dtProximo;
    }

    public String getHrProximo() {
        return hrProximo;
    }

    public void setHrProximo(String hrProximo) {
        this.hrProximo = hrProximo;
    }

    public String getDsEspecialidade() {
        return dsEspecialidade;
    }

    public void setDsEspecialidade(String dsEspecialidade) {
        this.dsEspecialidade = dsEspecialidade;
    }

    public String getIdEspecialidade() {
        return idEspecialidade;
    }

    public void setIdEspecialidade(String idEspecialidade) {
        this.idEspecialidade = idEspecialidade;
    }

    public String getConselhoPrestador() {
        return conselhoPrestador;
    }

    public void setConselhoPrestador(String conselhoPrestador) {
        this.conselhoPrestador = conselhoPrestador;
    }

    public String getUfConselhoPrestador() {
        return ufConselhoPrestador;
    }

    public void setUfConselhoPrestador(String ufConselhoPrestador) {
        this.ufConselhoPrestador = ufConselhoPrestador;
    }

    public String getIdPrestador() {
        return idPrestador;
    }

    public void setIdPrestador(String idPrestador) {
        this.idPrestador = idPrestador;
    }

    public String getNmPrestador() {
        return nmPrestador;
    }

    public void setNmPrestador(String nmPrestador) {
        this.nmPrestador = nmPrestador;
    }

    public String getNrTelefone() {
        return nrTelefone;
    }

    public void setNrTelefone(String nrTelefone) {
        this.nrTelefone = nrTelefone;
    }

    public String getDsLocal() {
        return dsLocal;
    }

    public void setDsLocal(String dsLocal) {
        this.dsLocal = dsLocal;
    }

    public String getIdLocal() {
        return idLocal;
    }

    public void setIdLocal(String idLocal) {
        this.idLocal = idLocal;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public Integer getQtHorario() {
        return qtHorario;
    }

    public void setQtHorario(Integer qtHorario) {
        this.qtHorario = qtHorario;
    }

    public String getAlerta() {
        return alerta;
    }

    public void setAlerta(String alerta) {
        this.alerta = alerta;
    }

}
