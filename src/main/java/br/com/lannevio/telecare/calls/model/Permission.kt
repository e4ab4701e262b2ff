/*
 * Gson maps a permission JSON object onto four non-null string fields, renaming its snake_case
 * keys.
 */
package br.com.lannevio.telecare.calls.model

import com.google.gson.annotations.SerializedName

data class Permission(
        @SerializedName("caller_key")
        val key: String,
        @SerializedName("video_permission")
        val video: String,
        @SerializedName("audio_permission")
        val audio: String,
        @SerializedName("batery_permission")
        val bateria: String
)
