/*
 * Runs the patient side of a scheduled video consultation: it reads a schedule id from an app link
 * or intent extras, loads the patient and schedule details through the view model, and once
 * details arrive hands off to verifyPermissions. Call progress is held in viewModel.callStatus:
 * session and stream callbacks and the "doctorConnected", "endSession" and "patientEndSession"
 * signals set it, and the observer in setupCallStatusObserver reacts to it. That observer starts a
 * 5-second waiting-room heartbeat on READY, stops it on CONNECTED, opens the review screen on
 * FINISHED and reconnects on ERROR. The flags endSecion, signalRecebido and isBack are shared
 * between the signal handler and the stream callbacks and decide which status a lost stream
 * produces. onCreate must inflate the binding before anything touches views, and handleIntent must
 * set scheduleId before the timers or onPause read it.
 */
package br.com.lannevio.telecare.calls.videoCallRoom

import android.Manifest
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import br.com.lannevio.dashboard.DashboardActivity
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.telecare.calls.base.BaseCallActivity
import br.com.lannevio.telecare.calls.base.status.CallStatus
import br.com.lannevio.telecare.calls.review.CallReviewActivity
import br.com.lannevio.telecare.schedule.model.Meeting
import br.com.lannevio.telecare.schedule.model.Messages
import br.com.lannevio.util.extension.setupTranslucentStatusBar
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.SubscriberKit
import com.bradebex.mobile.databinding.ActivityVideoCallRoomBinding
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

