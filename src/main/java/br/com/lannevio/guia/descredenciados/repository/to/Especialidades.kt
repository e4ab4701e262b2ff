/*
 * Wraps a nullable list of Especialidade options that implement OptionItem, with Gson reading id
 * and title from the keys id_especialidade and especialidade.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Especialidades(var especialidades: MutableList<Especialidade>? = null) {
    data class Especialidade(
        @SerializedName("id_especialidade") override var id: String? = null,
        @SerializedName("especialidade") override var title: String? = null,
        @Expose(deserialize = false, serialize = false) override var description: String? = null,
    ) : OptionItem

}
