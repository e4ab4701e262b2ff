/*
 * Holds the UI state of a voice call screen, deriving six visibility flags from one callStatus
 * LiveData. The init block registers changeViewState as a permanent observer and then sets
 * RINGING, so the flags match that state as soon as the model exists. sendCallStatus reports an
 * ActionStatus for the call's schedule id through SendCallStatusService. For NAO_ATENDIDA or
 * RECUSADA it first moves the status to FINISHING and, on success, to FINISHED, while a failure
 * sets msgFailed.
 */
package br.com.lannevio.telecare.calls.voiceCall

import android.util.Log
import androidx.lifecycle.MutableLiveData
import br.com.lannevio.telecare.calls.base.BaseCallViewModel
import br.com.lannevio.telecare.calls.base.status.CallStatus
import br.com.lannevio.telecare.calls.model.Call
import br.com.lannevio.telecare.calls.sendStatus.ActionStatus
import br.com.lannevio.telecare.calls.sendStatus.SendCallStatusService

class VoiceCallViewModel : BaseCallViewModel() {
    override val callStatus = MutableLiveData<CallStatus>()

    val callDetails = MutableLiveData<Call>()

    val isRinging = MutableLiveData<Boolean>(false)
    val isStatusTextVisible = MutableLiveData<Boolean>(false)
    val isStatusAnimationVisible = MutableLiveData<Boolean>(false)
    val isReady = MutableLiveData<Boolean>(false)
    val needsPermission = MutableLiveData<Boolean>(false)
    val isInCallControlsVisible = MutableLiveData<Boolean>(false)

    /**
     * No initial value, unlike the flags above; observers receive nothing until something sets
     * them.
     */
    val isMuted = MutableLiveData<Boolean>()
    val isSpeakerEnabled = MutableLiveData<Boolean>()

    init {
        callStatus.observeForever { callStatus ->
            changeViewState(callStatus)
        }
        callStatus.value = CallStatus.RINGING
    }

    fun sendCallStatus(actionStatus: ActionStatus){
        if(actionStatus == ActionStatus.NAO_ATENDIDA || actionStatus == ActionStatus.RECUSADA)
            callStatus.value =
                CallStatus.FINISHING
        // Falls back to an empty id when callDetails, its schedule or the id is null; the check
        // below then skips the request, so a NAO_ATENDIDA or RECUSADA call stays in FINISHING.
        val scheduleId: String = callDetails.value?.schedule?.scheduleId ?: ""
        Log.e("shceduleVoiceViewModel", "$scheduleId")
        if(scheduleId.count() > 0){
            SendCallStatusService.sendCallStatus(scheduleId, actionStatus, {
                // Only NAO_ATENDIDA and RECUSADA change state on success; any other ActionStatus
                // leaves callStatus as it is.
                when(actionStatus) {
                    ActionStatus.NAO_ATENDIDA, ActionStatus.RECUSADA -> {
                        callStatus.value = CallStatus.FINISHED
                    }
                }
            }, {
                // A failed request leaves callStatus untouched, for example still in FINISHING.
                msgFailed.value = "Ops! Algo deu errado, tente novamente!"
            })
        }
    }
    /**
     * Each listed branch sets all six flags, so no flag keeps a value from the previous state;
     * FINISHED and any other status fall to the empty else and leave the flags as they were.
     */
    private fun changeViewState(callStatus: CallStatus) {
        when (callStatus) {
            CallStatus.RINGING -> {
                isRinging.value = true
                isReady.value = false
                needsPermission.value = false
                isInCallControlsVisible.value = false
                isStatusTextVisible.value = false
                isStatusAnimationVisible.value = false
                Log.e("callStatus", "RINGING")
            }
            CallStatus.NEEDS_PERMISSION -> {
                needsPermission.value = true
                isRinging.value = false
                isReady.value = false
                isInCallControlsVisible.value = false
                isStatusTextVisible.value = false
                isStatusAnimationVisible.value = false
                Log.e("callStatus", "NEEDS_PERMISSION")
            }
            CallStatus.READY -> {
                needsPermission.value = false
                isRinging.value = false
                isReady.value = true
                isInCallControlsVisible.value = false
                isStatusTextVisible.value = true
                isStatusAnimationVisible.value = true
                Log.e("callStatus", "READY")
            }
            CallStatus.CONNECTED -> {
                isRinging.value = false
                isReady.value = true
                needsPermission.value = false
                isInCallControlsVisible.value = true
                isStatusTextVisible.value = true
                isStatusAnimationVisible.value = false
                Log.e("callStatus", "CONNECTED")
            }
            CallStatus.FINISHING -> {
                isRinging.value = false
                isReady.value = false
                needsPermission.value = false
                isInCallControlsVisible.value = false
                isStatusTextVisible.value = true
                isStatusAnimationVisible.value = true
                Log.e("callStatus", "FINISHING")
            }
            else -> {}
        }
    }
}
