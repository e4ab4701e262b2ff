package br.com.lannevio.mosia

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.Toast

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.util.CustomizacaoCliente

import com.bradebex.mobile.BuildConfig

import org.json.JSONException
import org.json.JSONObject

/**
 * Abre o chat Mosia do beneficiario: as informacoes do login ("caller") mais o bloco "mobile"
 * (plataforma, versao, hash, token de push e token do chat), como em InicializaMosiaEspecifico.
 */
open class InicializadorMosia : FuncionalidadeTP.InicializadorFuncionalidade {

    /**
     * Subclasses override this to open the same chat on another screen.
     */
    protected open val tela: Class<out ChatActivity> = ChatActivity::class.java

    override fun inicializaFuncionalidade(context: Context) {
        // Opened without login arguments.
        iniciaFuncionalidade(context, null)
    }

    /**
     * argumentos (os do login que redirecionou para o chat) seguem como extras da tela do chat.
     */
    fun iniciaFuncionalidade(context: Context?, argumentos: Bundle?) {
        if (context == null) {
            return
        }
        val customizacao = CustomizacaoCliente(context)
        // Empty when there is no push registration.
        val regId = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_reg_id", "")
        val info: JSONObject
        try {
            // Any JSON failure, here or below, shows the toast and the chat is not opened.
            info = MosiaHelper.getBasicMosiaInfo(context)
            val mobile = JSONObject()
            mobile.put("platform", "android")
            mobile.put("version", BuildConfig.VERSION_NAME)
            mobile.put("mshash", customizacao.msHash)
            mobile.put("token_push", regId)
            mobile.put("token_chat", customizacao.mosiaToken)
            info.put("mobile", mobile)
        } catch (e: JSONException) {
            e.printStackTrace()
            Toast.makeText(context, "Não foi possível iniciar a funcionalidade...", Toast.LENGTH_SHORT).show()
            return
        }
        // info goes as a JSON string, and ChatActivity URL-encodes it before loading.
        Mosia.startChat(context, customizacao.mosiaUrl, customizacao.mosiaToken, info.toString(),
            customizacao.fontColorThemeAsString, tela, argumentos)
    }
}
