/*
 * Sends the user to the manufacturer's auto-start settings screen so the app can keep running in
 * the background. getAutoStartPermission checks a shared-preferences flag, then picks a branch by
 * the lower-cased Build.BRAND. On Xiaomi or Redmi it opens the security-center screen directly; on
 * Asus it first shows a confirmation dialog. Every screen is opened through startIntent with an
 * explicit component, and only after isPackageExists finds the owning package installed. The flag
 * becomes true only through the Asus dialog's positive button, so the Xiaomi path runs again on
 * every call.
 */
package br.com.lannevio.util

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import java.util.Locale

class AutoStartPermissionHelper {

    /**
     * The result reflects whether the security-center package is installed. startIntent logs its
     * own failures, so a failed launch still returns true; getAutoStartPermission ignores the
     * value.
     */
    private fun autoStartXiaomi(context: Context): Boolean {
        if (isPackageExists(context, PACKAGE_XIAOMI_MAIN)) {
            try {
                startIntent(context, PACKAGE_XIAOMI_MAIN, PACKAGE_XIAOMI_COMPONENT)

                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Does nothing unless the Asus manager package is installed. Otherwise the dialog defers both
     * the preference write and the launch to the Permitir button.
     */
    private fun autoStartAsus(context: Context) {
        if (isPackageExists(context, PACKAGE_ASUS_MAIN)) {
            showAlert(
                context,
                DialogInterface.OnClickListener { dialogInterface, i ->
                    try {
                        // The flag is stored before launching, so later calls skip the prompt even
                        // if the settings screen fails to open.
                        PreferenceManager
                            .getDefaultSharedPreferences(context)
                            .edit()
                            .putBoolean(PREF_AUTO_START_ENABLED, true)
                            .apply()

                        startIntent(context, PACKAGE_ASUS_MAIN, PACKAGE_ASUS_COMPONENT)
                    } catch (e: Throwable) {
                        LogHelper.log(e)
                        // The power-saver settings screen is tried as a second target when the
                        // first block throws.
                        try {
                            startIntent(context, PACKAGE_ASUS_MAIN, PACKAGE_ASUS_COMPONENT_FALLBACK)
                        } catch (e: Throwable) {
                            LogHelper.log(e)
                        }
                    }
                })
        }
    }

    /**
     * The Asus branch shows an AlertDialog, so the Context passed in must be able to display
     * dialogs as well as start activities.
     */
    fun getAutoStartPermission(context: Context) {
        // Lower-casing lets values like "Xiaomi" or "Redmi" match the lowercase constants; the
        // result follows the device's default locale.
        val brand = Build.BRAND.toLowerCase(Locale.getDefault())
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Once the flag is true, no brand is prompted again. Any brand without a branch below
        // falls through to the empty else and nothing happens.
        if (!preferences.getBoolean(PREF_AUTO_START_ENABLED, false)) {
            when (brand) {
                BRAND_XIAOMI, BRAND_XIAOMI_REDMI -> autoStartXiaomi(context)
                BRAND_ASUS -> autoStartAsus(context)
                else -> {

                }
            }
        }
    }

    /**
     * Launches by an explicit package and class pair. Any Throwable, such as the activity not
     * existing, is logged and swallowed, so callers cannot tell whether the screen opened.
     */
    private fun startIntent(context: Context, packageName: String, componentName: String) {
        try {
            val intent = Intent()
            intent.component = ComponentName(packageName, componentName)
            context.startActivity(intent)
        } catch (e: Throwable) {
            LogHelper.log(e)
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Negar writes false to the flag,
     * which leaves future calls free to prompt again.
     */
    private fun showAlert(context: Context, onClickListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
            .setTitle("Permissão de autoinicialização")
            .setMessage("Para uma melhor experiência de uso, habilite a autoinicialização do aplicativo e receba notificações importantes mesmo quando não estiver usando o aplicativo.")
            .setPositiveButton("Permitir", onClickListener)
            .setNegativeButton("Negar") { _, _ ->
                PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean(PREF_AUTO_START_ENABLED, false)
                    .apply()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Scans every installed application for an exact package-name match and returns at the first
     * hit; the cost grows with the number of installed apps.
     */
    private fun isPackageExists(context: Context, targetPackage: String): Boolean {
        context.packageManager.getInstalledApplications(0).forEach { packageInfo ->
            if (packageInfo.packageName == targetPackage) {
                return true
            }
        }
        return false
    }

    companion object {

        private const val BRAND_XIAOMI = "xiaomi"
        private const val BRAND_XIAOMI_REDMI = "redmi"
        private const val PACKAGE_XIAOMI_MAIN = "com.miui.securitycenter"
        private const val PACKAGE_XIAOMI_COMPONENT =
            "com.miui.permcenter.autostart.AutoStartManagementActivity"

        private const val BRAND_ASUS = "asus"
        private const val PACKAGE_ASUS_MAIN = "com.asus.mobilemanager"
        private const val PACKAGE_ASUS_COMPONENT =
            "com.asus.mobilemanager.autostart.AutoStartActivity"
        private const val PACKAGE_ASUS_COMPONENT_FALLBACK =
            "com.asus.mobilemanager.powersaver.PowerSaverSettings"

        /**
         * Single SharedPreferences key shared by the check in getAutoStartPermission and by both
         * dialog buttons.
         */
        private const val PREF_AUTO_START_ENABLED = "autostartenabled"

        /**
         * Returns a new instance on each call. The class keeps no fields; all state lives in the
         * default SharedPreferences.
         */
        @JvmStatic
        fun getInstance(): AutoStartPermissionHelper = AutoStartPermissionHelper()
    }
}
