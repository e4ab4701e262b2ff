/*
 * Builds display strings about the device and the app. deviceInfo joins the build manufacturer,
 * model, release and SDK level, and uses capitalize to uppercase first letters. getAppVersion
 * reads the package's version name and code plus a stored configuration number, then formats all
 * three through a string resource.
 */
package br.com.lannevio.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.preference.PreferenceManager
import com.bradebex.mobile.R

class DeviceHelper {

    companion object {

        // region PRIVATE METHODS

        @JvmStatic
        private fun capitalize(s: String?): String {
            var s = s
            if (s == null || s.isEmpty()) {
                return ""
            }
            val first = s[0]
            // Only the first character changes: "samsung" becomes "Samsung" and the rest is kept
            // as is.
            if (!Character.isUpperCase(first)) {
                s = Character.toUpperCase(first).toString() + s.substring(1)
            }
            return s
        }


        // endregion

        // region PUBLIC METHODS

        @JvmStatic
        val deviceInfo: String
            get() {
                val manufacturer = Build.MANUFACTURER
                val model = Build.MODEL
                val versionRelease = Build.VERSION.RELEASE
                val SDK_INT = Build.VERSION.SDK_INT

                // When the model already begins with the manufacturer, the brand is not repeated.
                val device = if (model.startsWith(manufacturer)) {
                    capitalize(model)
                } else {
                    capitalize(manufacturer) + " " + capitalize(model)
                }

                // The model appears twice, for example "Samsung SM-X SM-X / Android 10 - 29".
                return device + " " + model + " / Android " + versionRelease + " - " + SDK_INT
            }

        @JvmStatic
        fun getAppVersion(context: Context): String {
            var version = ""
            var numero = 0

            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                numero = pInfo.versionCode
                version = pInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // On lookup failure, version stays empty and numero stays 0.
                LogHelper.log(e)
            }

            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            val numeroConfig = pref.getInt("pref_versao_configuracao", 0)
            return context.getString(R.string.versao_, version, numero.toString(), numeroConfig.toString())
        }

        // endregion
    }
}
