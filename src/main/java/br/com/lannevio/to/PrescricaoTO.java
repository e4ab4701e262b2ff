/*
 * Carries one prescription entry between Android components by flattening its six fields into a
 * Parcel and rebuilding it through CREATOR. A Parcel is read back by position, so writeToParcel
 * and readFromParcel must keep the same field order. A new field has to be added at the same place
 * in both methods.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

public class PrescricaoTO implements Parcelable {

    public static final String PARAM="prescricaoTOParam";

    private Integer idPrescricao;

    private Integer idMedicamento;

    private MedicamentoTO medicamentoTO;

    private String descricao;

    private Long hora;

    private String pathImagem;

    public PrescricaoTO() {}

    /**
     * Used by CREATOR; fills every field from the parcel in the same order that writeToParcel
     * wrote them.
     */
    public PrescricaoTO(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed Integer and Long fields go through writeSerializable rather than writeInt or
        // writeLong, so a null value survives the round trip.
        dest.writeSerializable(idPrescricao);
        dest.writeSerializable(idMedicamento);
        // writeSerializable requires MedicamentoTO to be Serializable; the nested object is
        // serialized whole rather than parcelled field by field.
        dest.writeSerializable(medicamentoTO);
        dest.writeString(descricao);
        dest.writeSerializable(hora);
        dest.writeString(pathImagem);
    }

    public static final Parcelable.Creator<PrescricaoTO> CREATOR = new Parcelable.Creator<PrescricaoTO>(){
        @Override
        public PrescricaoTO createFromParcel(Parcel source) {
            return new PrescricaoTO(source);
        }

        @Override
        public PrescricaoTO[] newArray(int size) {
            return new PrescricaoTO[size];
        }
    };

    private void readFromParcel(Parcel in) {
        // Each cast must match the type written at this position; reading out of order would throw
        // ClassCastException or put values into the wrong fields.
        this.idPrescricao = (Integer)in.readSerializable();
        this.idMedicamento = (Integer)in.readSerializable();
        this.medicamentoTO = (MedicamentoTO)in.readSerializable();
        this.descricao = in.readString();
        this.hora = (Long)in.readSerializable();
        this.pathImagem = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public MedicamentoTO getMedicamentoTO() {
        return medicamentoTO;
    }

    public void setMedicamentoTO(MedicamentoTO medicamentoTO) {
        this.medicamentoTO = medicamentoTO;
    }

    public Integer getIdMedicamento() {
        return idMedicamento;
    }

    public void setIdMedicamento(Integer idMedicamento) {
        this.idMedicamento = idMedicamento;
    }

    public Integer getIdPrescricao() {
        return idPrescricao;
    }

    public void setIdPrescricao(Integer idPrescricao) {
        this.idPrescricao = idPrescricao;
    }

    public Long getHora() {
        return hora;
    }

    public void setHora(Long hora) {
        this.hora = hora;
    }

    public String getPathImagem() {
        return pathImagem;
    }

    public void setPathImagem(String pathImagem) {
        this.pathImagem = pathImagem;
    }
}
