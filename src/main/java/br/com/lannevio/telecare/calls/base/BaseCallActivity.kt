/*
 * Abstract base activity that runs an OpenTok video call, leaving the video views and the
 * reactions to streams and signals to subclasses. Control flows through the view model's
 * callStatus LiveData: verifyPermissions sets READY or NEEDS_PERMISSION, READY clears the push
 * call notification, and CONNECTING builds and connects the session. Once connected, the publisher
 * is built and published, and creation of its stream sets CONNECTED. The first remote stream gets
 * a subscriber. Errors from the session, publisher or subscriber set ERROR with their message, and
 * each permission result is sent through a second view model.
 */
package br.com.lannevio.telecare.calls.base

import android.Manifest
import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import br.com.lannevio.gcm.PushListenerService
import br.com.lannevio.mosia.MosiaHelper
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO
import br.com.lannevio.telecare.calls.base.status.CallStatus
import br.com.lannevio.telecare.calls.model.Permission
import br.com.lannevio.telecare.calls.statusPermission.StatusPermissionViewModel
import br.com.lannevio.telecare.schedule.model.Meeting
import br.com.lannevio.telecare.signal.CallSignal
import br.com.lannevio.util.PermissionHelper
import com.opentok.android.BaseVideoRenderer
import com.opentok.android.Connection
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit

/**
 * The activity registers itself as the session, signal, publisher and subscriber listener, so
 * every SDK callback below lands on this one instance.
 */
abstract class BaseCallActivity : AppCompatActivity(), Session.SessionListener, PublisherKit.PublisherListener, SubscriberKit.SubscriberListener, Session.SignalListener {

    /**
     * Stays null until initializeSession creates it, and it is built only while null, so a later
     * CONNECTING reuses the existing session.
     */
    protected var currentSession: Session? = null
    protected var publisher: Publisher? = null
    /**
     * Non-null after the first remote stream, which makes onStreamReceived ignore any further
     * streams.
     */
    protected var subscriber: Subscriber? = null

    protected lateinit var permissionHelper: PermissionHelper

    //ESSA VERIFICACAO TAMBEM E ENVIADA PARA O MOSIA
    companion object {
        const val LOG_TAG = "telecareTokBox"
        /**
         * These strings are the per-permission values placed in the Permission payload.
         */
        const val PERMISAO_AUTORIZADO = "AUTORIZADO"
        const val PERMISAO_NAO_AUTORIZADO = "NAO_AUTORIZADO"
    }

    protected var isBack = false

    /**
     * Used in onCreate to register the status observer, so a subclass must make it usable before
     * super.onCreate runs; the same holds for permissions.
     */
    abstract val viewModel: BaseCallViewModel
    /**
     * When true, verifyPermissions asks for missing permissions at once instead of only setting
     * NEEDS_PERMISSION.
     */
    abstract val autoRequestPermissions: Boolean
    abstract val permissions: Array<String>
    abstract val videoCallEnabled: Boolean
    /**
     * Its apiKey, sessionId and token must all be non-empty, or no session is started.
     */
    abstract val meeting: Meeting

    abstract fun addPublisherVideoView(publisher: Publisher)
    abstract fun addSubscriberVideoView()
    abstract fun removeAllVideoViews()

    /**
     * Receives only the signal type; the data and connection are logged and dropped.
     */
    abstract fun onSignalReceived(type: String?)
    abstract fun onStreamDropped()
    abstract fun onStreamDestroyed()

