/*
 * Extends the chat screen so that, after the base class changes state, the content state shows
 * only the web view and the empty state shows the app bar and empty-view layout. Both states hide
 * the progress indicators.
 */
package br.com.lannevio.mosia

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.google.android.material.appbar.AppBarLayout
import com.bradebex.mobile.R

class AtendenteActivity : ChatActivity() {

    /**
     * Runs after super so these visibilities override whatever the base class set. Each lookup
     * uses ?. so a layout missing one of these views is skipped.
     */
    override fun showContent() {
        super.showContent()
        findViewById<ProgressBar>(R.id.progress)?.visibility           = View.GONE
        findViewById<RelativeLayout>(R.id.progress_splash)?.visibility = View.GONE
        findViewById<WebView>(R.id.webview)?.visibility              = View.VISIBLE

        findViewById<AppBarLayout>(R.id.appbar)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layoutEmptyView)?.visibility = View.GONE
    }

    /**
     * Mirror of showContent: the web view is hidden, and the app bar and empty layout are shown.
     */
    override fun showEmptyView() {
        super.showEmptyView()
        findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.progress_splash)?.visibility = View.GONE
        findViewById<WebView>(R.id.webview)?.visibility    = View.GONE

        findViewById<AppBarLayout>(R.id.appbar)?.visibility         = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layoutEmptyView)?.visibility = View.VISIBLE
    }
}
