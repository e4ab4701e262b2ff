/*
 * Runs the app's request to swap a stored messaging token for a new one, in the background, while
 * shown as a foreground service. onCreate posts the foreground notification and starts a
 * background HandlerThread. Each onStartCommand queues one message carrying an InvalidarTokenTO on
 * that thread's looper, then asks the service to stop. InvalidarTokenHandler then posts the
 * message id and both tokens to the messaging backend and reads the status from the reply.
 */
package br.com.lannevio.gcm.invalidartokens

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process

import br.com.lannevio.FragmentExtended
import br.com.lannevio.gcm.NotificationChannelBuilder
import br.com.lannevio.gcm.invalidartokens.to.InvalidarTokenTO
import br.com.lannevio.to.CriticaMensageriaTO
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import br.com.lannevio.util.RequestHelper
import br.com.lannevio.util.RetornoMensageriaWS

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

class InvalidarTokenService : Service() {

    /**
     * Looper of the background thread started in onCreate; onStartCommand queues work only once
     * this is set.
     */
    private var mServiceLooper: Looper? = null
    /**
     * Replaced by a new handler on every start command; all of them share the same looper, so
     * requests run one after another.
     */
    private var mServiceToken: InvalidarTokenHandler? = null

    override fun onCreate() {
        LogHelper.log(TAG, "Creating service...")
        super.onCreate()
        val notificationChannel = NotificationChannelBuilder(this)
        // On API 26+ a channel must exist before startForeground. The id is also bumped first, so
        // the first instance uses 1025, the next 1026, and so on.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationChannel.createNotificationChannel()
            ID_NOTIFICACAO++
        }
        val notification = notificationChannel.fakeNotification()
        startForeground(ID_NOTIFICACAO, notification)
        // Background-priority thread whose looper runs handleMessage, so the network call stays
        // off the main thread.
        val thread = HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()
        mServiceLooper = thread.looper
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mServiceLooper?.let { looper ->
            mServiceToken = InvalidarTokenHandler(looper)
            val msg = mServiceToken?.obtainMessage()
            msg?.arg1 = -1
            // A missing or wrongly typed extra falls back to an empty InvalidarTokenTO, so the
            // request still goes out with null tokens.
            msg?.obj = intent?.extras?.get(InvalidarTokenTO.PARAM) as? InvalidarTokenTO ?: InvalidarTokenTO()
            msg?.let { mServiceToken?.sendMessage(it) }
            LogHelper.log(TAG, "Encerrando servico...")
            // stopSelf runs as soon as the message is queued; the request itself runs later on the
            // background looper.
            stopSelf()
        }
        // Returns whatever start mode the base Service chooses by default.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogHelper.log(TAG, "Encerrando servico...")
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private inner class InvalidarTokenHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            LogHelper.log(TAG, "Realizando requisicao...")
            // When offline the message is dropped without any request or retry.
            if (FragmentExtended.isOnline(this@InvalidarTokenService)) {
                val invalidarTokenTO = msg.obj as? InvalidarTokenTO ?: InvalidarTokenTO()
                try {
                    val objectMapper = ObjectMapper()
                    val requestParams = HashMap<String, Any?>()
                    // Only a String id is forwarded; any other type, for example a Long 42, is
                    // sent as an empty string.
                    requestParams["id_msg_envio"] = invalidarTokenTO.idMsgEnvio as? String ?: ""
                    requestParams["token_novo"] = invalidarTokenTO.tokenNovo
                    requestParams["token_antigo"] = invalidarTokenTO.tokenAntigo

                    val urlBase = CustomizacaoCliente(this@InvalidarTokenService).urlBaseMensageria
                    // Plain concatenation, so the configured base must already end with a path
                    // separator.
                    val url = urlBase + "feedbackService/atualizaTokenApp"
                    val requestHelper = RequestHelper(this@InvalidarTokenService)
                    val response = requestHelper.post(TAG, url, requestParams)

                    // Builds the full generic type RetornoMensageriaWS<JsonNode,
                    // CriticaMensageriaTO> so Jackson can fill in the type arguments that erasure
                    // would otherwise lose.
                    val mensagemExibidaTypeRef = objectMapper.typeFactory
                            .constructParametricType(RetornoMensageriaWS::class.java, JsonNode::class.java, CriticaMensageriaTO::class.java)
                    val retorno = objectMapper.readValue<RetornoMensageriaWS<JsonNode, CriticaMensageriaTO>>(response,mensagemExibidaTypeRef)

                    // The outcome only goes to standard output; nothing is returned to the caller.
                    if(retorno.status) {
                        println("Foi")
                    } else {
                        println("Nao foi")
                    }
                } catch (e: Exception) {
                    LogHelper.log(e)
                }
            }
        }
    }

    companion object {
        const val TAG = "InvalidarTokenService"
        /**
         * Shared by every instance of the service; it starts at 1024 and is raised on each create
         * on API 26+.
         */
        private var ID_NOTIFICACAO = 1024
    }
}
