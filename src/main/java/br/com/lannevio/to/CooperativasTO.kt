/*
 * Jackson-mapped record for a cooperative's card data. Each JSON key is bound explicitly through
 * @JsonProperty, and every field is nullable, so a key missing from the payload becomes null
 * rather than failing.
 */
package br.com.lannevio.to

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys in the payload are skipped instead of raising an error during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CooperativasTO(@JsonProperty("seed") val seed: String?,
                          @JsonProperty("unimedContratada") val unimedContratada: String?,
                          @JsonProperty("convenioAnsContratada") val convenioAnsContratada: String?,
                          @JsonProperty("layoutCartaoVirtual") val layoutCartaoVirtual: String?,
                          @JsonProperty("nomeCartao") val nomeCartao: String?,
                          @JsonProperty("nomeSocialCartao") val nomeSocialCartao: String?
)
