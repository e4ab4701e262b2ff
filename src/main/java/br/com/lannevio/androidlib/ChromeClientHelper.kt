/*
 * Opens a web address in a Custom Tab, set up through chained setters that each store one value
 * and return the same helper. Set the url with withUrl before calling open, which reads the
 * current fields when it runs.
 */
package br.com.lannevio.androidlib

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle

import androidx.browser.customtabs.CustomTabsIntent

class ChromeClientHelper(var activity: Activity) {

    var url: String? = null
    var headers: Bundle = Bundle()
    var color: Int = Color.WHITE

    fun withHeaders(headers: Bundle): ChromeClientHelper {
        this.headers = headers
        return this
    }

    fun withUrl(url: String): ChromeClientHelper {
        this.url = url
        return this
    }

    fun withColor(color: Int): ChromeClientHelper {
        this.color = color
        return this
    }

    fun open() {
        val builder = CustomTabsIntent.Builder()
        builder.setShowTitle(true)
        builder.setToolbarColor(color)

        val customTabsIntent = builder.build()
        val uri = Uri.parse(url)

        val packageName = CustomTabsHelper.getPackageNameToUse(activity, uri)

        // If no package name is returned, the intent stays without a package and Android picks the
        // handler.
        packageName?.let {
            customTabsIntent.intent.`package` = it
        }
        // The headers Bundle is sent as an extra under this key for the browser to read.
        customTabsIntent.intent.putExtra("com.android.browser.headers", headers)
        customTabsIntent.launchUrl(activity, uri)
    }
}
