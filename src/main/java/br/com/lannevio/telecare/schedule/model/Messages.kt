package br.com.lannevio.telecare.schedule.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The texts the telecare screens show for a schedule: title, subtitle and description. Any of
 * them is null when the server leaves it out.
 */
class Messages : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("description")
    var description: String? = null
}
