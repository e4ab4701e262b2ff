/*
 * Keeps the cached third-party terms state in default shared preferences: the pending consent
 * count, the terms URL and the time of the last check as a millisecond string.
 * setLgpdTerceirosPrefs writes all three together and stamps the current time. The getters return
 * 0 or an empty string when a key is absent. clear removes only the count and the URL.
 */
package br.com.lannevio.lgpdterceiros

import android.content.Context
import androidx.preference.PreferenceManager

class LgpdTerceirosPrefs {

    companion object {
        private const val PREF_CONCENTIMENTOS_PENDENDTES = "prefConsentimentosPendentes"
        private const val PREF_URL_TERMOS_TERCEIROS = "prefUrlTermosTerceiros"
        private const val PREF_DATA_ULTIMO_TERMO_VERIFICADO = "prefDataUltimoTermoVerificado"

        @JvmStatic
        fun setLgpdTerceirosPrefs(context: Context, concentimentosPendentes: Int, url: String) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context).edit()
            prefs.putInt(PREF_CONCENTIMENTOS_PENDENDTES, concentimentosPendentes)
            prefs.putString(PREF_URL_TERMOS_TERCEIROS, url)
            // Stored as a string, so readers must parse it; LgpdTerceirosFragment treats a value
            // that fails to parse as expired.
            prefs.putString(PREF_DATA_ULTIMO_TERMO_VERIFICADO, System.currentTimeMillis().toString())
            prefs.apply()

        }

        @JvmStatic
        fun getLgpdTerceirosConcentPend(context: Context): Int {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getInt(PREF_CONCENTIMENTOS_PENDENDTES, 0)
        }

        @JvmStatic
        fun getLgpdTerceirosUrl(context: Context): String? {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getString(PREF_URL_TERMOS_TERCEIROS, "")
        }
        @JvmStatic
        fun getLgpdTerceirosDataUltTermoVerif(context: Context): String? {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getString(PREF_DATA_ULTIMO_TERMO_VERIFICADO, "")
        }

        @JvmStatic
        fun clear(context: Context) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .remove(PREF_CONCENTIMENTOS_PENDENDTES)
                    .remove(PREF_URL_TERMOS_TERCEIROS)
                    .apply()
        }
    }
}
