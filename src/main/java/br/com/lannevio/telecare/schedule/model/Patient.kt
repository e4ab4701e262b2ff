/*
 * Carries a patient's data under the JSON keys given in each annotation. Every field but avatar is
 * non-null, and avatar is an empty string when built without one.
 */
package br.com.lannevio.telecare.schedule.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Patient(
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("cellphone")
    val cellphone: String,
    @SerializedName("registry")
    val registry: String,
    @SerializedName("document")
    val document: String,
    @SerializedName("unique_identifier")
    val uniqueIdentifier: String,
    @SerializedName("avatar")
    val avatar: String? = ""
) : Serializable
