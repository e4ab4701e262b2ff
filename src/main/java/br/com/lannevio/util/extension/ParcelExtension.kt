package br.com.lannevio.util.extension

import android.os.Parcel
import java.util.Date

/**
 * Grava a data como milissegundos; nula vira -1.
 */
fun Parcel.writeDate(date: Date?) {
    // Must be read back with readDate, in the same position in the write order.
    writeLong(date?.time ?: -1L)
}

/**
 * Le a data gravada por writeDate; -1 volta como null.
 */
fun Parcel.readDate(): Date? {
    // Any other value becomes a Date, including 0.
    val time = readLong()
    return if (time == -1L) null else Date(time)
}
