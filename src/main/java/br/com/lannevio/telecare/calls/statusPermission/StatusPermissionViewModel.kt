/*
 * ViewModel that posts a call-permission status to the server, building its own Retrofit
 * PermisionService when constructed.
 */
package br.com.lannevio.telecare.calls.statusPermission

import androidx.lifecycle.ViewModel
import br.com.lannevio.Application
import br.com.lannevio.telecare.calls.model.Permission
import br.com.lannevio.telecare.utils.ServiceBase
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.extension.enqueue

class StatusPermissionViewModel : ViewModel() {

    val service: PermisionService

    /**
     * Runs for each ViewModel instance, so every new instance reads the base URL and builds a
     * fresh service.
     */
    init {
        val urlBaseMosia = CustomizacaoCliente(Application.getAppContext()).urlBaseMosia
        service = ServiceBase.instance<PermisionService>(
            Application.getAppContext(),
            urlBaseMosia,
            PermisionService::class.java,
            true
        )
    }

   fun sendPermissionStatus(status: Permission) {
       // No result reaches the caller, and transport errors are only printed as a stack trace.
       service.sendPermission(status).enqueue(
           success = {
               if (it.isSuccessful() && it.body() != null) {
                   it.body()?.getData()
               }
           },
           error = {
               it.printStackTrace()
           })
    }
}
