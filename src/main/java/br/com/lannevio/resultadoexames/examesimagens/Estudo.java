/*
 * Parcelable holder of three strings: a series UID, a series description and a study description.
 * The fields can only be read through getters, and only the Parcel constructor assigns them.
 */
package br.com.lannevio.resultadoexames.examesimagens;

import android.os.Parcel;
import android.os.Parcelable;

public class Estudo implements Parcelable {

    /**
     * Public string constant offered for other code to use alongside this class.
     */
    public static final String PARAM = "paramEstudo";

    private String seriesUID;
    private String seriesDescription;
    private String studyDescription;

    /**
     * Leaves all three fields null, since the class has no setters.
     */
    public Estudo() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; the two methods must change
     * together.
     */
    protected Estudo(Parcel in) {
        seriesUID = in.readString();
        seriesDescription = in.readString();
        studyDescription = in.readString();
    }

    public static final Creator<Estudo> CREATOR = new Creator<Estudo>() {
        @Override
        public Estudo createFromParcel(Parcel in) {
            return new Estudo(in);
        }

        @Override
        public Estudo[] newArray(int size) {
            return new Estudo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seriesUID);
        dest.writeString(seriesDescription);
        dest.writeString(studyDescription);
    }

    public String getSeriesUID() {
        return seriesUID;
    }

    public String getSeriesDescription() {
        return seriesDescription;
    }

    public String getStudyDescription() {
        return studyDescription;
    }
}
