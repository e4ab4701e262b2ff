package br.com.lannevio.alarme;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Leva o alarme como bytes no Intent do AlarmManager: a partir do Android N um Parcelable do app
 * nos extras de um PendingIntent nao pode ser lido pelo sistema.
 */
public class AlarmeParcelableUtil {

	public static byte[] marshall(Parcelable parcelable) {
		Parcel parcel = Parcel.obtain();
		// A flags value of 0 means a plain write, not a return value.
		parcelable.writeToParcel(parcel, 0);
		byte[] bytes = parcel.marshall();
		// The Parcel is recycled only after marshall() has produced the byte array.
		parcel.recycle();
		return bytes;
	}

	/**
	 * O Parcel volta posicionado no inicio, pronto para o construtor do TO ler.
	 */
	public static Parcel unmarshall(byte[] bytes) {
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		// unmarshall leaves the position at the end, so without this reset the read would start
		// past the data. The caller must recycle the Parcel.
		parcel.setDataPosition(0);
		return parcel;
	}
}
