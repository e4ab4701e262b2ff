/*
 * Gson body for rating a call; all three values are sent as strings under the annotated JSON keys.
 */
package br.com.lannevio.telecare.calls.review.request

import com.google.gson.annotations.SerializedName

data class CallReviewRequest(
    @SerializedName("schedule_id")
    val scheduleId: String,
    @SerializedName("nota")
    val nota : String,
    @SerializedName("observacao")
    val observacao : String
)
