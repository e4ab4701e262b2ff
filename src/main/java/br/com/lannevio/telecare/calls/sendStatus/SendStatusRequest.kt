/*
 * Gson body pairing a schedule id with the call outcome under snake_case JSON keys.
 */
package br.com.lannevio.telecare.calls.sendStatus

import com.google.gson.annotations.SerializedName

data class SendStatusRequest(
    @SerializedName("schedule_id")
    val scheduleId: String,
    @SerializedName("voice_call_status")
    val voiceCallStatus: String
)
