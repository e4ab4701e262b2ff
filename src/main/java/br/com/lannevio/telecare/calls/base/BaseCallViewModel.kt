/*
 * Base view model that holds the call status LiveData each subclass must provide, the failure
 * message set on OpenTok errors, and a ScheduleService built when the view model is constructed.
 */
package br.com.lannevio.telecare.calls.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.lannevio.Application
import br.com.lannevio.telecare.calls.base.status.CallStatus
import br.com.lannevio.telecare.schedule.service.ScheduleService
import br.com.lannevio.telecare.utils.ServiceBase
import br.com.lannevio.util.CustomizacaoCliente

abstract class BaseCallViewModel : ViewModel() {
    val msgFailed = MutableLiveData<String>()
    val service: ScheduleService

    abstract val callStatus: MutableLiveData<CallStatus>

    init {

        val customizacaoCliente = CustomizacaoCliente(Application.getAppContext())
        val urlBase: String = customizacaoCliente.urlBaseMosia
        // The service uses the application context and the customer's urlBaseMosia as base URL.
        service = ServiceBase.instance(Application.getAppContext(), urlBase, ScheduleService::class.java, true)
    }
}
