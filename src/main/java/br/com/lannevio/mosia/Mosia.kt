package br.com.lannevio.mosia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Porta de entrada do chat Mosia: abre a tela do chat com o endereco, o token, as informacoes do
 * usuario (JSON) e a cor do tema.
 */
object Mosia {

    const val PARAM_URL = "mosia.url"
    const val PARAM_TOKEN = "mosia.token"
    const val PARAM_INFO = "mosia.info"
    const val PARAM_COR = "mosia.cor"

    /**
     * tela e a activity do chat (ChatActivity ou uma subclasse); extras vao junto na intent.
     */
    @JvmStatic
    @JvmOverloads
    fun startChat(context: Context?, url: String?, token: String?, info: String?, cor: String?,
                  tela: Class<out ChatActivity> = ChatActivity::class.java, extras: Bundle? = null) {
        if (context == null) {
            return
        }
        val intent = Intent(context, tela)
        // The extras go in first, so the four PARAM values override any same keys they carry.
        if (extras != null) {
            intent.putExtras(extras)
        }
        intent.putExtra(PARAM_URL, url)
        intent.putExtra(PARAM_TOKEN, token)
        intent.putExtra(PARAM_INFO, info)
        intent.putExtra(PARAM_COR, cor)
        // Starting an activity from a context that is not an Activity requires a new task, or
        // startActivity throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
