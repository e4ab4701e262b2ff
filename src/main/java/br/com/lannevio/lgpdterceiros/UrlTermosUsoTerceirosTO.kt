/*
 * Carries the terms URL and the pending consent count read from the server reply by Jackson, with
 * the same snake_case names mapped for Gson. Unknown JSON fields are ignored, and either field
 * stays null when absent.
 */
package br.com.lannevio.lgpdterceiros

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class UrlTermosUsoTerceirosTO : Serializable {
    @SerializedName("consentimentos_pendentes")
    @JsonProperty("consentimentos_pendentes")
    var consentimentosPendentes: Int? = null

    @SerializedName("url")
    @JsonProperty("url")
    var url: String? = null
}
