/*
 * Loads the current user's telecare schedules for the window from today to 20 days ahead. It
 * publishes the list, a loading flag, an empty flag and the text to show when nothing is
 * scheduled. getTelecareSchedules resets the flags, formats the two dates and requests the list
 * with the caller key. A successful response whose status is true publishes the list, even when it
 * is empty, and sets the empty flag and text for an empty list. A network error marks the result
 * as empty with blank text. The loading flag is cleared after every response and error.
 */
package br.com.lannevio.telecare.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.lannevio.Application
import br.com.lannevio.mosia.MosiaHelper
import br.com.lannevio.persistencia.dao.UsuarioDAO
import br.com.lannevio.telecare.schedule.model.ScheduleListItemResponse
import br.com.lannevio.telecare.schedule.service.ScheduleService
import br.com.lannevio.telecare.utils.ServiceBase
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.extension.enqueue
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TelecareSchedulesViewModel(): ViewModel() {

    private val schedules = MutableLiveData<List<ScheduleListItemResponse>>()
    private val isLoading = MutableLiveData<Boolean>()
    private val isEmpty = MutableLiveData<Boolean>()
    private val textIsEmpty = MutableLiveData<String>()

    private val service = ServiceBase.instance(
            Application.getAppContext(),
            CustomizacaoCliente(Application.getAppContext()).getUrlBaseMosia(),
            ScheduleService::class.java,
            true
        )


    fun getSchedules(): MutableLiveData<List<ScheduleListItemResponse>> {
        return schedules
    }


    fun isLoading(): MutableLiveData<Boolean> {
        return isLoading
    }

    fun isEmpty(): MutableLiveData<Boolean> {
        return isEmpty
    }

    fun getTextIsEmpty(): MutableLiveData<String> {
        return textIsEmpty
    }

    fun getService(): ScheduleService {
        return service
    }

    fun getTelecareSchedules(){

        isLoading.value = true
        // The empty flag is cleared on every call so an earlier empty result does not persist
        // while the new request runs.
        isEmpty.value = false
        val usuario = UsuarioDAO(Application.getAppContext()).findUsuario()

        // Dates are sent as year-month-day text.
        val formatDate = SimpleDateFormat("yyyy-MM-dd", Locale("pt", "BR"))

        val calendar = Calendar.getInstance()
        // todayDate is read before the calendar is moved, because add changes the same Calendar
        // instance.
        val todayDate = formatDate.format(calendar.time)

        // Adding by day of year rolls over month and year ends, so the 25th of a 31-day month
        // becomes the 14th of the next month.
        calendar.add(Calendar.DAY_OF_YEAR, 20)
        val finalDate = formatDate.format(calendar.time)

        val callerKey = MosiaHelper.getMosiaCallerKey(Application.getAppContext())

        service.getScheduleList(callerKey,"$todayDate","$finalDate").enqueue(
            onResponse = { response ->
                val data = response.body()
                if(data != null && response.isSuccessful){
                    // status is compared with true, so both false and null count as failure: the
                    // list is not updated and the empty flag stays false.
                    if(data.status == true){
                        if(data.data.isEmpty()){
                            isEmpty.value = true
                            // A missing server message gives empty text rather than null.
                            textIsEmpty.value = data.mensagem ?: ""
                        }
                        // An empty list is still published so the screen clears any earlier items.
                        schedules.value = data.data
                    }
                }
                isLoading.value = false
            },
            onError = {
                isEmpty.value = true
                textIsEmpty.value = ""
                isLoading.value = false
            }
        )

    }

}
