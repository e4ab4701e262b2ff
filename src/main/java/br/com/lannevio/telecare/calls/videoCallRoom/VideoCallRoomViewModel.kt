/*
 * A view model for the video call room screen that fetches schedule details through the inherited
 * service, reports whether the patient is in the waiting room, and turns each CallStatus into
 * boolean LiveData flags for the view to observe. callStatus drives the flags: every value set on
 * it runs changeViewState through the observer registered in init. loadScheduleDetails and
 * sendWaitingRoomStatus change the status from their network callbacks. loadPatient only fills
 * patient and never touches the status.
 */
package br.com.lannevio.telecare.calls.videoCallRoom

import androidx.lifecycle.MutableLiveData
import br.com.lannevio.telecare.calls.base.BaseCallViewModel
import br.com.lannevio.telecare.calls.base.status.CallStatus
import br.com.lannevio.telecare.calls.waitingRoom.WaitingRoomStatusRequest
import br.com.lannevio.telecare.schedule.model.Messages
import br.com.lannevio.telecare.schedule.model.Schedule
import br.com.lannevio.util.extension.enqueue

class VideoCallRoomViewModel : BaseCallViewModel() {

    val scheduleDetails = MutableLiveData<Schedule?>()
    val patient = MutableLiveData<Schedule?>()
    val messages = MutableLiveData<Messages>()

    /**
     * Starts at LOADING. observeForever delivers the current value at once, so the loading flags
     * are applied as soon as the object is built.
     */
    override val callStatus: MutableLiveData<CallStatus> = MutableLiveData(CallStatus.LOADING)

    val isLoading = MutableLiveData(false)
    val isReady = MutableLiveData(false)
    val needsPermission = MutableLiveData(false)
    val isBottomSheetVisible = MutableLiveData(false)
    val isInCall = MutableLiveData(false)
    val isInForeground = MutableLiveData(true)
    /**
     * Stays true until a successful detail response sets it from the body's status flag.
     */
    val isError = MutableLiveData(true)
    val isMuted = MutableLiveData<Boolean>()
    val isCamDisabled = MutableLiveData<Boolean>()
    val isWattingRoom = MutableLiveData(false)

    val disconectRoom = MutableLiveData(false)
    val disconectDoctor = MutableLiveData(false)
    val accessDenied = MutableLiveData(false)

    init {
        // Property initializers and init run in declaration order, so every flag above already
        // exists when this observer first fires with LOADING.
        callStatus.observeForever { changeViewState(it) }
    }

    /**
     * Passing looading as false refreshes the data without putting the screen back into its
     * loading state.
     */
    fun loadScheduleDetails(scheduleId: String, looading: Boolean) {
        if(looading) {
            callStatus.value = CallStatus.LOADING
        }
        service.getScheduleDetails(scheduleId).enqueue(
            onSuccess = { response ->
                if (response.isSuccessful && response.body() != null) {
                    scheduleDetails.value = response.body()?.data
                    messages.value = response.body()?.data?.messages
                    // A successful call sets isError to the inverse of the body's status but
                    // leaves callStatus unchanged, even when that status is false.
                    isError.value = !(response.body()!!.status)
                } else {
                    callStatus.value = CallStatus.ERRO_DETAIL
                    // Falls back to the fixed message when the body, or its mensagem, is null.
                    msgFailed.value = response.body()?.mensagem ?: "Ops! Algo deu errado, tente novamente mais tarde."
                    isError.value = true
                }
            },
            onError = {
                it.printStackTrace()
                msgFailed.value = "Ops! Algo deu errado, tente novamente mais tarde."
                callStatus.value = CallStatus.ERRO_DETAIL
                isError.value = true
            }
        )
    }

    /**
     * Uses the same endpoint as loadScheduleDetails but writes only patient. Any failure sets
     * patient to null and changes no status, so observers see null rather than an error.
     */
    fun loadPatient(scheduleId: String) {
        service.getScheduleDetails(scheduleId).enqueue(
            onSuccess = { response ->
                if (response.isSuccessful && response.body() != null) {
                    patient.value = response.body()?.data
                } else {
                    patient.value = null
                }
            },
            onError = {
                patient.value = null
            }
        )
    }


