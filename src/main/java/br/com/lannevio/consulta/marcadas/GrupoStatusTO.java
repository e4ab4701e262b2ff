/*
 * Holds one status group read by Jackson: its id, description, a section flag and its list of
 * statuses. It travels between components as a Parcelable, and getStatus finds a status in its
 * list by id.
 */
package br.com.lannevio.consulta.marcadas;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GrupoStatusTO implements Parcelable{

    public static final String PARAM = "paramStatusCOnsultaMarcada";

    /**
     * Only Jackson keys are declared in this class; there are no Gson names.
     */
    @JsonProperty("GRP_STATUS_SECAO")
    private boolean agrupaSecao;
    @JsonProperty("GRP_STATUS_ID")
    private Integer idGrupo;
    @JsonProperty("GRP_STATUS_DESC")
    private String descricao;
    @JsonProperty("STATUS_LISTA")
    private ArrayList<StatusAgendamentoTO> statusList;



    public GrupoStatusTO(Parcel in) {
        this.readFromParcel(in);
    }

    public GrupoStatusTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match readFromParcel: id and list go as Serializable, which lets a null
     * id come back as null, and the boolean goes as int 1 or 0. The list's elements must be
     * Serializable for the write to succeed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(idGrupo);
        dest.writeString(this.descricao);
        dest.writeInt(this.agrupaSecao?1:0);
        dest.writeSerializable(this.statusList);
    }

    private void readFromParcel(Parcel in){
        this.idGrupo = (Integer) in.readSerializable();
        this.descricao = in.readString();
        // Any positive int reads as true; the writer only ever writes 1 or 0.
        this.agrupaSecao = in.readInt()>0;
        this.statusList = (ArrayList) in.readSerializable();
    }

    /**
     * Linear scan comparing ids ignoring case; returns the first match, or null when none matches.
     * idStatus and the list must be non-null, since the list is iterated and equalsIgnoreCase is
     * called on idStatus.
     */
    public StatusAgendamentoTO getStatus(String idStatus){
        for (StatusAgendamentoTO statusAgendamentoTO : this.getStatusList()) {
            if( idStatus.equalsIgnoreCase(statusAgendamentoTO.getIdStatus()) )
                return statusAgendamentoTO;
        }
        return null;
    }

    public Integer getIdGrupo() {
        return idGrupo;
    }
    public void setIdGrupo(Integer idGrupo) {
        this.idGrupo = idGrupo;
    }
    public String getDescricao() {
        return descricao;
    }
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    public boolean isAgrupaSecao() {
        return agrupaSecao;
    }
    public void setAgrupaSecao(boolean agrupaSecao) {
        this.agrupaSecao = agrupaSecao;
    }
    public ArrayList<StatusAgendamentoTO> getStatusList() {
        return statusList;
    }
    public void setStatusList(ArrayList<StatusAgendamentoTO> statusList) {
        this.statusList = statusList;
    }

    public static final Parcelable.Creator<GrupoStatusTO> CREATOR
            = new Parcelable.Creator<GrupoStatusTO>() {
        public GrupoStatusTO createFromParcel(Parcel in) {
            return new GrupoStatusTO(in);
        }

        public GrupoStatusTO[] newArray(int size) {
            return new GrupoStatusTO[size];
        }
    };
}
