/*
 * Hosts a fragment that asks an activity-scoped view model for a URL and opens it in an external
 * browser, while the back key walks the WebView's page history. getFragment hands the intent
 * extras to Frag, which observes the view model state. Loading shows the progress bar, Failed
 * shows an error dialog that finishes the activity, and Success shows an info text and launches
 * the browser. The dialog from that callback is stored on the activity so onStop can dismiss it.
 */
package br.com.lannevio.webView

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.FragmentExtended
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.to.CriticaTO
import br.com.lannevio.util.AlertAndroid
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

import com.bradebex.mobile.R

class ProdutoWebViewBeepLaboratorioEmCasa : ContainerFragActivity() {

    /**
     * Null until the error dialog's callback runs; onStop dismisses it only if it was set.
     */
    var dialogInterface: DialogInterface? = null

    override fun getActivityTitle(): String {
        val tituloFuncionalidade = CustomizacaoCliente(this)
            .getTituloFuncionalidade(FuncionalidadeTP.BEEP_LABORATORIO_EM_CASA)
        return tituloFuncionalidade
    }

    override fun getFragment(): Fragment {
        val frag = Frag()
        // The fragment receives the launching intent's extras as its arguments.
        frag.arguments = intent.extras
        return frag
    }

    override fun onStop() {
        super.onStop()
        dialogInterface?.dismiss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the down action of back is consumed: with WebView history it steps one page back,
        // otherwise the activity finishes, and returning true keeps the system from handling it
        // too.
        if ((event?.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (findViewById<WebView>(R.id.webview).canGoBack()) {
                findViewById<WebView>(R.id.webview).goBack()
            } else {
                finish()
            }
            return true
        }
        // Forwards every other key to the default handling.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Applies the same history-first rule when back arrives through this callback.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
        } else {
            super.onBackPressed()
        }
    }

    class Frag : FragmentExtended() {

        /**
         * Lazy because requireContext only works once the fragment is attached.
         */
        private val mCustomizacaoCliente by lazy { CustomizacaoCliente(requireContext()) }

        /**
         * Scoped to the activity, so the state outlives this fragment's view and is still present
         * when the view is recreated.
         */
        private val viewModel: ProdutoWebViewModel by activityViewModels()

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.ly_produto_webview, container, false)
        }

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
        @SuppressLint("SetJavaScriptEnabled")
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            view.findViewById<WebView>(R.id.webview).run {
                val wr: WebView = this
                wr.settings?.javaScriptEnabled = true
                wr.settings?.domStorageEnabled = true
                wr.webChromeClient = WebChromeClient()
                // Keep all navigation inside the WebView
                wr.webViewClient = object : WebViewClient() {

                    // Both overloads return false; the request form is called from API N and the
                    // string form before it.
                    @RequiresApi(Build.VERSION_CODES.N)
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest
                    ): Boolean {
                        return false
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        return false
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // A finished page swaps the progress bar for the WebView.
                        showContent(true, false)
                    }
                }
            }

            // A view recreated after a successful load gets that state again: it neither opens
            // the browser nor sends the request a second time.
            val carregado = viewModel.state.value is ProdutoWebViewModel.WebViewState.Success

            // Bound to the view lifecycle, so the observer is dropped with the view and a
            // recreated view registers a fresh one.
            viewModel.state.observe(viewLifecycleOwner) {
                when (it) {
                    is ProdutoWebViewModel.WebViewState.Loading -> showContent(false, true)
                    is ProdutoWebViewModel.WebViewState.Failed -> {
                        // A failure hides the WebView and the progress bar, then shows the message
                        // in a dialog.
                        showContent(false, false)
                        showCritica(it.message)
                    }
                    is ProdutoWebViewModel.WebViewState.Success -> {
                        showContent(false, false)
                        // Success reveals the info text and both dotted dividers before filling in
                        // the text.
                        requireView().findViewById<TextView>(R.id.txtInfo).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.vDotted1).visibility = View.VISIBLE
                        requireView().findViewById<View>(R.id.vDotted2).visibility = View.VISIBLE


                        requireView().findViewById<TextView>(R.id.txtInfo).text =
                            getString(R.string.func_produto_info1)

                        val urlBeep = it.data.url
                        // carregado was read once before observing, so a Success that arrives
                        // later on this view opens the browser, while one already stored at
                        // creation does not.
                        if (!carregado) try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                                urlBeep)).apply {
                                addCategory(Intent.CATEGORY_BROWSABLE)
                                // Assigning flags replaces any earlier ones, leaving only
                                // FLAG_ACTIVITY_NEW_TASK.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                        } catch (e: ActivityNotFoundException) {
                            // No app can open the URL; nothing to do
                        }
                    }
                }
            }

            LogHelper.log("URL DOMINIO BEEP ", "URL = ${mCustomizacaoCliente.urlDominioBeep}")
            // Only a stored Success skips the request: if the view is recreated while Loading or
            // Failed, the request is sent again.
            if (!carregado) viewModel.webViewUrlBeep(requireContext(), mCustomizacaoCliente.urlDominioBeep)
        }

        /**
         * Each flag maps to VISIBLE or GONE; (false, false) hides both the WebView and the
         * progress bar.
         */
        private fun showContent(showWebview: Boolean, showProgress: Boolean) {
            requireView().findViewById<WebView>(R.id.webview).visibility =
                if (showWebview) View.VISIBLE else View.GONE

            requireView().findViewById<ProgressBar>(R.id.progress).visibility =
                if (showProgress) View.VISIBLE else View.GONE
        }

        private fun showCritica(error: String?) {
            // The message becomes the description of a single CriticaTO; the dialog's callback
            // stores the dialog on the host activity, cast to this activity type, and then
            // finishes it.
            val to = CriticaTO()
            to.descricao = error
            AlertAndroid.showCriticaDialogAndFinishWithSomething(
                requireActivity(),
                listOf(to)
            ) { dialog, _ ->
                (requireActivity() as ProdutoWebViewBeepLaboratorioEmCasa).dialogInterface =
                    dialog
                requireActivity().finish()
            }
        }
    }

    companion object {
        const val TAG = "ProdutoWebViewBeepLaboratorioEmCasa"
    }
}
