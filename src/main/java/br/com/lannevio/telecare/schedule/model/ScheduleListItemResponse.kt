/*
 * Pairs one schedule with its patient and professional as a list entry; absent keys stay null.
 */
package br.com.lannevio.telecare.schedule.model

import com.google.gson.annotations.SerializedName

data class ScheduleListItemResponse(
   @SerializedName("schedule") val schedule: Schedule? = null,
   @SerializedName("patient") val patient: Patient? = null,
   @SerializedName("professional") val professional: Professional? = null
)
