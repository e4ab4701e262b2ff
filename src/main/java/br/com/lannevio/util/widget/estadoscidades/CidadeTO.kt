/*
 * Holds one city read through Gson, using the JSON keys given in @SerializedName. It is
 * Serializable so it can be sent as an Intent extra.
 */
package br.com.lannevio.util.widget.estadoscidades

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Transfer Object das cidade
 */
data class CidadeTO(
    @SerializedName("id")
    val id : String,
    @SerializedName("id_estados")
    val idEstados : Int,
    @SerializedName("nome")
    val nome : String,
    @SerializedName("codigo_IBGE")
    val codigoIbge : String,
    @SerializedName("codigo_uf")
    val codigoUf : Int): Serializable {

    companion object {
        /**
         * Extra key for a chosen city. The state picker also uses this key to pass the EstadoTO
         * whose cities should be listed.
         */
        const val PARAM = "cidade_to"
    }
}
