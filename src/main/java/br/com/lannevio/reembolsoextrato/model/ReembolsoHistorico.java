/*
 * Holds one status-history entry as three strings (date-time, status description, status id).
 * Jackson fills it from JSON, and it implements Parcelable so it can be passed between Android
 * components.
 */
package br.com.lannevio.reembolsoextrato.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys other than the three mapped below are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReembolsoHistorico implements Parcelable {
    @JsonProperty("data_hora")
    private String dataHora;

    @JsonProperty("status_descricao")
    private String statusDescricao;

    @JsonProperty("status_id")
    private String statusId;

    /**
     * Jackson needs this no-argument constructor to create the instance before it sets the
     * annotated fields.
     */
    public ReembolsoHistorico() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; changing one order without
     * the other would silently swap fields, for example putting the status id into dataHora.
     */
    protected ReembolsoHistorico(Parcel in) {
        dataHora = in.readString();
        statusDescricao = in.readString();
        statusId = in.readString();
    }

    public static final Creator<ReembolsoHistorico> CREATOR = new Creator<ReembolsoHistorico>() {
        @Override
        public ReembolsoHistorico createFromParcel(Parcel in) {
            return new ReembolsoHistorico(in);
        }

        @Override
        public ReembolsoHistorico[] newArray(int size) {
            return new ReembolsoHistorico[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataHora);
        dest.writeString(statusDescricao);
        dest.writeString(statusId);
    }

    public String getDataHora() {
        return dataHora;
    }

    public void setDataHora(String dataHora) {
        this.dataHora = dataHora;
    }

    public String getStatusDescricao() {
        return statusDescricao;
    }

    public void setStatusDescricao(String statusDescricao) {
        this.statusDescricao = statusDescricao;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
}
