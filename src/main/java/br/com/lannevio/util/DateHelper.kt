/*
 * Shifts a millisecond timestamp held as a string. addMilesecondsToTimestamp parses it to a Date,
 * adds the offset, converts the result to a Timestamp and returns its millis as a string. Each
 * helper returns null on any exception, and a null at any step yields an empty string.
 */
package br.com.lannevio.util

import br.com.lannevio.util.extension.empty
import java.sql.Timestamp
import java.util.Date

class DateHelper {

    fun convertTimestampToDate(stringTimestamp: String): Date? {
        try {
            return Date(stringTimestamp.toLong())
        } catch (e: Exception) {
            return null
        }
    }

    fun addMilesecondsToDate(mileseconds: Long, data: Date): Date? {
        try {
            return Date(data.time + mileseconds)
        } catch (e: Exception) {
            return null
        }
    }

    fun convertDateToTimestamp(data: Date): Timestamp? {
        try {
            return Timestamp(data.time)
        } catch (e: Exception) {
            return null
        }
    }

    // region PUBLIC METHODS

    fun addMilesecondsToTimestamp(mileseconds: Long, stringTimestamp: String): String {
        // Example: "1000" with 500 gives a Date at 1500 ms, which is returned as "1500".
        val dataRetorno: Date? = convertTimestampToDate(stringTimestamp)?.let { addMilesecondsToDate(mileseconds, it) }
        dataRetorno?.let {
            val retorno = convertDateToTimestamp(dataRetorno)
            return retorno!!.time.toString()
        } ?: return String.empty
    }

    // endregion
}
