/*
 * Holds the UI state for the call review screen and posts the rating to the review service.
 * sendCallReview hides the send button and shows loading, then sets either msgSuccess or msgFailed
 * from the result. On every failure path resetUi restores the button so the user can try again.
 */
package br.com.lannevio.telecare.calls.review

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.lannevio.Application
import br.com.lannevio.telecare.calls.review.request.CallReviewRequest
import br.com.lannevio.telecare.calls.review.service.CallReviewService
import br.com.lannevio.telecare.schedule.model.Schedule
import br.com.lannevio.telecare.utils.ServiceBase
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.extension.enqueue

class CallReviewViewModel : ViewModel() {

    val isLoading = MutableLiveData(false)
    val isButtonSendReviewVisible = MutableLiveData(false)
    val isReviewOpinionVisible = MutableLiveData(false)

    val msgSuccess = MutableLiveData<String>()
    val msgFailed = MutableLiveData<String>()
    val msgSuccessVisible = MutableLiveData(false)

    val scheduleDetails = MutableLiveData<Schedule>()

    /**
     * Created along with the ViewModel, using the base URL from CustomizacaoCliente.
     */
    val service: CallReviewService = ServiceBase.instance(
            Application.getAppContext(),
            CustomizacaoCliente(Application.getAppContext()).urlBaseMosia,
            CallReviewService::class.java,
            true)

    fun sendCallReview(score: Float, msgReview: String = "") {
        isLoading.value = true
        isButtonSendReviewVisible.value = false

        val scheduleId = scheduleDetails.value?.scheduleId
        // With no schedule id, no request is sent and the UI just returns to idle with the button
        // visible.
        if (scheduleId.isNullOrBlank()) {
            resetUi()
        } else {
            // The float rating is cut down to a whole number before it is sent as text, so 4.5
            // stars becomes "4".
            service.sendCallReview(CallReviewRequest(scheduleId, score.toInt().toString(), msgReview))
                    .enqueue({ response ->
                        if (response.isSuccessful && response.body() != null) {
                            msgSuccess.value = response.body()?.message
                                    ?: "Avaliação registrada com sucesso."
                            msgSuccessVisible.value = true
                            isLoading.value = false
                        } else {
                            msgFailed.value = response.body()?.message
                                    ?: "Ops! Algo deu errado, tente novamente mais tarde."
                            resetUi()
                        }
                    }, {
                        // Errors from the call end up here and get the same generic message as a
                        // failed response.
                        it.printStackTrace()
                        msgFailed.value = "Ops! Algo deu errado, tente novamente mais tarde."
                        resetUi()
                    })
        }
    }

    private fun resetUi() {
        isLoading.value = false
        isButtonSendReviewVisible.value = true
        msgSuccessVisible.value = false
    }
}
