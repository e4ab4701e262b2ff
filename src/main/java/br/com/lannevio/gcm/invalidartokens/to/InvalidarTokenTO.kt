/*
 * Serializable carrier for a message id and the old and new tokens. send() puts it into an Intent
 * extra under PARAM and starts InvalidarTokenService as a foreground service.
 */
package br.com.lannevio.gcm.invalidartokens.to

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import br.com.lannevio.gcm.invalidartokens.InvalidarTokenService

import java.io.Serializable

class InvalidarTokenTO : Serializable {

    @JvmField
    var idMsgEnvio: Any? = null
    @JvmField
    var tokenNovo: String? = null
    @JvmField
    var tokenAntigo: String? = null

    fun send(ctx: Context) {
        val intent = Intent(ctx, InvalidarTokenService::class.java)
        intent.putExtra(PARAM, this)
        ContextCompat.startForegroundService(ctx, intent)
    }

    companion object {
        const val PARAM = "paramindalidartokento"
    }
}
