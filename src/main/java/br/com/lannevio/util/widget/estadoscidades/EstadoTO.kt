/*
 * Holds one state read through Gson, using the JSON keys given in @SerializedName. It is
 * Serializable so it can be sent as an Intent extra. Only id may be null.
 */
package br.com.lannevio.util.widget.estadoscidades

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Transfer object dos estados
 */
data class EstadoTO(
    @SerializedName("id")
    val id: String?,
    @SerializedName("nome")
    val nome: String,
    @SerializedName("uf")
    val uf: String,
    @SerializedName("codigo_ibge")
    val codigoIbge: String): Serializable {

    companion object {
        /**
         * Extra key that, when present, puts the picker in state mode. The same key carries the
         * chosen state back to the caller.
         */
        const val PARAM = "estado_to"
    }
}
