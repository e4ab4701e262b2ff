/*
 * Parcelable alarm record holding ids, an attached MedicamentoTO, a description, chosen weekdays
 * or an every-day flag, an enabled flag and a time value. writeToParcel and readFromParcel must
 * keep the same field order. getDaysDesc turns the weekday settings into a localized label.
 */
package br.com.lannevio.to;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.mobile.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class AlarmeTO implements Parcelable {

    public static final int MAX_DAYS = 7;

    public static final Creator<AlarmeTO> CREATOR = new Creator<AlarmeTO>() {
        @Override
        public AlarmeTO createFromParcel(Parcel source) {
            return new AlarmeTO(source);
        }

        @Override
        public AlarmeTO[] newArray(int size) {
            return new AlarmeTO[size];
        }
    };

    public static final String PARAM = "alarmeTOParam";

    private Integer idAlarme;
    private Integer idMedicamento;
    private MedicamentoTO medicamentoTO;
    private String descricao;
    private boolean isEveryday = true;
    /**
     * getDaysDesc reads these values as Calendar weekday constants, which also serve as indexes
     * into the short weekday names.
     */
    private HashSet<Integer> days = new HashSet<>();
    private boolean isEnabled = true;
    private Long hora;

    public AlarmeTO() {

    }

    public AlarmeTO(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that readFromParcel reads back one for one, so adding or
        // reordering a field means changing both methods. The booleans travel as 1 or 0, and the
        // boxed values and the set travel as serializables, so nulls come back as nulls.
        dest.writeSerializable(idAlarme);
        dest.writeSerializable(idMedicamento);
        dest.writeSerializable(medicamentoTO);
        dest.writeString(descricao);
        dest.writeInt(isEveryday ? 1 : 0);
        dest.writeSerializable(days);
        dest.writeInt(isEnabled ? 1 : 0);
        dest.writeSerializable(hora);
    }

    private void readFromParcel(Parcel source) {
        idAlarme = (Integer) source.readSerializable();
        idMedicamento = (Integer) source.readSerializable();
        medicamentoTO = (MedicamentoTO) source.readSerializable();
        descricao = source.readString();
        isEveryday = source.readInt() > 0;
        days = (HashSet<Integer>) source.readSerializable();
        isEnabled = source.readInt() > 0;
        hora = (Long) source.readSerializable();
    }

    public String getDaysDesc(Context context) {

        // The every-day flag wins over whatever the days set holds.
        if (isEveryday) {
            return context.getString(R.string.todos_os_dias);
        }

        // Exactly Sunday and Saturday gives the weekend label. Exactly five days with neither of
        // those gives the weekday label, because with Calendar weekday values the set can then
        // only hold Monday through Friday.
        if (getDays().size() == 2 && getDays().contains(Calendar.SUNDAY) && getDays().contains(Calendar.SATURDAY)) {
            return context.getString(R.string.fins_de_semana);
        }

        if (getDays().size() == 5 && !getDays().contains(Calendar.SUNDAY) && !getDays().contains(Calendar.SATURDAY)) {
            return context.getString(R.string.dias_de_semana);
        }

        // Any other set is sorted by Calendar number, so Sunday comes first, and the names are
        // joined with single spaces. For example, Monday and Wednesday in an English locale give
        // "MON WED", and an empty set gives an empty string.
        List<Integer> list = new ArrayList<>(days);

        Collections.sort(list);

        String descricao = "";
        boolean semEspaco = true;

        for (int day : list) {
            if (semEspaco) {
                semEspaco = false;
            } else {
                descricao += " ";
            }

            descricao += DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays()[day].toUpperCase(Locale.getDefault());

        }

        return descricao;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public HashSet<Integer> getDays() {
        return days;
    }

    public void setDays(HashSet<Integer> days) {
        this.days = days;
    }

    public boolean isEveryday() {
        return isEveryday;
    }

    public void setEveryday(boolean everyday) {
        isEveryday = everyday;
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

    public Integer getIdAlarme() {
        return idAlarme;
    }

    public void setIdAlarme(Integer idAlarme) {
        this.idAlarme = idAlarme;
    }

    public Long getHora() {
        return hora;
    }

    public void setHora(Long hora) {
        this.hora = hora;
    }
}
