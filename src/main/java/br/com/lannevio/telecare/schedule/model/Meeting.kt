/*
 * Holds a meeting's api_key, sessionId and token. All three are nullable and use the same JSON
 * keys under both Gson and Jackson.
 */
package br.com.lannevio.telecare.schedule.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Meeting(
    @SerializedName("api_key") @JsonProperty("api_key")
    val apiKey: String?,
    @SerializedName("sessionId") @JsonProperty("sessionId")
    val sessionId: String?,
    @SerializedName("token") @JsonProperty("token")
    val token: String?
): Serializable
