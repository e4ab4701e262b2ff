/*
 * Represents one status group: a key, a description, an icon name, a colour text and a list of
 * Reembolso objects. It is filled from JSON by Jackson and carried between Android components as a
 * Parcelable. Two helpers turn the textual colour and icon into integers for display. The colour
 * falls back to black on bad input, and the icon lookup is delegated to ReembolsoST.
 */
package br.com.lannevio.reembolsoextrato.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GrupoStatus implements Parcelable {

    @JsonProperty("chave_status")
    private String chaveStatus;

    @JsonProperty("descricao")
    private String descricao;

    @JsonIgnoreProperties
    private ArrayList<Reembolso> reembolsoListTO = new ArrayList<>();

    @JsonProperty("icone")
    private String icone;

    @JsonProperty("cor")
    private String cor;

    public GrupoStatus() {
    }

    /**
     * Must mirror writeToParcel: three strings, the typed Reembolso list, then cor last.
     */
    protected GrupoStatus(Parcel in) {
        chaveStatus = in.readString();
        descricao = in.readString();
        icone = in.readString();
        reembolsoListTO = in.createTypedArrayList(Reembolso.CREATOR);
        cor = in.readString();
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so "#FF0000" gives
     * 0xFFFF0000. A null, empty or malformed cor throws inside the try and yields opaque black
     * instead.
     */
    public Integer getCorAsInt() {
        try {
            return Color.parseColor(cor);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /**
     * Passes the raw icone text to ReembolsoST.parse and returns the resource id it reports.
     * Nothing here guards a null icone.
     */
    public Integer getIconeAsInt() {
        return br.com.lannevio.reembolsoextrato.model.ReembolsoST.parse(icone).getResIcon();
    }

    public static final Creator<GrupoStatus> CREATOR = new Creator<GrupoStatus>() {
        @Override
        public GrupoStatus createFromParcel(Parcel in) {
            return new GrupoStatus(in);
        }

        @Override
        public GrupoStatus[] newArray(int size) {
            return new GrupoStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chaveStatus);
        dest.writeString(descricao);
        dest.writeString(icone);
        // The list sits between icone and cor, and the reading constructor relies on that
        // position.
        dest.writeTypedList(reembolsoListTO);
        dest.writeString(cor);
    }

    public String getChaveStatus() {
        return chaveStatus;
    }

    public void setChaveStatus(String chaveStatus) {
        this.chaveStatus = chaveStatus;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public ArrayList<Reembolso> getReembolsoListTO() {
        return reembolsoListTO;
    }

    public void setReembolsoListTO(ArrayList<Reembolso> reembolsoListTO) {
        this.reembolsoListTO = reembolsoListTO;
    }

    public String getIcone() {
        return icone;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }
}
