/*
 * Static helpers for the chat: one builds its launch URL, the others read the caller data stored
 * in the InfoMosia preference.
 */
package br.com.lannevio.mosia

import android.content.Context
import android.preference.PreferenceManager

import br.com.zalvelio.common.string.StringHelper

import org.json.JSONException
import org.json.JSONObject

object MosiaHelper {

    @JvmStatic
    fun createUrl(url: String?, token: String?, userId: String?, color: String?, mwv: Boolean): String {
        val src = StringBuilder(url!!)
        if (StringHelper.isNotBlank(token)) {
            src.append("?")
            src.append("token=")
            src.append(token)
            src.append("&")
            src.append("userid=")
            src.append(userId)
            src.append("&")
            src.append("color=")
            src.append(color!!.replace("#", "%23"))


            if (mwv) {
                src.append("&")
                src.append("mwv=")
                src.append("true")
            }

        } else {
            src.append("?")
            src.append("session=")
            src.append(userId)
        }

        return src.toString()
    }


    @JvmStatic
    @Throws(JSONException::class)
    fun getBasicMosiaInfo(context: Context?): JSONObject {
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
    // returns an empty string when no caller key is available
    @JvmStatic
    @Throws(JSONException::class)
    fun getMosiaCallerKey(context: Context?): String {
        var result = ""
        try {
            result = (getBasicMosiaInfo(context).get("caller") as JSONObject).getString("caller_key");
        } catch (ignored: Exception) {
        }

        return  result
    }



}
