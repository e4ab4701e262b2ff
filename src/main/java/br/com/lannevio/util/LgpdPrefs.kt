package br.com.lannevio.util

import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager

class LgpdPrefs {

    companion object {
        private const val PREF_ULTIMO_TERMO_ACEITO = "prefUltimoIdTermoUso"
        private const val PREF_DATA_ULTIMO_TERMO_ACEITO = "prefDataUltimoIdTermoUso"

        // region PUBLIC METHODS

        @JvmStatic
        fun setUltimoTermosUsoAceito(context: Context, aceito: Boolean, data: String?) {
            // edit from core-ktx applies the change asynchronously.
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.edit {
                putBoolean(PREF_ULTIMO_TERMO_ACEITO, aceito)
                // A null date is stored as null, which reads back the same as never set.
                putString(PREF_DATA_ULTIMO_TERMO_ACEITO, data)
            }
        }

        @JvmStatic
        fun getUltimoTermosUsoAceito(context: Context): Boolean {
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            // Defaults to false, so a user with nothing stored counts as not having accepted.
            return pref.getBoolean(PREF_ULTIMO_TERMO_ACEITO, false)
        }

        @JvmStatic
        fun getDataUltimoTermosUsoAceito(context: Context): String? {
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            return pref.getString(PREF_DATA_ULTIMO_TERMO_ACEITO, null)
        }

        @JvmStatic
        fun clear(context: Context) {
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            // Both keys are removed together, so a later read returns the defaults: accepted false
            // and date null.
            pref.edit {
                remove(PREF_ULTIMO_TERMO_ACEITO)
                remove(PREF_DATA_ULTIMO_TERMO_ACEITO)
            }
        }

        // endregion
    }
}
