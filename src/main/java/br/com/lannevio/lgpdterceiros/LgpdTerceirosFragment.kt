/*
 * Shows the third-party terms page in a WebView, taking the URL either from cached preferences or
 * from a fresh ProcessoTermosTerceiros request. onViewCreated reads the cached URL, pending count
 * and last-check time from LgpdTerceirosPrefs. When the URL is non-blank and the check is recent,
 * it goes straight to updateViews. Otherwise it starts the request on the thread pool, and the
 * request's callback stores the returned object and then calls updateViews. updateViews hides the
 * progress bar and loads the URL, so the progress bar stays visible if the callback never fires.
 */
package br.com.lannevio.lgpdterceiros

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import br.com.lannevio.FragmentExtended
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper
import com.bradebex.mobile.R
import java.io.IOException

class LgpdTerceirosFragment : FragmentExtended() {



    /**
     * Set in onViewCreated before either path, then replaced by the callback's object when a
     * request finishes.
     */
    private lateinit var urlTermosUsoTerceirosTO: UrlTermosUsoTerceirosTO
    private lateinit var customizacaoCliente: CustomizacaoCliente
    private lateinit var webView: WebView
    companion object {
        fun newInstance(): Fragment {
            return LgpdTerceirosFragment()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ly_lgpd_terceiros_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        customizacaoCliente = CustomizacaoCliente(context)
        urlTermosUsoTerceirosTO = UrlTermosUsoTerceirosTO()
        urlTermosUsoTerceirosTO.url = LgpdTerceirosPrefs.getLgpdTerceirosUrl(context)
        urlTermosUsoTerceirosTO.consentimentosPendentes = LgpdTerceirosPrefs.getLgpdTerceirosConcentPend(context)
        val dataUltTermoVerif = LgpdTerceirosPrefs.getLgpdTerceirosDataUltTermoVerif(context)
        // Fetch the terms again when the cached check is too old or its timestamp cannot be read
        val requerNovaChamada: Boolean = try {
            val currentTime = System.currentTimeMillis()
            currentTime > dataUltTermoVerif!!.toLong() + 36000
        } catch (e: java.lang.Exception) {
            LogHelper.log(e)
            true
        }
        if (urlTermosUsoTerceirosTO != null &&
            urlTermosUsoTerceirosTO.url != null && urlTermosUsoTerceirosTO.url!!.isNotEmpty()
            && urlTermosUsoTerceirosTO?.url?.isNotBlank() == true &&
            !requerNovaChamada
        ) {
            updateViews()
            return
        }
        // The callback is reached only when the request succeeded with status set and both fields
        // present; in every other case nothing updates the view.
        ProcessoTermosTerceiros(context,  object : ProcessoTermosTerceiros.OnPostExecuteFinished {
            override fun doSomething( urlTermosUsoTerceirosTO : UrlTermosUsoTerceirosTO) {
                runOnUiThread {
                    this@LgpdTerceirosFragment.urlTermosUsoTerceirosTO = urlTermosUsoTerceirosTO
                    updateViews()
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)


    }

    private fun updateViews() {
        // Returns early when the fragment has no context, since the delayed callback can arrive
        // after it is detached.
        if (context == null) return
        setHasOptionsMenu(true)
        val progress: ProgressBar? = view?.findViewById(R.id.progressCarregaTermos)
        progress?.run {
            this.visibility = View.GONE
        }
        webView = findViewById(br.com.lannevio.mutua.R.id.webview) as WebView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Every link is loaded inside the same WebView and true is returned, so no outside app
            // handles the navigation.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url !== null && view !== null) {
                    view.loadUrl(url)
                }
                return true
            }
        }
        try {
            urlTermosUsoTerceirosTO.url?.let { webView.loadUrl(it) }
        } catch (e: IOException) {
            LogHelper.log(e)
        }

    }

}
