/*
 * Holds the server's reply flag saying whether the photo upload was queued.
 */
package br.com.lannevio.biometriafacial.tirarfotos

import com.google.gson.annotations.SerializedName

data class BiometriaEnviaTO(

    @SerializedName("envio_enfileirado")
    var envioEnfileirado: Boolean

)
