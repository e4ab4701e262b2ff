/*
 * Holds the status of a booked appointment as the web service sends it: code, description, section
 * title, icon index and color. It also holds flags saying which actions are allowed: cancel,
 * confirm, detail and show details. Jackson fills it through the JSON name on each field, and
 * Parcelable lets it move between Android components. The nested enum turns an icon index into a
 * drawable resource id.
 */
package br.com.lannevio.consulta.marcadas;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bradebex.mobile.R;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped, so extra fields in a status response do not fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusAgendamentoTO implements Parcelable, Serializable {

    @JsonProperty("STATUS_COD")
    private String idStatus;
    @JsonProperty("STATUS_DESC")
    private String descricao;
    @JsonProperty("ACAO_CANCELAR")
    private boolean podeCancelar;
    @JsonProperty("ACAO_CONFIRMAR")
    private boolean podeConfirmar;
    @JsonProperty("ACAO_DETALHAR")
    private boolean podeDetalhar;
    @JsonProperty("ACAO_EXIBIR_DETALHES")
    private boolean podeExibirDetalhes;
    @JsonProperty("STATUS_TITULO_SECAO")
    private String titulo;
    /**
     * Icon index from the server; IconAgendamentoTP.getIcon maps an index like this to a drawable.
     */
    @JsonProperty("STATUS_ICONE")
    private int idIconStatus;
    @JsonProperty("STATUS_COR")
    private String fontColorStatus;

    /**
     * Rebuilds an object from a parcel written by writeToParcel; CREATOR calls this constructor.
     */
    public StatusAgendamentoTO(Parcel in) {
        readFromParcel(in);
    }

    public StatusAgendamentoTO() {
        super();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this write order must match readFromParcel exactly. A
        // new field has to be added at the same position in both methods.
        dest.writeString(idStatus);
        dest.writeString(descricao);
        // Each boolean is written as int 1 or 0 and read back as true for any value above 0.
        dest.writeInt(podeCancelar ? 1 : 0);
        dest.writeInt(podeConfirmar ? 1 : 0);
        dest.writeInt(podeDetalhar ? 1 : 0);
        dest.writeInt(podeExibirDetalhes ? 1 : 0);
        dest.writeString(titulo);
        dest.writeInt(idIconStatus);
        dest.writeString(fontColorStatus);
    }

    private void readFromParcel(Parcel in) {
        idStatus = in.readString();
        descricao = in.readString();
        podeCancelar = in.readInt() > 0;
        podeConfirmar = in.readInt() > 0;
        podeDetalhar = in.readInt() > 0;
        podeExibirDetalhes = in.readInt() > 0;
        titulo = in.readString();
        idIconStatus = in.readInt();
        fontColorStatus = in.readString();

    }

    /**
     * Android uses this static CREATOR to rebuild the class from a parcel, for example from an
     * Intent extra or a Bundle.
     */
    public final static Creator<StatusAgendamentoTO> CREATOR = new Creator<StatusAgendamentoTO>() {
        public StatusAgendamentoTO createFromParcel(Parcel in) {
            return new StatusAgendamentoTO(in);
        }

        public StatusAgendamentoTO[] newArray(int size) {
            return new StatusAgendamentoTO[size];
        }
    };

    public String getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(String idStatus) {
        this.idStatus = idStatus;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public boolean isPodeConfirmar() {
        return podeConfirmar;
    }

    public void setPodeConfirmar(boolean podeConfirmar) {
        this.podeConfirmar = podeConfirmar;
    }

    public boolean isPodeCancelar() {
        return podeCancelar;
    }

    public void setPodeCancelar(boolean podeCancelar) {
        this.podeCancelar = podeCancelar;
    }

    public boolean isPodeDetalhar() {
        return podeDetalhar;
    }

    public void setPodeDetalhar(boolean podeDetalhar) {
        this.podeDetalhar = podeDetalhar;
    }

    public boolean isPodeExibirDetalhes() {
        return podeExibirDetalhes;
    }

    public void setPodeExibirDetalhes(boolean podeExibirDetalhes) {
        this.podeExibirDetalhes = podeExibirDetalhes;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public int getIdIconStatus() {
        return idIconStatus;
    }

    public void setIdIconStatus(int idIconStatus) {
        this.idIconStatus = idIconStatus;
    }

    public String getFontColorStatus() {
        return fontColorStatus;
    }

    public void setFontColorStatus(String fontColorStatus) {
        this.fontColorStatus = fontColorStatus;
    }

    /**
     * Constants are looked up by declaration position, so reordering or inserting one changes
     * which drawable a given server index maps to.
     */
    public enum IconAgendamentoTP {

        SEM_ICON(-1), ICON1(R.drawable.icon_label_confirm1), ICON2(R.drawable.icon_label_confirm2), ICON3(R.drawable.icon_label_confirm3);

        private final int resIcon;

        IconAgendamentoTP(int resIcon) {
            this.resIcon = resIcon;
        }

        public int getResIcon() {
            return resIcon;
        }

        /**
         * Maps an index to a drawable id: 1 to 3 give ICON1 to ICON3, and 0 gives SEM_ICON's -1.
         * Anything outside 0..3, for example 4 or -2, also returns -1, so callers get -1 as "no
         * icon" either way.
         */
        public static int getIcon(int idIcon) {
            if (idIcon >= 0 && idIcon < IconAgendamentoTP.values().length) {
                return IconAgendamentoTP.values()[idIcon].getResIcon();
            }
            return -1;
        }

    }
}
