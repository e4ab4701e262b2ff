/*
 * Gson maps a waiting room reply to whether the doctor room is allowed, plus its accompanying
 * messages.
 */
package br.com.lannevio.telecare.calls.waitingRoom

import br.com.lannevio.telecare.schedule.model.Messages
import com.google.gson.annotations.SerializedName

data class WaitingRoomResponse(
    @SerializedName("is_allowed_doctor_room")
    val isAllowedDoctorRoom: Boolean,
    @SerializedName("messages")
    val messages: Messages
)
