/*
 * Wraps a nullable list of Estado options that implement OptionItem, with Gson reading id and
 * title from id_estado and descricao.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Estados(var estados: MutableList<Estado>? = null) {
    data class Estado(
        @SerializedName("id_estado") override var id: String? = null,
        @SerializedName("descricao") override var title: String? = null,
        @Expose(deserialize = false, serialize = false) override var description: String? = null,
    ) : OptionItem
}
