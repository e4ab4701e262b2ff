/*
 * Carries a reimbursement protocol's number and date, read from JSON with unknown properties
 * ignored, and passes them between Android components as a Parcelable that writes and reads
 * numero, then data.
 */
package br.com.lannevio.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.text.ParseException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReembolsoConfirmacaoTO implements Parcelable, Serializable {

    public static final String PARAM = "reembolsoConfirmacaoParam";

    public static final Parcelable.Creator<ReembolsoConfirmacaoTO> CREATOR = new Parcelable.Creator<ReembolsoConfirmacaoTO>() {
        public ReembolsoConfirmacaoTO createFromParcel(Parcel in) {
            return new ReembolsoConfirmacaoTO(in);
        }

        public ReembolsoConfirmacaoTO[] newArray(int size) {
            return new ReembolsoConfirmacaoTO[size];
        }

    };

    @JsonProperty("PROTOCOLO_NUMERO")
    private String numero;
    
    @JsonProperty("PROTOCOLO_DATA")
    private String data;
    
    public ReembolsoConfirmacaoTO(Parcel in) {
        readFromParcel(in);
    }

    public ReembolsoConfirmacaoTO() {
    	
    }


    /**
     * Returns null for blank data. Otherwise it parses the value with the YYYYtcMMtcDD pattern and
     * reformats it through DataHelper.format. If parsing throws ParseException, the stored text is
     * returned unchanged.
     */
    public String getDataFormatada(){
        if (StringHelper.isNotBlank(data)){
            try {
                return DataHelper.format( DataHelper.parse(data, DataHelper.FormatoData.YYYYtcMMtcDD) );
            }catch (ParseException e){
                return data;
            }
        } else {
            return null;
        }
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(numero);
        dest.writeString(data);
    }

    /**
     * Must read the fields in the same order that writeToParcel writes them.
     */
    private void readFromParcel(Parcel in) {
        numero = in.readString();
        data = in.readString();
    }

	public String getNumero() {
		return numero;
	}


	public void setNumero(String numero) {
		this.numero = numero;
	}


	public String getData() {
		return data;
	}


	public void setData(String data) {
		this.data = data;
	}

    @Override
    public int describeContents() {
        return 0;
    }
    
}
