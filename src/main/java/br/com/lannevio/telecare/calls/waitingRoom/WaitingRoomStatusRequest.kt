/*
 * Gson body pairing a boolean status with the schedule id it applies to.
 */
package br.com.lannevio.telecare.calls.waitingRoom

import com.google.gson.annotations.SerializedName

data class WaitingRoomStatusRequest(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("schedule_id")
    val scheduleId: String
)
