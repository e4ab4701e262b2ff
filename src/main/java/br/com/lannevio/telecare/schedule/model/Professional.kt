/*
 * Carries a professional's data, with the council registration nested as a Council object. Avatar
 * is nullable and is an empty string when built without one.
 */
package br.com.lannevio.telecare.schedule.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Professional(
    @SerializedName("name")
    val name: String,
    @SerializedName("council")
    val council: Council,
    @SerializedName("specialty")
    val specialty: String,
    @SerializedName("specialtyId")
    val specialtyId: String,
    @SerializedName("id_integration")
    val idIntegration: String,
    @SerializedName("avatar")
    val avatar: String? = ""
) : Serializable {
    /**
     * Read from the object under Professional's council key, holding its number, abbreviation and
     * federal_unit.
     */
    data class Council(
        @SerializedName("number")
        val number: String,
        @SerializedName("abbreviation")
        val abbreviation: String,
        @SerializedName("federal_unit")
        val federalUnit: String
    ) : Serializable
}
