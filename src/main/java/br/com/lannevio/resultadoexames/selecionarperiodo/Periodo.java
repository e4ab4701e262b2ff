/*
 * Describes a look-back span as an amount plus a Calendar field unit. It is used both to compute
 * the start date of the span and as the value passed between screens through a Parcel. An instance
 * built with the no-argument constructor has null fields and is drawn by the adapter as a
 * separator. The Parcel form writes tempo and then unidade, and the Parcel constructor reads them
 * back in that same order.
 */
package br.com.lannevio.resultadoexames.selecionarperiodo;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.zalvelio.common.date.DataHelper;

import java.util.Calendar;
import java.util.Date;

public final class Periodo implements Parcelable {
    public static final String PARAM = "PeriodoParam";
    public static final int UNIDADE_DIAS = Calendar.DAY_OF_MONTH;
    public static final int UNIDADE_MESES = Calendar.MONTH;
    /**
     * Number of units to go back; null marks a separator entry.
     */
    private Integer tempo;
    /**
     * Calendar field constant passed to Calendar.add, either UNIDADE_DIAS or UNIDADE_MESES.
     */
    private Integer unidade;

    public Periodo() {
    }

    /**
     * Moves the current time back by tempo units and passes the result through
     * DataHelper.zeroHora; for 6 with UNIDADE_MESES the calendar goes back six months from now.
     * Both fields must be set, because unboxing a null Integer throws.
     */
    public Date getDataInicio() {
        Calendar c = Calendar.getInstance();
        c.add(this.unidade, -1 * this.tempo);
        return DataHelper.zeroHora(c.getTime());
    }

    public Periodo(Integer tempo, Integer unidade) {
        this.tempo = tempo;
        this.unidade = unidade;
    }

    protected Periodo(Parcel in) {
        this.tempo = in.readInt();
        this.unidade = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes both fields, so only periods with tempo and unidade set can be written.
        dest.writeInt(this.tempo);
        dest.writeInt(this.unidade);
    }

    public Integer getTempo() {
        return tempo;
    }

    public void setTempo(Integer tempo) {
        this.tempo = tempo;
    }

    public Integer getUnidade() {
        return unidade;
    }

    public void setUnidade(Integer unidade) {
        this.unidade = unidade;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(tempo);
        // Units other than days or months add nothing after the amount.
        switch (this.unidade) {
            case UNIDADE_DIAS:
                sb.append(" dias");
                break;
            case UNIDADE_MESES:
                sb.append(" meses");
                break;
        }

        return sb.toString();
    }

    public static final Parcelable.Creator<Periodo> CREATOR = new Parcelable.Creator<Periodo>() {
        @Override
        public Periodo createFromParcel(Parcel source) {
            return new Periodo(source);
        }

        @Override
        public Periodo[] newArray(int size) {
            return new Periodo[size];
        }
    };
}
