/*
 * Fragment that starts the chat as soon as it is created, then finishes its host activity.
 * Subclasses supply the chat token and optionally a JSON info string. onCreate adds a mobile
 * object to that string, holding the platform, the app version, the customization hash, the stored
 * push registration id and the token. It then passes the serialized JSON to Mosia.startChat. If
 * the info string is not valid JSON, a toast is shown and the activity is left open.
 */
package br.com.lannevio.mosia

import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.Toast

import br.com.lannevio.FragmentExtended
import br.com.lannevio.util.CustomizacaoCliente

import org.json.JSONException
import org.json.JSONObject

abstract class InicializaMosiaEspecifico : FragmentExtended() {

    abstract val mosiaToken: String
    /**
     * Defaults to an empty JSON object, so only the mobile block gets sent.
     */
    open fun getMosiainfo(): String {
        return "{}"
    }


    /**
     * Wraps the caller object from the InfoMosia preference with allocation and version. Caller is
     * empty when the preference is unset, and a stored value that is not JSON or lacks caller
     * throws JSONException.
     */
    @Throws(JSONException::class)
    fun getBasicMosiaInfo(): JSONObject {
        val dummy: JSONObject
        var caller = JSONObject()
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val infoMosia = sp.getString("InfoMosia", null)
        if (null != infoMosia) {
            val data = JSONObject(infoMosia)
            caller = data.getJSONObject("caller")
        }
        dummy = JSONObject()
        dummy.accumulate("caller", caller)
        dummy.accumulate("allocation", null)
        dummy.accumulate("version", "1.0.0")
        return dummy
    }

    /**
     * Same wrapper, but caller is parsed from the given string, so invalid JSON throws.
     */
    @Throws(JSONException::class)
    fun getCustomMosiaInfo(drclinipam: String): JSONObject {
        val dummy: JSONObject
        var caller = JSONObject()
        caller = JSONObject(drclinipam)
        dummy = JSONObject()
        dummy.accumulate("caller", caller)
        dummy.accumulate("allocation", null)
        dummy.accumulate("version", "1.0.0")
        return dummy
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val customizacao = CustomizacaoCliente(requireContext())
        val sharedPref    = PreferenceManager.getDefaultSharedPreferences(context)
        val PREF_REG_ID  = "pref_reg_id"
        val regId         = sharedPref.getString(PREF_REG_ID, "")
        val info  = getMosiainfo()
        val token = mosiaToken

        val mosiainfo: JSONObject
        try{
            val drclinipam = JSONObject(info)

            val mobile = JSONObject()

            mobile.accumulate("platform",  "android")
            mobile.accumulate("version",    "3.179.0"    )
            mobile.accumulate("mshash"        ,  customizacao.msHash )
            mobile.accumulate("token_push",  regId)
            mobile.accumulate("token_chat",  token)
            drclinipam.accumulate("mobile"   ,  mobile)
            mosiainfo = drclinipam
        }catch (e: Exception){
            e.printStackTrace()
            Toast.makeText(context, "Não foi possível iniciar a funcionalidade...", Toast.LENGTH_SHORT).show()
            return
        }
        Mosia.startChat(context, customizacao.mosiaUrl,  token, mosiainfo.toString(), customizacao.fontColorThemeAsString)
        requireActivity().finish()

    }

}
