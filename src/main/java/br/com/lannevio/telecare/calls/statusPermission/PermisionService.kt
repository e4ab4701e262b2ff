/*
 * Retrofit interface posting a Permission object as JSON to videocall/permission, with the reply
 * wrapped in the shared generic web-service type.
 */
package br.com.lannevio.telecare.calls.statusPermission

import br.com.lannevio.telecare.calls.model.Permission
import br.com.lannevio.util.RetornoSemListaGenericaCriticaWS
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PermisionService {

    @POST("videocall/permission")
    fun sendPermission(
        @Body permissionRequest: Permission
    ): Call<RetornoSemListaGenericaCriticaWS<Any, String>>

}
