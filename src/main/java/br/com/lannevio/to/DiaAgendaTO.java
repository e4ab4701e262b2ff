/*
 * Represents one schedule day: its date, start and end hours, an availability id and the list of
 * time slots. Jackson reads it from JSON and skips unknown keys, and it is passed around as a
 * Parcelable. getDtAgendaAsDate turns the text date into a Date using one shared yyyy-MM-dd
 * formatter.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.util.LogHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiaAgendaTO implements Parcelable {

    public static final String PARAM = "diaAgendaTOParam";
    /**
     * Static, so every instance parses with this one formatter, and dtAgenda is expected in
     * yyyy-MM-dd form.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @JsonProperty ("AGE_DTA")
    private String dtAgenda;
    @JsonProperty ("AGE_HR_FIN")
    private String hrFinal;
    @JsonProperty ("AGE_HR_INI")
    private String hrInicio;
    @JsonProperty ("DISP_ID")
    private String idDisponibilidade;
    @JsonProperty ("HORARIOS")
    private ArrayList<HorarioAgendaTO> horarioList;

    public DiaAgendaTO(Parcel in) {
        readFromParcel(in);
    }
    public DiaAgendaTO () {}

    public DiaAgendaTO(String dtAgenda) {
        this.dtAgenda = dtAgenda;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four strings are written first and the slot list last as a single Serializable.
     * HorarioAgendaTO must therefore be serializable for the write to succeed, and readFromParcel
     * reads back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dtAgenda);
        dest.writeString(hrFinal);
        dest.writeString(hrInicio);
        dest.writeString(idDisponibilidade);
        dest.writeSerializable (horarioList);
    }

    private void readFromParcel (Parcel in) {
        dtAgenda = in.readString();
        hrFinal = in.readString();
        hrInicio = in.readString();
        idDisponibilidade = in.readString();
        // The cast is unchecked: the list comes back as it was written, including null when none
        // was set.
        horarioList = (ArrayList<HorarioAgendaTO>)in.readSerializable ();
    }

    public static final Parcelable.Creator<DiaAgendaTO> CREATOR
            = new Parcelable.Creator<DiaAgendaTO>() {
        public DiaAgendaTO createFromParcel(Parcel in) {
            return new DiaAgendaTO(in);
        }

        public DiaAgendaTO[] newArray(int size) {
            return new DiaAgendaTO[size];
        }
    };

    /**
     * Returns null both when no date is set and when the text does not parse. The parse error is
     * only logged, so callers cannot tell the two cases apart.
     */
    public Date getDtAgendaAsDate () {
        if (dtAgenda == null) return null;
        try {
            return sdf.parse(dtAgenda);
        } catch (ParseException e) {
            LogHelper.log (e);
        }
        return null;
    }

    public String getDtAgenda() {
        return dtAgenda;
    }

    public void setDtAgenda(String dtAgenda) {
        this.dtAgenda = dtAgenda;
    }

    public String getHrFinal() {
        return hrFinal;
    }

    public void setHrFinal(String hrFinal) {
        this.hrFinal = hrFinal;
    }

    public String getHrInicio() {
        return hrInicio;
    }

    public void setHrInicio(String hrInicio) {
        this.hrInicio = hrInicio;
    }

    public String getIdDisponibilidade() {
        return idDisponibilidade;
    }

    public void setIdDisponibilidade(String idDisponibilidade) {
        this.idDisponibilidade = idDisponibilidade;
    }

    public ArrayList<HorarioAgendaTO> getHorarioList() {
        return horarioList;
    }

    public void setHorarioList(ArrayList<HorarioAgendaTO> horarioList) {
        this.horarioList = horarioList;
    }
}
