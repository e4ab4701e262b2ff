/*
 * Formats space-separated date strings for display, taking the date, time and weekday parts by
 * position, so input must hold them in that order. Null or empty input yields "--", and a string
 * with too few parts makes the split index throw.
 */
package br.com.lannevio.telecare.utils

import java.text.SimpleDateFormat
import java.util.Locale

fun String?.getDateMonthLiteral(): String {
    if (this == null || this.isEmpty()) {
        return "--"
    }

    val dateBase = Locale("pt", "BR")
    val expectedPattern = "dd/MM/yyyy"
    val formatDateBase = SimpleDateFormat(expectedPattern, dateBase)
    // Only the text before the first space is parsed; "dd MMM" in the Brazilian locale gives the
    // day and abbreviated month name, then each word is capitalized.
    val date = formatDateBase.parse(this.split(" ")[0])
    val formatter = SimpleDateFormat("dd MMM", dateBase)
    val output = formatter.format(date)
    return output.capitalizeWords()
}

fun String?.getFormattedTime(): String {

    if (this == null || this.isEmpty()) {
        return "--"
    }

    val time = this.split(" ")[1]
    return "${time}h"
}

fun String?.getFormattedTimeSh(): String {

    if (this == null || this.isEmpty()) {
        return "--"
    }

    val time = this.split(" ")[1]
    return "${time}"
}

fun String?.getWeekdays(): String {

    if (this == null || this.isEmpty()) {
        return "--"
    }

    return this.split(" ")[2]
}

fun String?.getIntervalFormattedTime(endDate: String): String {

    if (this == null || this.isEmpty()) {
        return "--"
    }

    val startTime = this.split(" ")
    val endTime = endDate.split(" ")

    // Builds "date - start às end" from the first two parts of each string; endDate's date part is
    // dropped.
    return "${startTime[0]} - ${startTime[1]} às ${endTime[1]}"
}

/**
 * Lowercases the whole string first, so only each word's first letter ends up upper case.
 */
fun String.capitalizeWords(): String = this.toLowerCase(java.util.Locale("pt", "BR")).split(" ").joinToString(" ") { it.capitalize(Locale("pt", "BR")) }
