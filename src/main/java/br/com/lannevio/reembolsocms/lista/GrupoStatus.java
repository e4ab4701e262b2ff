/*
 * Holds one refund status group read from JSON: the status key, name, icon, colour and whether the
 * status counts as requested, plus the list of refunds that belong to it. Jackson fills the
 * annotated fields from the status service. The refund list starts empty and is filled afterwards
 * by matching each refund's numeric status to chaveStatus. Only the four strings travel through a
 * Parcel, in a fixed order shared by the constructor and writeToParcel.
 */
package br.com.lannevio.reembolsocms.lista;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.reembolsocms.to.ReembolsoTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties (ignoreUnknown = true)
public class GrupoStatus implements Parcelable {

    // Not mapped from the status JSON; refunds are added to this list after parsing, by status
    // key.
    @JsonIgnoreProperties
    private List<ReembolsoTO> reembolsoListTO = new ArrayList<ReembolsoTO>();
    @JsonProperty ("id_status_reembolso")
    private String chaveStatus;
    @JsonProperty ("nome")
    private String descricao;
    @JsonProperty ("imagem")
    private String icone;
    @JsonProperty ("cor")
    private String cor;

    // Read when a refund is opened from the list to decide the "solicitado" extra passed to the
    // detail screen.
    @JsonProperty ("status_solicitado")
    private boolean statusSolicitado;

    public GrupoStatus () {
    }

    // Reads in the same order writeToParcel writes, so the two must change together; the refund
    // list and statusSolicitado are not read, leaving an empty list and false.
    protected GrupoStatus (Parcel parcel) {
        chaveStatus = parcel.readString ();
        descricao = parcel.readString ();
        icone = parcel.readString ();
        cor = parcel.readString ();
    }

    @Override
    public void writeToParcel (Parcel parcel, int i) {
        parcel.writeString (chaveStatus);
        parcel.writeString (descricao);
        parcel.writeString (icone);
        parcel.writeString (cor);
    }

    @Override
    public int describeContents () {
        return 0;
    }

    public static final Creator<GrupoStatus> CREATOR = new Creator<GrupoStatus>() {
        @Override
        public GrupoStatus createFromParcel (Parcel parcel) {
            return new GrupoStatus (parcel);
        }

        @Override
        public GrupoStatus[] newArray (int i) {
            return new GrupoStatus[i];
        }
    };

    public String getChaveStatus () {
        return chaveStatus;
    }

    public void setChaveStatus (String chaveStatus) {
        this.chaveStatus = chaveStatus;
    }

    public String getDescricao () {
        return descricao;
    }

    public void setDescricao (String descricao) {
        this.descricao = descricao;
    }

    public List<ReembolsoTO> getReembolsoListTO () {
        return reembolsoListTO;
    }

    public void setReembolsoListTO (List<ReembolsoTO> reembolsoListTO) {
        this.reembolsoListTO = reembolsoListTO;
    }

    public String getIcone () {
        return icone;
    }

    public void setIcone (String icone) {
        this.icone = icone;
    }

    public String getCor () {
        return cor;
    }

    public void setCor (String cor) {
        this.cor = cor;
    }

    public boolean isStatusSolicitado () {
        return statusSolicitado;
    }

    public void setStatusSolicitado (boolean statusSolicitado) {
        this.statusSolicitado = statusSolicitado;
    }


}
