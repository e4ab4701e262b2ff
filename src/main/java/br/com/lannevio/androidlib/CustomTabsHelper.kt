package br.com.lannevio.androidlib

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient

/**
 * Picks the browser that opens a link in a Custom Tab.
 */
object CustomTabsHelper {

    /**
     * The package of an app that handles the uri and serves Custom Tabs, or null when none does.
     */
    @JvmStatic
    fun getPackageNameToUse(context: Context, uri: Uri): String? {
        // Flags 0 return every activity that can view the uri, not only the default one.
        val handlers = context.packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, uri), 0)
        // Among those handlers, this picks one that supports Custom Tabs.
        return CustomTabsClient.getPackageName(context, handlers.map { it.activityInfo.packageName })
    }
}