    /**
     * Called once, right after the first subscriber's view has been added.
     */
    abstract fun onStrReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is attached before the helper exists, so the status handling is in place
        // before any permission check can set a status.
        setupCallStatusObserver()
        permissionHelper = PermissionHelper(this, permissions)
        // A denial only logs; callStatus stays at whatever it was, for example NEEDS_PERMISSION.
        permissionHelper.denied {
            Log.e("perm", "REJEITOU TODAS")
        }
    }

    /**
     * With all permissions granted the status becomes READY at once; otherwise it stays
     * NEEDS_PERMISSION until the requestAll callback sets READY.
     */
    protected fun verifyPermissions() {
        if (permissionHelper.hasPermission()) {
            viewModel.callStatus.value = CallStatus.READY
            Log.e("callStatus","callStatus_ready")
        } else {
            viewModel.callStatus.value = CallStatus.NEEDS_PERMISSION
            if (autoRequestPermissions)
                permissionHelper.requestAll {
                    viewModel.callStatus.value = CallStatus.READY
                }
        }
    }

    private fun setupCallStatusObserver() {
        // Only READY and CONNECTING trigger work; the other statuses are ignored here.
        viewModel.callStatus.observe(this) { callStatus ->
            when (callStatus) {
                CallStatus.READY -> {
                    // getSharedInstance can return null, so it is checked before the notification
                    // is removed.
                    if(PushListenerService.getSharedInstance() != null){
                        PushListenerService.getSharedInstance().removeCallNotification()
                }

                }

                CallStatus.CONNECTING -> {
                    // Something else must set CONNECTING; nothing in this class does.
                    initializeSession()
                }

                else -> {}
            }
        }
    }

    /**
     * Created lazily by viewModels() and scoped to this activity.
     */
    private val viewModelPermission: StatusPermissionViewModel by viewModels()
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets the helper run its requestAll or denied callbacks; the status report is
        // then sent whatever the result.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permission(permissions)
    }

    /**
     * Reads the current state of both camera and microphone itself, whichever permissions were in
     * the request.
     */
    private fun permission(permissions: Array<out String>) {
        val grupoFamilia = GrupoFamiliaDAO(this).findLogado().loginTO

        var autCam = PERMISAO_NAO_AUTORIZADO
        var autMic = PERMISAO_NAO_AUTORIZADO
        // Starts as authorized, so below API 31 the restriction field is always reported as
        // AUTORIZADO.
        var autRestric = PERMISAO_AUTORIZADO

        val permissionCam = Manifest.permission.CAMERA
        val permissionMec = Manifest.permission.RECORD_AUDIO
        val aca = this.checkCallingOrSelfPermission(permissionCam)
        val acao = this.checkCallingOrSelfPermission(permissionMec)

        // 0 is PackageManager.PERMISSION_GRANTED; a denied result (-1) leaves the value at
        // NAO_AUTORIZADO.
        if (aca == 0) autCam = PERMISAO_AUTORIZADO
        if (acao == 0) autMic = PERMISAO_AUTORIZADO

        val pacotecliente = this.packageName
        // From API 31 the restriction field reflects the battery optimization exemption: exempt
        // gives AUTORIZADO, otherwise NAO_AUTORIZADO.
        if (Build.VERSION.SDK_INT >= 31) {
            val pm: PowerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager
            val isIgnoringBatteryOptimizations: Boolean = pm.isIgnoringBatteryOptimizations(pacotecliente)
            autRestric = if (isIgnoringBatteryOptimizations ) PERMISAO_AUTORIZADO else PERMISAO_NAO_AUTORIZADO
        }

        var apiKey : String = MosiaHelper.getMosiaCallerKey(this);
        // For example, camera granted, microphone denied, API 33 and not exempt gives
        // Permission(key, AUTORIZADO, NAO_AUTORIZADO, NAO_AUTORIZADO).
        viewModelPermission.sendPermissionStatus(Permission(apiKey, autCam, autMic, autRestric))
    }



    private fun initializeSession() {
        // Invalid meeting data returns silently and leaves the status at CONNECTING.
        if (!validateMeetingInfo()) return

        if (currentSession == null) {
            currentSession = Session.Builder(this, meeting.apiKey, meeting.sessionId)
                .sessionOptions(object : Session.SessionOptions() {
                    // Makes the SDK render into texture views rather than surface views.
                    override fun useTextureViews(): Boolean {
                        return true
                    }
                }).build()
            currentSession?.setSessionListener(this)
            currentSession?.setSignalListener(this)
            currentSession?.capabilities
            // Connecting is asynchronous; the result arrives in onConnected or onError(Session).
            currentSession?.connect(meeting.token)
        }
    }

    private fun validateMeetingInfo(): Boolean {
        // Any of the three fields being null or empty gives false.
        return !meeting.apiKey.isNullOrEmpty() &&
                !meeting.sessionId.isNullOrEmpty() &&
                !meeting.token.isNullOrEmpty()
    }

    override fun onPause() {
        super.onPause()
        // The session follows the activity's pause and resume.
        currentSession?.onPause()
    }

    override fun onResume() {
        super.onResume()
        currentSession?.onResume()
    }

    private fun showOpenTokError(opentokError: OpentokError) {
        // LiveData.value must be set on the main thread, and SDK callbacks are not assumed to be
        // on it.
        runOnUiThread {
            viewModel.callStatus.value = CallStatus.ERROR
            viewModel.msgFailed.value = opentokError.message
        }

    }

    // SessionListener methods
    override fun onStreamDropped(session: Session, stream: Stream) {
        Log.d(
            LOG_TAG, "onStreamDropped: Stream Dropped: " + stream.streamId +
                    " in session: " + session.sessionId
        )
        onStreamDropped()
    }

    override fun onStreamReceived(session: Session, stream: Stream) {
        Log.d(
            LOG_TAG, "onStreamReceived: New Stream Received " + stream.streamId +
                    " in session: " + session.sessionId
        )
        // Only the first stream is subscribed; its view is added after subscribe is called.
        if (subscriber == null) {
            subscriber = Subscriber.Builder(this@BaseCallActivity, stream).build()
            val renderer = subscriber?.renderer
            // Fill scales the video to cover the view, cropping what overflows.
            renderer?.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL)
            subscriber?.setSubscriberListener(this)
            currentSession?.subscribe(subscriber)
            addSubscriberVideoView()
            onStrReceiver()
        }
    }

    override fun onConnected(session: Session) {
        Log.d(LOG_TAG, "onConnected: Connected to session: " + session.sessionId)

        // Initialize publisher and set this object to listen to publisher events
        publisher = Publisher.Builder(this).videoTrack(videoCallEnabled).build()

        publisher?.let { publisher ->
            publisher.setPublisherListener(this)

            // Set publisher video style to fill view/crop video
            publisher.renderer
                .setStyle(
                    BaseVideoRenderer.STYLE_VIDEO_SCALE,
                    BaseVideoRenderer.STYLE_VIDEO_FILL
                )

            // Add publisher video view
            addPublisherVideoView(publisher)

            if (publisher.view is GLSurfaceView) {
                // Explicitly sets the z-order of a SurfaceView instance to be on top of its window,
                // above all other surfaces. We need this in order to show
                // one GLSurfaceView on top of another.
                (publisher.view as GLSurfaceView).setZOrderOnTop(true)
            }

            // Publish to the session
            currentSession?.publish(publisher)
        }
    }

    override fun onDisconnected(session: Session) {
        // Disconnection only logs and leaves callStatus unchanged.
        Log.d(LOG_TAG, "onDisconnected: Disconnected from session: " + session.sessionId)
    }

    override fun onError(session: Session, opentokError: OpentokError) {
        // The error code is compared by its string form; a publisher-not-found error is dropped
        // with no log and no status change.
        if(opentokError.errorCode.toString() != "SessionPublisherNotFound"){
            Log.e(
                LOG_TAG, "onError: " +
                        opentokError.errorDomain + " : " + opentokError.errorCode + " - " + opentokError.message + " in session: " + session.sessionId
            )
            showOpenTokError(opentokError)
        }


    }
    // end SessionListener methods

    // SubscriberListener methods
    override fun onConnected(subscriberKit: SubscriberKit) {
        // Subscriber connection and disconnection only log and do not change callStatus.
        Log.d(LOG_TAG, "onConnected: Subscriber connected. Stream: " + subscriberKit.stream.streamId)
    }

    override fun onDisconnected(subscriberKit: SubscriberKit) {
        Log.d(LOG_TAG, "onDisconnected: Subscriber disconnected. Stream: " + subscriberKit.stream.streamId)
    }

    override fun onError(subscriberKit: SubscriberKit, opentokError: OpentokError) {
        Log.e(LOG_TAG, "onError: " + opentokError.errorDomain + " : " +
                opentokError.errorCode + " - " + opentokError.message
        )
        showOpenTokError(opentokError)
    }

    // end SubscriberListener methods// PublisherListener methods
    override fun onStreamCreated(publisherKit: PublisherKit, stream: Stream) {
        // CONNECTED means the own stream is live, not that a remote participant has joined.
        viewModel.callStatus.value = CallStatus.CONNECTED
        Log.d(LOG_TAG, "onStreamCreated: Publisher Stream Created. Own stream " + stream.streamId)
    }

    override fun onStreamDestroyed(publisherKit: PublisherKit, stream: Stream) {
        onStreamDestroyed()
    }

    override fun onError(publisherKit: PublisherKit, opentokError: OpentokError) {
        Log.e(
            LOG_TAG, "onError: " + opentokError.errorDomain + " : " +

                    opentokError.errorCode + " - " + opentokError.message
        )
        showOpenTokError(opentokError)
    }
    // end PublisherListener methods

    override fun onSignalReceived(session: Session?, type: String, data: String, connection: Connection) {
        Log.e(LOG_TAG, "onSignalReceived: $type : $data - ${connection.data}")
        // The same-named abstract hook takes only the type.
        onSignalReceived(type)
    }

    fun endCall() {
        // Repeated calls while FINISHING or FINISHED do nothing, so the unpublish is requested at
        // most once per ending.
        if (viewModel.callStatus.value != CallStatus.FINISHING && viewModel.callStatus.value != CallStatus.FINISHED) {
            viewModel.callStatus.value = CallStatus.FINISHING
            // Only unpublishes; the session stays connected, and the teardown of the publisher's
            // stream reaches the subclass through onStreamDestroyed.
            currentSession?.unpublish(publisher)
        }
    }

    fun endCallWithSignal(signal: CallSignal) {
        // The signal goes to the whole session with empty data, and it is sent before
        // unpublishing.
        currentSession?.sendSignal(signal.type, "")
        endCall()
    }

    fun finishAndRemoveTaskFromManager(clearTask: Boolean = true) {
        // On Lollipop and later with clearTask true the task is also removed from recents;
        // otherwise the activity only finishes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && clearTask) {
            finishAndRemoveTask()
        } else {
            finish()
        }
    }
}
