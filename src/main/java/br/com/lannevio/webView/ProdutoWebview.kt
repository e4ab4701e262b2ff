/*
 * Retrofit form POST to the base URL itself (path "."), sending meta_login and id_operadora and
 * expecting a wrapped UrlWrapper list.
 */
package br.com.lannevio.webView

import br.com.lannevio.util.RetornoSemListaGenericWS
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ProdutoWebview {
    @FormUrlEncoded
    @POST(".")
    fun func76(
        @Field("meta_login") metaLogin: String,
        @Field("id_operadora") idOperadora: String
    ): Call<RetornoSemListaGenericWS<List<UrlWrapper>, String>>
}
