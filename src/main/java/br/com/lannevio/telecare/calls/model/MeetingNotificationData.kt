package br.com.lannevio.telecare.calls.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The "meeting" part of a call push: the video session the call joins, filled by Jackson by JSON key.
 */
class MeetingNotificationData {

    /**
     * The keys mix snake case and camel case; each annotation must match its key exactly.
     */
    @JsonProperty("api_key")
    var apiKey: String? = null

    @JsonProperty("sessionId")
    var sessionId: String? = null

    @JsonProperty("token")
    var token: String? = null
}
