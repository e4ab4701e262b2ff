/*
 * Fetches the details of one schedule and exposes them through LiveData, together with a loading
 * flag and a failure message. A screen calls getScheduleDetails with an id, which raises the
 * loading flag and enqueues the request. A successful response with a body publishes the schedule
 * and its messages. A server failure or a network error publishes only the failure text. The
 * loading flag is cleared on every path.
 */
package br.com.lannevio.telecare.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.lannevio.Application
import br.com.lannevio.telecare.schedule.model.Messages
import br.com.lannevio.telecare.schedule.model.Schedule
import br.com.lannevio.telecare.schedule.service.ScheduleService
import br.com.lannevio.telecare.utils.ServiceBase
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.extension.enqueue

class TelecareSchedulesDetailsViewModel : ViewModel(){

    private val scheduleDetails = MutableLiveData<Schedule>()
    private val messages = MutableLiveData<Messages>()
    private val isLoading = MutableLiveData<Boolean>()
    private val msgFailed = MutableLiveData<String>()

    /**
     * Built once when the view model is created, using the base URL from the client customization,
     * and shared by every request this instance makes.
     */
    private val service =
        ServiceBase.instance(
            Application.getAppContext(),
            CustomizacaoCliente(Application.getAppContext()).getUrlBaseMosia(),
            ScheduleService::class.java,
            true
        )

    fun getScheduleDetails(scheduleId : String){

        isLoading.value = true
        service.getScheduleDetails(scheduleId).enqueue(
            onResponse = { response ->
                val ws = response.body()
                if (response.isSuccessful && response.body() != null) {
                    // The schedule and its messages both come from the same response data, so
                    // observers of both receive values from a single response.
                    scheduleDetails.value = ws?.data
                    messages.value = response.body()?.data?.messages
                    isLoading.value = false
                }
                else {
                    // The server's mensagem is preferred; the fixed Portuguese text is the
                    // fallback. isLoading is reset on this path as well.
                    msgFailed.value = ws?.mensagem ?: "Ops! Algo deu errado, tente novamente mais tarde."
                    isLoading.value = false
                }
            },
            onError = { throwable ->
                throwable.printStackTrace()
                msgFailed.value = "Ops! Algo deu errado, tente novamente mais tarde."
                isLoading.value = false
            }
        )


    }

    /**
     * The mutable LiveData itself is returned, so any caller can also write to it.
     */
    fun getScheduleDetails(): MutableLiveData<Schedule> {
        return scheduleDetails
    }

    fun getMessages(): MutableLiveData<Messages> {
        return messages
    }

    fun isLoading(): MutableLiveData<Boolean> {
        return isLoading
    }

    fun getMsgFailed(): MutableLiveData<String> {
        return msgFailed
    }

    /**
     * Returns the same service instance this view model uses for its own requests.
     */
    fun getService(): ScheduleService{
        return service
    }



}
