/*
 * Shows an incoming voice-only call screen that can appear over the lock screen, lets the user
 * slide to accept or decline, and runs the call UI off the view model's callStatus LiveData.
 * Accepting leads to READY, which the status observer turns into CONNECTING; the remote
 * "doctorConnected" signal sets CONNECTED; ending moves through FINISHING to FINISHED, which
 * closes the screen or opens the video room. Local broadcasts for decline and end-call are routed
 * into rejectCall and forceFinishCall. A 20-second watchdog started in onCreate ends the call if
 * no connected signal arrives. onCreate must inflate the binding and build the receivers before
 * the observers and registrations that use them.
 */
package br.com.lannevio.telecare.calls.voiceCall

import android.Manifest
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.os.Vibrator
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import br.com.lannevio.gcm.PushListenerService
import br.com.lannevio.telecare.calls.base.BaseCallActivity
import br.com.lannevio.telecare.calls.base.status.CallStatus
import br.com.lannevio.telecare.calls.model.Call
import br.com.lannevio.telecare.calls.sendStatus.ActionStatus
import br.com.lannevio.telecare.calls.videoCallRoom.VideoCallRoomActivity
import br.com.lannevio.telecare.schedule.model.Meeting
import br.com.lannevio.telecare.signal.CallSignal
import br.com.lannevio.telecare.utils.DeviceUtils
import br.com.lannevio.util.widget.SlideButtonListener

import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Stream
import com.opentok.android.SubscriberKit
import com.bradebex.mobile.R
import com.bradebex.mobile.databinding.ActivityCallBinding
import com.squareup.picasso.Picasso

import java.util.Timer
import java.util.TimerTask

/**
 * The video hooks are overridden with empty bodies and videoCallEnabled returns false, so no video
 * views are ever added here.
 */
class VoiceCallActivity : BaseCallActivity() {
    companion object {
        /**
         * Intent extra key for the serialized Call; onCreate casts it without a null check, so
         * launching without this extra throws.
         */
        const val CALL_DETAILS_KEY = "call_details_key"
        const val TYPE_CHAT = "CHAT"
        /**
         * CALL_ACTION is the extra name read from local broadcasts, and its value is compared with
         * the decline and end actions; CALL_ACCEPT_ACTION is compared with the intent's action
         * instead.
         */
        const val CALL_ACTION = "voip_action"
        const val CALL_DECLINE_ACTION = "voip_decline"
        const val CALL_ACCEPT_ACTION = "voip_accept"
        const val END_CALL_ACTION = "voip_end"
        const val CALL_DECLINE_BROADCAST = "call_decline_broadcast"
        const val END_CALL_BROADCAST = "end_call_broadcast"
    }
    override val viewModel: VoiceCallViewModel by viewModels()

    /**
     * Only the microphone is requested, and autoRequestPermissions asks for it without waiting for
     * a user step.
     */
    override val permissions get() = arrayOf(Manifest.permission.RECORD_AUDIO)

    override val autoRequestPermissions: Boolean get() = true

    override fun removeAllVideoViews() {

    }

    override fun addSubscriberVideoView() {

    }

    override fun addPublisherVideoView(publisher: Publisher) {

    }
    override val videoCallEnabled: Boolean
        get() = false

    override fun onStrReceiver() {}

    /**
     * A new Meeting is built on every read from the view model's current call details; a missing
     * piece becomes a null field rather than an exception.
     */
    override val meeting: Meeting get() {
        return Meeting (apiKey = viewModel.callDetails.value?.meeting?.apiKey,
            sessionId = viewModel.callDetails.value?.meeting?.sessionId,
            token = viewModel.callDetails.value?.meeting?.token)
    }

    /**
     * Clearing subscriber before endCall makes this run once: a repeated drop finds null and does
     * nothing.
     */
    override fun onStreamDropped() {
        if (subscriber != null) {
            subscriber = null
            removeAllVideoViews()
            endCall()
        }
    }

    /**
     * Stops and destroys the publisher's capturer, disconnects the session, then sets FINISHED so
     * the status observer runs its close path.
     */
    override fun onStreamDestroyed() {
        if (publisher != null) publisher?.capturer?.stopCapture()
        if (publisher != null) publisher?.capturer?.destroy()
        currentSession?.disconnect()
        viewModel.callStatus.value = CallStatus.FINISHED
    }

