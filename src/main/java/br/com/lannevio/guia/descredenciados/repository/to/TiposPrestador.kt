/*
 * Wraps the provider-type list read from the tipo_prestador key, with each entry serving as an
 * OptionItem.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TiposPrestador (
        @SerializedName("tipo_prestador")
        var tiposPrestador : List<TipoPrestador>? = null) {

        data class TipoPrestador(
            @SerializedName("id_tipo_prestador")
            override var id : String? = null,
            @SerializedName("tipo_prestador")
            override var title : String? = null,
            @Expose(deserialize = false, serialize = false)
            override var description : String? = null) : OptionItem
}
