/*
 * Holds one schedule entry as Gson decodes it from the service's JSON, with each property bound to
 * its snake_case key by @SerializedName. Properties are read-only vals with defaults, so a key
 * missing from the JSON leaves an empty string or null, while Gson fills the keys it finds by
 * reflection.
 */
package br.com.lannevio.telecare.schedule.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigInteger

/**
 * Serializable, so instances can go through Java serialization; that also needs any non-null
 * Messages, Patient, Professional or Meeting held here to be serializable, or writing fails.
 */
class Schedule : Serializable {
    @SerializedName("schedule_id")
    val scheduleId: String = ""

    @SerializedName("schedule_id_integration")
    val scheduleIdIntegration: String = ""

    @SerializedName("agent_user_id")
    val agentUserId: String = ""

    @SerializedName("protocol")
    val protocol: String = ""

    @SerializedName("date")
    val date: BigInteger? = null

    @SerializedName("date_formatted")
    val dateFormatted: String = ""

    @SerializedName("date_end_formatted")
    val dateEndFormatted: String = ""

    @SerializedName("date_remaining")
    val dateRemaining: String = ""

    @SerializedName("type")
    val type: String? = null

    @SerializedName("schedule_type")
    val scheduleType: String = ""

    @SerializedName("status")
    val status: String? = null

    @SerializedName("messages")
    val messages: Messages? = null

    /**
     * Bound to message_detail, not messages_detail, and uses the same Messages type as messages.
     */
    @SerializedName("message_detail")
    val messagesDetail: Messages? = null

    @SerializedName("url")
    val url: String? = null

    @SerializedName("patient")
    val patient: Patient? = null

    @SerializedName("professional")
    val professional: Professional? = null

    @SerializedName("meeting")
    val meeting: Meeting? = null

    @SerializedName("schedule_interval")
    val scheduleInterval: BigInteger? = null

    @SerializedName("contract_id")
    val contractId: Int? = null

    /**
     * Null when the key is absent, so callers must handle null apart from false; the same holds
     * for the other Boolean? flags.
     */
    @SerializedName("waiting_room")
    val waitingRoom: Boolean? = null

    /**
     * Title and, on the next property, description of the waiting room, kept under the txt names
     * as they stand.
     */
    @SerializedName("waiting_room_title")
    val txtTituloRoom: String? = null

    @SerializedName("waiting_room_description")
    val txtSubTituloRoom: String? = null

    // nome do botão
    @SerializedName("waiting_room_button_name")
    val waitingRoomButtonName: String? = null

    @SerializedName("exibe_avaliacao")
    val displayRating: Boolean? = null

    // exibe bloqueio familiar
    @SerializedName("restrict_to_family_group")
    val restrictFamilyGroup: Boolean? = null

    // data em que o horário foi criado
    @SerializedName("created_at")
    val createdAt: BigInteger? = null
}