class VideoCallRoomActivity : BaseCallActivity(), Session.SessionListener,
    PublisherKit.PublisherListener, SubscriberKit.SubscriberListener, Session.SignalListener {
    /**
     * Returns false; in this class the request is started by the allow-permissions button in
     * setupView.
     */
    override val autoRequestPermissions: Boolean
        get() = false
    override val videoCallEnabled: Boolean
        get() = true
    override val viewModel: VideoCallRoomViewModel by viewModels()
    override val permissions: Array<String>
        get() = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * Rebuilt on every read from the current schedule details, so all three fields are null until
     * details have loaded.
     */
    override val meeting: Meeting
        get() = Meeting(
            viewModel.scheduleDetails.value?.meeting?.apiKey,
            viewModel.scheduleDetails.value?.meeting?.sessionId,
            viewModel.scheduleDetails.value?.meeting?.token
        )

    /**
     * The READY branch only creates a timer while this is null, so repeated READY values never
     * start a second heartbeat; statusConnected clears it again.
     */
    private var timer: Timer? = null
    companion object {
        const val SCHEDULE_WAITING_ROOM = "schedule_waiting_room"
        const val SCHEDULE_ID_KEY = "schedule_id_key"
        const val SCHEDULE_ID_APP_LINK_QUERY_PARAM = "sala"
        const val TYPE_CHAT = "CHAT"
    }
    lateinit var scheduleId: String
    private var linkSchedule: String? = null
    private var type: String? = null
    private lateinit var binding: ActivityVideoCallRoomBinding
    /**
     * Set true only by the "endSession" signal; it makes lost streams count as a doctor
     * disconnect, and it makes any later "patientEndSession" skip a second teardown.
     */
    private var endSecion = false
    /**
     * Set by "doctorConnected" and reset to false whenever the patient confirms its connection, so
     * verificaSinalRecebido sees whether the doctor answered.
     */
    private var signalRecebido = false
    /**
     * Acts only while a subscriber exists: it unsubscribes and clears it first, so a repeated drop
     * does nothing, then picks a status from endSecion.
     */
    override fun onStreamDropped() {
        subscriber?.let {
            currentSession?.unsubscribe(it)
            subscriber = null
            if (endSecion) {
                viewModel.callStatus.value = CallStatus.DOCTOR_DISCONNECTED
            } else {
                viewModel.callStatus.value = CallStatus.DISCONECTERRO
            }
        }
    }

    override fun onStreamDestroyed() {
        // isBack is checked first, so a stream ended by pressing back becomes FINISHED_BACK, which
        // the status observer turns into clearTask, even when the doctor had also ended.
        when {
            isBack -> {
                viewModel.callStatus.value = CallStatus.FINISHED_BACK
                destroySession()
            }
            endSecion -> {
                viewModel.callStatus.value = CallStatus.DOCTOR_DISCONNECTED
            }
            else -> {
                viewModel.callStatus.value = CallStatus.DISCONECTERRO
            }
        }
    }

    /**
     * Teardown order: drop the subscriber, unpublish, stop and release the camera capturer, then
     * disconnect; the session reconnect and both end signals depend on it.
     */
    private fun destroySession() {
        subscriber?.let {
            currentSession?.unsubscribe(it)
            subscriber = null
        }
        currentSession?.unpublish(publisher)
        publisher?.capturer?.stopCapture()
        publisher?.capturer?.destroy()
        currentSession?.disconnect()
    }

    /**
     * The two checks are independent. End signals are ignored while publisher is null. Example:
     * "endSession" shows DOCTOR_DISCONNECTED at once; 2000 ms later the patient's own end signal
     * is sent, the session is torn down and FINISHED opens the review.
     */
    override fun onSignalReceived(signal: String?) {
        if(signal == "doctorConnected"){
            signalRecebido = true
            viewModel.callStatus.value = CallStatus.CONNECTED
        }

        if ((signal == "endSession" || signal == "patientEndSession") && publisher != null) {
            if (signal == "endSession") {
                endSecion = true
                viewModel.callStatus.value = CallStatus.DOCTOR_DISCONNECTED
                Handler().postDelayed( {
                    currentSession?.sendSignal("patientEndSession", "")
                    destroySession()
                    viewModel.callStatus.value = CallStatus.FINISHED
                }, 2000)
            } else if(signal == "patientEndSession" && !endSecion){
                destroySession()
                viewModel.callStatus.value = CallStatus.FINISHED
            }
        }
    }

    /**
     * Re-sends the confirmation and resets signalRecebido so a fresh "doctorConnected" is awaited.
     */
    override fun onStrReceiver() {
        currentSession?.sendSignal("patientConfirmConnection", "")
        signalRecebido = false
    }

    /**
     * Publishing the patient's own stream triggers the same confirmation as onStrReceiver.
     */
    override fun onStreamCreated(publisherKit: PublisherKit, stream: Stream) {
        currentSession?.sendSignal("patientConfirmConnection", "")
        signalRecebido = false
        Log.d(
            "telecareTokBox", "onStreamCreated: Publisher Stream Created. Own stream " +
                    "${stream.streamId}"
        )
    }

    /**
     * Checks once, 10000 ms after onCreate: if the extra says this is not a waiting room (default
     * true) and no "doctorConnected" arrived, the screen switches to waiting-room mode.
     */
    private fun verificaSinalRecebido() {
        Handler().postDelayed({
            val extraWaitingRoom = intent.getBooleanExtra(SCHEDULE_WAITING_ROOM, true)

            if (!signalRecebido && !extraWaitingRoom) {
                wattingRoom(true)
            }
        }, 10000)
    }

    override fun onStart() {
        super.onStart()

        binding.cameraPreview.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoCallRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // API 26 and later ask the keyguard to dismiss itself; older versions use the window flag
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            km.requestDismissKeyguard(this, null)

        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }

        // Passing null falls back to the intent extra.
        wattingRoom(null)

        setupView()
        handleIntent()
        setupObservers()
        setupCallStatusObserver()
        verificaSinalRecebido()
    }

    /**
     * A null argument uses the SCHEDULE_WAITING_ROOM extra. Each call starts its own text loop,
     * which stops for good the first time isLoading is not true at a tick.
     */
    private fun wattingRoom(whattingRoom: Boolean?) {
        val extraWaitingRoom = intent.getBooleanExtra(
            SCHEDULE_WAITING_ROOM,
            true
        )
        val scheduleWattingRoom = whattingRoom ?: extraWaitingRoom
        (viewModel.isWattingRoom as MutableLiveData<Boolean>).value = scheduleWattingRoom
        val handler = Handler()
        var alternar = 0
        // Alternates the loading texts every 4 seconds while loading
        handler.post(object : Runnable {
            override fun run() {
                if(viewModel.isLoading.value == true) {
                    handler.postDelayed(this, 4000)
                    // alternar flips 0, 1, 0 and so on, so the title and subtitle swap every 4
                    // seconds.
                    when (alternar) {
                        0 -> {
                            if (scheduleWattingRoom) {
                                binding.loadingView.titleWelcome.text = "Carregando sala de espera... "
                            } else {
                                binding.loadingView.titleWelcome.text = "Carregando sua consulta..."
                            }
                            binding.loadingView.subtitleWelcome?.text = " "
                            alternar = 1
                        }
                        1 -> {
                            if (scheduleWattingRoom) {
                                binding.loadingView.titleWelcome.text = "Obtendo informações da sala de espera."
                            } else {
                                binding.loadingView.titleWelcome.text = "Obtendo informações da consulta."
                            }
                            binding.loadingView.subtitleWelcome?.text = "Só mais uns instantes…"
                            alternar = 0
                        }
                    }
                }
            }
        })
    }

    private fun handleIntent() {
        val action = intent.action
        val data = intent.data
        var fromLink = false
        // An ACTION_VIEW intent with data takes the "sala" query parameter; otherwise
        // SCHEDULE_ID_KEY, then "idRegistroParam", then an empty string.
        scheduleId = if (Intent.ACTION_VIEW == action && data != null) {
            fromLink = true
            data.getQueryParameter(SCHEDULE_ID_APP_LINK_QUERY_PARAM) ?: ""
        } else intent.getStringExtra(SCHEDULE_ID_KEY) ?: intent.getStringExtra("idRegistroParam")
        ?: ""
        // Without an id the screen closes; link entries load the patient first so the family-group
        // check in setupScheduleDetailsObserver can run before any details request.
        if (scheduleId.isEmpty()) {
            finishAndRemoveTaskFromManager()
        } else {
            if (fromLink) {
                viewModel.loadPatient(scheduleId)
            } else requestDetails()
        }
    }

    private fun setupView() {
        setupTranslucentStatusBar()
        binding.permissionsLayout.btAllowPermissions.setOnClickListener {
            // Setting READY after the grant callback is what starts the waiting-room heartbeat
            // through the status observer.
            permissionHelper.requestAll {
                viewModel.callStatus.value =
                    CallStatus.READY
            }
        }

        binding.btCamSwap.setOnClickListener {
            // isReady is checked first: before a call the preview camera flips, and during a call
            // the publisher cycles cameras.
            when {
                viewModel.isReady.value == true -> binding.cameraPreview.toggleFacing()
                viewModel.isInCall.value == true -> publisher?.cycleCamera()
            }
        }

        binding.btClose.setOnClickListener {
            // Outside CONNECTED, CONNECTING and DISCONECTERRO the screen closes directly;
            // otherwise the user must confirm ending the call.
            if (viewModel.callStatus.value != CallStatus.CONNECTED && viewModel.callStatus.value != CallStatus.CONNECTING && viewModel.callStatus.value != CallStatus.DISCONECTERRO ) {
                finish()
            } else {
                askReallyExit()
            }
        }
        binding.loadingView.btClose.setOnClickListener {
            finish()
        }
        binding.permissionsLayout.btClosePermissions.setOnClickListener {
            finish()
        }
        binding.btnOpenDetailSchedule.setOnClickListener {
            openDetailSchedule()
        }
        binding.bottomSheetExpanded.btCloseDetails.setOnClickListener {
            sheetExpanding()
        }
        binding.bottomSheetExpanded.ScheduleisDetilsDate.btCopyLink.setOnClickListener {
            copyLink()
        }
        binding.bottomSheet.btReloadSchedulingDetails.setOnClickListener { viewModel.loadScheduleDetails(scheduleId, false) }

        // Opens the dashboard without clearing the task, unlike clearTask.
        binding.accessDenied.btAccessDeniedClose.setOnClickListener {
            openDash()
        }

    }

    private fun openDetailSchedule() {
        binding.btnOpenDetailSchedule.visibility = View.GONE
        binding.bottomSheetExpanded.ScheduleisDetilsDate.btCopyLink.visibility = View.VISIBLE
        binding.bottomSheet.setLayVisible(false)
        binding.bottomSheetExpanded.setLayVisible(true)
    }

    private fun sheetExpanding() {
        binding.btnOpenDetailSchedule.visibility = View.VISIBLE
        binding.bottomSheet.setLayVisible(true)
        binding.bottomSheetExpanded.setLayVisible(false)
    }

    private fun setupObservers() {
        setupScheduleDetailsObserver()
        setupControlsObserver()
    }

    /**
     * Flags are inverted for the publisher; while publisher is null a change is skipped here.
     */
    private fun setupControlsObserver() {
        viewModel.isMuted.observe(this) { isMuted ->
            publisher?.setPublishAudio(!isMuted)
        }

        viewModel.isCamDisabled.observe(this) { camDisabled ->
            publisher?.setPublishVideo(!camDisabled)
        }
    }

    private fun setupCallStatusObserver() {
        viewModel.callStatus.observe(this) { status ->
            when (status) {
                CallStatus.READY -> {
                    if (timer == null) {
                        statusTimerReady()
                    }
                }

                CallStatus.CONNECTED -> {
                    statusConnected();
                }

                // CHAT schedules skip the review screen; both paths finish this activity.
                CallStatus.FINISHED -> {
                    if (type != TYPE_CHAT) {
                        val intent = Intent(this, CallReviewActivity::class.java)
                        intent.putExtra(
                            "schedule_details_key", viewModel.scheduleDetails.value as Serializable?
                        )
                        startActivity(intent)
                    }
                    finish()
                }
                CallStatus.ERROR -> {
                    Toast.makeText(this, "Tentando reconectar...", Toast.LENGTH_LONG).show()
                    reconnectAfterError()
                }
                CallStatus.FINISHED_BACK -> clearTask()
                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The heartbeat only sends while this is true; onPause sets it false.
        viewModel.isInForeground.value = true
        binding.cameraPreview.onResume()
    }

    override fun onBackPressed() {
        // super runs first; during a call isBack is set so the later onStreamDestroyed reports
        // FINISHED_BACK, then the publisher and camera are released and the session disconnected.
        super.onBackPressed()

        if (viewModel.callStatus.value == CallStatus.CONNECTED || viewModel.callStatus.value == CallStatus.CONNECTING) {
            isBack = true
            currentSession?.unpublish(publisher)
            publisher?.capturer?.stopCapture()
            publisher?.capturer?.destroy()
            currentSession?.disconnect()
        }
    }

    private fun clearTask() {
        val intent = Intent(this, DashboardActivity::class.java)
        // CLEAR_TASK together with NEW_TASK leaves the dashboard as the only activity in the task.
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }


    private fun openDash() {
        val intent = (Intent(this, DashboardActivity::class.java))
        startActivity(intent)
    }

    override fun addSubscriberVideoView() {
        binding.subscriberVideo.addView(subscriber?.view)
    }

    override fun addPublisherVideoView(publisher: Publisher) {
        binding.publisherVideo.addView(publisher.view)
    }

    override fun removeAllVideoViews() {
        // Only the subscriber container is cleared; the publisher view stays attached.
        binding.subscriberVideo.removeAllViews()
    }

    private fun setupScheduleDetailsObserver() {
        viewModel.scheduleDetails.observe(this) { scheduleDetails ->
            scheduleDetails?.let {
                linkSchedule = it.url
                type = it.type

                verifyPermissions()
            }
        }
        viewModel.patient.observe(
            this
        ) {
            it?.also {
                // Restricted patients must appear in the active family group; a missing document
                // is passed as an empty string.
                if (it.restrictFamilyGroup == true) {
                    val cpf = it.patient?.document ?: ""
                    havePermission(cpf)
                } else
                    requestDetails()
            }
        }
    }

    /**
     * Compares the given cpf unchanged with each active member's cpf stripped of non-digits, so
     * "123.456.789-00" matches only "12345678900". Any exception from the DAO leaves have false,
     * which shows access denied.
     */
    private fun havePermission(cpf: String?) {
        if (cpf != null) {
            var have = false
            try {
                val dao = GrupoFamiliaDAO(this)
                val family = dao.findAtivo()
                for (familia in family) {
                    if (cpf == familia.cpf.replace("[^0-9]".toRegex(), "")) {
                        have = true
                    }
                }
            } catch (ignored: Exception) {
            }

            if (!have) {
                viewModel.accessDenied.value = true
            } else
                requestDetails()
        }
    }



    private fun copyLink() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Link", linkSchedule)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Link copiado", Toast.LENGTH_LONG).show()
    }
    /**
     * Waits 2000 ms, loads the details, then starts the retry loop.
     */
    private fun requestDetails(){
        Handler().postDelayed( {
            viewModel.loadScheduleDetails(scheduleId, true)
            requestFailDetailSchedule()
        }, 2000)
    }
    /**
     * The first check runs immediately; while isError stays true it reloads once a minute. Since i
     * counts 0 to 5, at most 6 reloads happen, and the loop ends early once isError is not true.
     */
    private fun requestFailDetailSchedule(){
        var i = 0
        val handler = Handler()
        // Retries loading the details every minute, at most 6 times, while in error
        handler.post(object : Runnable {
            override fun run() {
                if(i++ < 6 && viewModel.isError.value == true) {
                    handler.postDelayed(this, (1000 * 60).toLong())
                    viewModel.loadScheduleDetails(scheduleId, false)
                }
            }
        })
    }


    /**
     * Stops the heartbeat before reporting that the patient has left the waiting room, so no later
     * tick reports true again.
     */
    private fun statusConnected() {
        timer?.cancel()
        timer = null
        viewModel.sendWaitingRoomStatus(false, scheduleId)
        viewModel.messages.value = Messages().apply { title = "Teleconsulta iniciada" }
    }

    /**
     * Ticks every 5000 ms from time 0 on the Timer's own thread; it sends true only while the
     * screen is in the foreground and the status is still READY, but logs on every tick.
     */
    private fun statusTimerReady() {
        timer = Timer()
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (viewModel.isInForeground.value == true) {
                    when {
                        viewModel.callStatus.value == CallStatus.READY -> {
                            if (scheduleId.isNotEmpty()) {
                                viewModel.sendWaitingRoomStatus(true, scheduleId)
                            }
                        }
                    }
                }
                Log.e("sendWaitingRoomStatus", "true")
            }
        }, 0, 5000)
    }


    override fun onPause() {
        super.onPause()
        binding.cameraPreview.onPause()
        viewModel.isInForeground.value = false
        // Once the call is connected, no waiting-room update is sent from here.
        if (viewModel.callStatus.value != CallStatus.CONNECTED) {
            if (scheduleId.isNotEmpty()) viewModel.sendWaitingRoomStatus(false, scheduleId)
        }
    }

    override fun onStop() {
        super.onStop()
        binding.cameraPreview.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the heartbeat thread, which would otherwise keep ticking after the screen is gone.
        timer?.cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The camera preview also needs the permission results to start.
        binding.cameraPreview.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * "Sim" only sends the end signal; teardown and FINISHED follow only when onSignalReceived
     * handles "patientEndSession".
     */
    private fun askReallyExit() {
        AlertDialog.Builder(this)
            .setTitle("Finalizar atendimento")
            .setMessage("Deseja realmente finalizar essa chamada?")
            .setPositiveButton("Sim") { _, _ ->
                currentSession?.sendSignal("patientEndSession", "")
            }
            .setNegativeButton("Não", null)
            .show()
    }

    /**
     * Tears down the old session, shows CONNECTING, then reloads the details; the new details
     * reach the details observer, which calls verifyPermissions again.
     */
    private fun reconnectAfterError() {
        destroySession()
        viewModel.callStatus.value = CallStatus.CONNECTING
        viewModel.loadScheduleDetails(scheduleId, false)
    }
}
