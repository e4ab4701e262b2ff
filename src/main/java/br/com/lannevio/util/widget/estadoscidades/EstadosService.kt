/*
 * Declares the two Retrofit GET calls that return the state list and the city list, each wrapped
 * with a CriticaTO. Each call takes its URL at call time.
 */
package br.com.lannevio.util.widget.estadoscidades

import br.com.lannevio.to.CriticaTO
import br.com.lannevio.util.RetornoListaComCriticaGenericWS
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface EstadosService {

    @GET
    fun consultarEstados(
        @Url url: String,
        @Query("id_operadora") idOperadora: Int
    ): Call<RetornoListaComCriticaGenericWS<EstadoTO, CriticaTO>>

    /**
     * id_estado and uf default to null. Retrofit leaves null query parameters out of the URL, so
     * either filter may be omitted.
     */
    @GET
    fun consultarCidades(
        @Url url: String,
        @Query("id_operadora") idOperadora: Int,
        @Query("id_estado") idEstado: String? = null,
        @Query("uf") uf: String? = null
    ): Call<RetornoListaComCriticaGenericWS<CidadeTO, CriticaTO>>

}