    /**
     * Only the exact string "doctorConnected" counts; setting the flag stops the 20-second
     * watchdog from ending the call.
     */
    override fun onSignalReceived(s: String?) {
        if (s == "doctorConnected") {
            signalRecebido = true
            viewModel.callStatus.value = CallStatus.CONNECTED
        }
    }
    private var signalRecebido = false
    /**
     * One-shot check posted 20000 ms after onCreate: if no connected signal has been received by
     * then, the status becomes FINISHED and the task is closed.
     */
    private fun verificaSinalRecebido(){
        Handler().postDelayed({
            if (!signalRecebido) {
            signalRecebido = false
            viewModel.callStatus.value = CallStatus.FINISHED
            finishAndRemoveTaskFromManager()
            }
        }, 20000)
    }

    override fun onStreamCreated(publisherKit: PublisherKit, stream: Stream) {
        // Once the local publisher stream exists, the patientConfirmConnection signal with empty
        // data is sent on the current session.
        currentSession?.sendSignal("patientConfirmConnection","")
    }
    private lateinit var binding: ActivityCallBinding
    lateinit var audioManager: AudioManager
    private lateinit var declineReceiver: BroadcastReceiver
    private lateinit var endCallReceiver: BroadcastReceiver
    private lateinit var timer: Timer
    /**
     * Seconds since CONNECTED, incremented on the Timer's thread and formatted as mm:ss.
     */
    var callDuration = 0
    private var callDetails: Call? = null
    /**
     * Set by the open-telecare button and read in the FINISHED branch to launch
     * VideoCallRoomActivity instead of only closing.
     */
    var goToTelecare = false