    /**
     * Reports the waiting-room state for the schedule. A failure is only printed, so the flags and
     * messages keep their current values.
     */
    fun sendWaitingRoomStatus(isInWaitingRoom: Boolean, scheduleId: String) {
        service.sendWaitingRoomStatus(WaitingRoomStatusRequest(isInWaitingRoom,scheduleId)).enqueue(
            onSuccess = { response ->
                if (response.isSuccessful && response.body() != null) {
                    val wsResponse = response.body()
                    val data = wsResponse?.data

                    if (data != null && data.isAllowedDoctorRoom) {
                         // Only READY moves to CONNECTING. For example, if the status is LOADING
                         // or CONNECTED, an allowed doctor room is ignored, so repeated reports
                         // don't restart a call in progress.
                         if(callStatus.value == CallStatus.READY){
                             callStatus.value = CallStatus.CONNECTING
                         }
                    }

                    // Runs for every successful response, so messages becomes null whenever the
                    // response has no data.
                    messages.value = data?.messages
                }
            },
            onError = {
                it.printStackTrace()
            })
    }

    // 🔹 Define visibilidade dos componentes baseado no estado
    private fun changeViewState(status: CallStatus) {
        // Each listed branch sets the same seven flags, so a status change never leaves a flag
        // from the previous state. isError, isMuted, isCamDisabled and isWattingRoom are not
        // touched here. Any other status falls through to else, and the flags keep their last
        // values.
        when (status) {
            CallStatus.LOADING -> {
                isLoading.value = true
                isReady.value = false
                needsPermission.value = false
                isBottomSheetVisible.value = false
                isInCall.value = false
                disconectRoom.value = false
                disconectDoctor.value = false
            }
            CallStatus.CONNECTING -> {
                isLoading.value = false
                isReady.value = true
                needsPermission.value = false
                isBottomSheetVisible.value = true
                isInCall.value = false
                disconectRoom.value = false
                disconectDoctor.value = false
            }
            CallStatus.NEEDS_PERMISSION -> {
                needsPermission.value = true
                isLoading.value = false
                isReady.value = false
                isBottomSheetVisible.value = true
                isInCall.value = false
                disconectRoom.value = false
                disconectDoctor.value = false
            }
            CallStatus.READY -> {
                isInCall.value = false
                needsPermission.value = false
                isLoading.value = false
                isReady.value = true
                isBottomSheetVisible.value = true
                disconectRoom.value = false
                disconectDoctor.value = false
            }
            // Keeps isReady true and raises disconectRoom. DOCTOR_DISCONNECTED below clears
            // isReady instead.
            CallStatus.DISCONECTERRO -> {
                isInCall.value = false
                needsPermission.value = false
                isLoading.value = false
                isReady.value = true
                isBottomSheetVisible.value = true
                disconectRoom.value = true
                disconectDoctor.value = false
            }
            CallStatus.DOCTOR_DISCONNECTED -> {
                isInCall.value = false
                needsPermission.value = false
                isLoading.value = false
                isReady.value = false
                isBottomSheetVisible.value = true
                disconectRoom.value = false
                disconectDoctor.value = true
            }
            CallStatus.CONNECTED -> {
                isInCall.value = true
                needsPermission.value = false
                isLoading.value = false
                isReady.value = false
                isBottomSheetVisible.value = true
                disconectRoom.value = false
                disconectDoctor.value = false
            }
            // Sets the same flags as READY. The error itself reaches the view through msgFailed
            // and isError.
            CallStatus.ERRO_DETAIL -> {
                isLoading.value = false
                isReady.value = true
                needsPermission.value = false
                isBottomSheetVisible.value = true
                isInCall.value = false
                disconectRoom.value = false
                disconectDoctor.value= false
            }

            else -> {}
        }
    }

}
