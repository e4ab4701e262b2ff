/*
 * Holds one guide type read from JSON, skipping unknown JSON fields, and lets Android pass it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * order: the three nullable Ints through writeValue/readValue, then the String. CREATOR rebuilds
 * instances through that constructor.
 */
package br.com.lannevio.solicitacaoautorizacao.to

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TipoGuiaTO (
    @JsonProperty("id_tipo_guia"     ) val idTipoGuia     : Int?,
    @JsonProperty("id_operadora"     ) val idOperadora    : Int?,
    @JsonProperty("id_aplicacao"     ) val idAplicacao    : Int?,
    @JsonProperty("descricao"        ) val descricao      : String?
) : Parcelable {

    /**
     * The as? Int casts turn a null written by writeValue back into null, so missing ids stay
     * missing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(idTipoGuia)
        parcel.writeValue(idOperadora)
        parcel.writeValue(idAplicacao)
        parcel.writeString(descricao)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TipoGuiaTO> {
        const val PARAM = "TipoGuiaTO"

        override fun createFromParcel(parcel: Parcel): TipoGuiaTO {
            return TipoGuiaTO(parcel)
        }

        /**
         * Creates an empty array for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<TipoGuiaTO?> {
            return arrayOfNulls(size)
        }
    }
}