    lateinit var ringtone: Ringtone
    lateinit var vibrator: Vibrator
    /**
     * Vibration pattern: 0 ms delay, 1000 ms on, 500 ms off; ringCall passes repeat index 0, so it
     * loops until cancel.
     */
    private val pattern: LongArray = longArrayOf(0, 1000, 500)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindowView()
        binding = ActivityCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        // Call details come in the launch intent and are pushed to the view model at the end of
        // onCreate, which fires the avatar observer.
        callDetails = intent.getSerializableExtra(CALL_DETAILS_KEY) as Call
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        timer = Timer()
        setupReceiversAndListeners()
        setupView()
        setupCallControlsObservers()
        setupCallDetailsObserver()
        setupVoiceCallStatusObserver()
        registerDeclineBroadcast()
        registerEndCallBroadcast()
        setupWakeLock()
        val shcedule = callDetails?.schedule?.scheduleId
        Log.e("shceduleVoiceSerialize", shcedule.orEmpty())
        Log.e("shceduleVoice", shcedule.orEmpty())
        viewModel.callDetails.value = callDetails
        // Starts the 20-second connection watchdog after everything else is wired.
        verificaSinalRecebido()
    }

    /**
     * When the running activity receives an accept intent, the call details are replaced and the
     * permission check starts the accept path; other actions are ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        when (intent.action) {
            CALL_ACCEPT_ACTION -> {
                callDetails = intent.getSerializableExtra(CALL_DETAILS_KEY) as Call
                viewModel.callDetails.value = callDetails
                verifyPermissions()
            }
        }
    }

    private fun setupView() {
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The device's default ringtone; it only plays through ringCall.
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE))

        binding.header.text = getString(R.string.voice_call_header, getString(com.camerakit.R.string.app_name))
        binding.callScreenLayout.addTransitionListener(acceptedCallTransitionListener)
        binding.btAccept.setSlideButtonListener(object : SlideButtonListener {
            override fun handleSlide() {
                verifyPermissions()
            }

            override fun progressChanged(progress: Float) {
                runOnUiThread {
                    // Fades the animation with slide progress, for example 20 gives alpha 0.2;
                    // from 50 upward it is hidden.
                    if (progress < 50f) {
                        binding.animationView.setAlpha(progress.div(100f))
                    } else {
                        binding.animationView.setAlpha(0f)
                    }
                }
            }
        })

        binding.btDecline.setSlideButtonListener(object : SlideButtonListener {
            override fun handleSlide() {
                rejectCall()
            }

            override fun progressChanged(progress: Float) {}
        })

        // Ending from this button sends PATIENT_REFUSE_SESSION to the remote side.
        binding.btEnd.setOnClickListener {
                endCallWithSignal(CallSignal.PATIENT_REFUSE_SESSION)
        }

        binding.btOpenTelecare.setOnClickListener {
            goToTelecare = true
            endCall()
        }

        // Launched straight with the accept action, the call is accepted without a slide.
        if (intent.action == CALL_ACCEPT_ACTION) {
            Log.e("verifyPermissions", "verifyPermissions")
            verifyPermissions()
        }
        // Ringing is started here only when DeviceUtils.isMiUi() is true; stopRinging is still
        // called in READY either way.
        if (DeviceUtils.isMiUi()) {
            ringCall()
        }
    }

    private fun setupReceiversAndListeners() {
        declineReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Broadcasts whose CALL_ACTION extra does not match are ignored.
                if (intent?.getStringExtra(CALL_ACTION) == CALL_DECLINE_ACTION) {
                    rejectCall()
                }
            }
        }

        endCallReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent?.getStringExtra(CALL_ACTION) == END_CALL_ACTION) {
                    // A remote end closes the activity and ends with REMOTE_END_SESSION.
                    forceFinishCall(true,  CallSignal.REMOTE_END_SESSION)
                }
            }
        }

        acceptedCallTransitionListener = object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The status bar takes the accept color as soon as the accept transition
                    // starts.
                    window.statusBarColor = ContextCompat.getColor(this@VoiceCallActivity, R.color.call_accept_control_dark)
                }
            }

            override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {}

            override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {}

            override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {}
        }
    }

    private fun setupWakeLock() {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The proximity lock turns the screen off when something is near the sensor; the
            // timeout 10 * 60 * 1000 is 600000 ms, ten minutes.
            screenWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "WakeLock:TAG")
            if (!screenWakeLock.isHeld) screenWakeLock.acquire(10 * 60*1000L)
        }
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts from this app's process arrive;
     * onDestroy unregisters both.
     */
    private fun registerDeclineBroadcast() {
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(declineReceiver, IntentFilter(CALL_DECLINE_BROADCAST)
                )
    }

    private fun registerEndCallBroadcast() {
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(endCallReceiver, IntentFilter(END_CALL_BROADCAST)
                )
    }

    private fun setupCallDetailsObserver() {
        viewModel.callDetails.observe(this, { callDetails ->
            callDetails?.let {
                // The same empty-avatar drawable serves as placeholder and error image.
                Picasso.with(this)
                        .load(it.schedule.avatarAgent)
                        .error(R.drawable.ic_avatar_medico_vazio)
                        .placeholder(R.drawable.ic_avatar_medico_vazio)
                        .into(binding.imgAvatar as ImageView)
            }
        })
    }

    private fun setupCallControlsObservers() {
        // Mute is inverted into publish-audio; before a publisher exists the safe call does
        // nothing.
        viewModel.isMuted.observe(this, { isMuted ->
                publisher?.setPublishAudio(!isMuted)
        })

        viewModel.isSpeakerEnabled.observe(this, { isEnabled ->
            audioManager.isSpeakerphoneOn = isEnabled

        })
    }

    private fun setupVoiceCallStatusObserver() {
        viewModel.callStatus.observe(this, { callStatus ->
            when (callStatus) {
                // Accepted: both ringing sources stop, the layout animates to the call view, and
                // the status moves straight on to CONNECTING.
                CallStatus.READY -> {
                    stopRinging()
                    PushListenerService.getSharedInstance()?.stopRinging()
                    binding.callScreenLayout.transitionToEnd()
                    binding.txtStatus.text = getString(R.string.connecting)
                    viewModel.callStatus.value = CallStatus.CONNECTING
                }
                CallStatus.CONNECTED -> {
                    viewModel.sendCallStatus(ActionStatus.ATENDIDA)
                    binding.layInCallControls.transitionToEnd()
                    // Ticks every 1000 ms with no initial delay on the Timer's background thread,
                    // so the text is set through runOnUiThread; 125 seconds shows "02:05".
                    timer.scheduleAtFixedRate( object : TimerTask() {
                        override fun run() {
                            callDuration += 1
                            val minutes = callDuration / 60
                            val seconds = callDuration % 60
                            runOnUiThread {
                                binding.txtStatus.text = String.format("%02d:%02d", minutes, seconds)
                            }
                        }

                    }, 0 , 1000)
                    // The open-telecare button becomes clickable only after the call connects.
                    binding.btOpenTelecare.isClickable = true
                }
                CallStatus.FINISHING -> {
                    timer.cancel()
                    runOnUiThread { binding.txtStatus.text = getString(R.string.finishing) }
                }
                CallStatus.FINISHED -> {
                    // finisAll is passed to finishAndRemoveTaskFromManager and is false for
                    // chat-type schedules or when moving to the video room.
                    var finisAll = true
                    if (callDetails?.schedule?.type.equals(TYPE_CHAT)) {
                        finisAll = false
                    }
                    if (goToTelecare) {
                        goToTelecare = false
                        finisAll = false
                        val intent = Intent(this@VoiceCallActivity, VideoCallRoomActivity::class.java)
                        if (!callDetails?.schedule?.type.equals(TYPE_CHAT)) {
                            // For non-chat schedules the video room starts in a new task that
                            // clears the existing one.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }
                        // The video room receives the schedule id and a false waiting-room flag.
                        intent.putExtra(
                            "schedule_id_key",
                            callDetails?.schedule?.scheduleId
                        )
                        intent.putExtra("schedule_waiting_room", false)
                        startActivity(intent)
                        callDetails = null
                        if (callDetails?.schedule?.type.equals(TYPE_CHAT)) {
                            finish()
                        }
                    }
                    // The close is delayed 1500 ms so the finishing state stays visible briefly.
                    Handler().postDelayed({
                        finishAndRemoveTaskFromManager(finisAll)
                    }, 1500)
                }
            }
        })
    }

    private fun setupWindowView() {
        //Necessario para mostrar tela mesmo quando bloqueio estiver ativo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val km = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            km.requestDismissKeyguard(this, null)
        }
        val window: Window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Vibrate mode only vibrates, normal mode vibrates and rings, and silent mode does nothing.
     */
    private fun ringCall() {
        if (vibrator != null && ringtone != null) {
            when (audioManager.ringerMode) {
                AudioManager.RINGER_MODE_VIBRATE -> if (vibrator != null) vibrator.vibrate(pattern, 0)
                AudioManager.RINGER_MODE_NORMAL -> {
                    vibrator.vibrate(pattern, 0)
                    ringtone.play()
                }
            }
        }
    }

    private fun stopRinging() {
        if (vibrator != null) vibrator.cancel()
        if (ringtone != null) ringtone.stop()
    }
    /**
     * Releases the wake lock, unregisters both receivers, ends the call without a signal, then
     * marks it FINISHED before the base teardown.
     */
    override fun onDestroy() {
        if (screenWakeLock.isHeld) screenWakeLock.release()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(declineReceiver)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(endCallReceiver)
        forceFinishCall()
        viewModel.callStatus.value     = CallStatus.FINISHED
        super.onDestroy()
    }

    /**
     * The decline only acts when the PushListenerService shared instance exists: the notification
     * is removed and RECUSADA is reported.
     */
    private fun rejectCall() {
        PushListenerService.getSharedInstance()?.let {
            it.removeCallNotification()
            viewModel.sendCallStatus(ActionStatus.RECUSADA)
        }

    }

    /**
     * With a signal the call ends through endCallWithSignal, otherwise through endCall; the timer
     * is cancelled, and the activity closes only when finishActivity is true.
     */
    private fun forceFinishCall(finishActivity: Boolean = false,
            signal: CallSignal? = null)
    {
        stopRinging()
        PushListenerService.getSharedInstance()?.run { removeCallNotification() }
        signal?.let { endCallWithSignal(it) } ?: endCall()
        timer.cancel()
        if (finishActivity) finishAndRemoveTaskFromManager()
    }

    private lateinit var acceptedCallTransitionListener: MotionLayout.TransitionListener

    lateinit var screenWakeLock: PowerManager.WakeLock

    override fun onConnected(subscriberKit: SubscriberKit) {
        super.onConnected(subscriberKit)
        // Once the remote stream connects, audio switches to communication mode at full voice-call
        // volume through the earpiece.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0)
        audioManager.isSpeakerphoneOn = false
    }
}
