/*
 * Groups the detail of one reimbursement: its line items and its attached documents. Jackson maps
 * the two lists through their getters and setters and skips unknown keys. The object moves between
 * Android components as a Parcelable that writes items first and documents second, and each list
 * is rebuilt through its element type's CREATOR.
 */
package br.com.lannevio.reembolsoextrato.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ReembolsoDetalhe implements Parcelable {

    /**
     * Distinct from Reembolso.PARAM; nothing in this class reads it.
     */
    public static final String PARAM = "Reembolso.ReembolsoDetalhe";
    
    /**
     * Stays null until a setter, JSON or the parcel constructor fills it, so callers must handle a
     * null list.
     */
    private List<ItemReembolso> itens;

    private List<DocumentoReembolso> documentos;

    public ReembolsoDetalhe() {
    }

    /**
     * Items are read before documents, matching writeToParcel. A list written as null comes back
     * as null.
     */
    protected ReembolsoDetalhe(Parcel in) {
        itens = in.createTypedArrayList(ItemReembolso.CREATOR);
        documentos = in.createTypedArrayList(DocumentoReembolso.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(itens);
        dest.writeTypedList(documentos);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReembolsoDetalhe> CREATOR = new Creator<ReembolsoDetalhe>() {
        @Override
        public ReembolsoDetalhe createFromParcel(Parcel in) {
            return new ReembolsoDetalhe(in);
        }

        @Override
        public ReembolsoDetalhe[] newArray(int size) {
            return new ReembolsoDetalhe[size];
        }
    };

    public List<ItemReembolso> getItens() {
        return itens;
    }

    public void setItens(List<ItemReembolso> itens) {
        this.itens = itens;
    }

    public List<DocumentoReembolso> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<DocumentoReembolso> documentos) {
        this.documentos = documentos;
    }
}
