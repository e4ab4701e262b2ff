package br.com.lannevio.mosia

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import br.com.lannevio.ActivityExtended
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.zalvelio.common.string.StringHelper

import com.bradebex.mobile.R

import java.net.URLEncoder

/**
 * Chat Mosia numa web view. Recebe de Mosia.startChat o endereco, o token, as informacoes do
 * usuario (vao como userid, codificadas) e a cor; mostra o splash ate a pagina carregar e a view
 * de vazio se ela nao carrega.
 */
open class ChatActivity : ActivityExtended(), OnKeyboardVisibilityListener {

    private lateinit var webView: WebView
    private var tecladoVisivel = false
    private var falhou = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mosia_chat)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.MOSIA_CHAT)
        // Com tema que ja traz action bar, a toolbar do layout fica so como titulo.
        if (supportActionBar == null) {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        webView = findViewById(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                // Reset on every new page, so an earlier failure does not keep the content hidden.
                falhou = false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // onPageFinished also runs after a failed load. The flag keeps the empty view in
                // that case.
                if (!falhou) {
                    showContent()
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Failures of subresources such as images or scripts are ignored. Only a failed
                // main document shows the empty view.
                if (request.isForMainFrame) {
                    falhou = true
                    showEmptyView()
                }
            }
        }
        observaTeclado()

        val url = intent.getStringExtra(Mosia.PARAM_URL)
        // With no URL nothing loads, and only the empty view is shown.
        if (StringHelper.isBlank(url)) {
            showEmptyView()
            return
        }
        // info defaults to "{}" and is URL-encoded for the chat URL. For example, {"a":1} becomes
        // %7B%22a%22%3A1%7D.
        val info = URLEncoder.encode(intent.getStringExtra(Mosia.PARAM_INFO) ?: "{}", "UTF-8")
        webView.loadUrl(MosiaHelper.createUrl(url, intent.getStringExtra(Mosia.PARAM_TOKEN), info,
            intent.getStringExtra(Mosia.PARAM_COR) ?: "", true))
    }

    open fun showContent() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.progress_splash).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layoutEmptyView).visibility = View.GONE
        webView.visibility = View.VISIBLE
    }

    open fun showEmptyView() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.progress_splash).visibility = View.GONE
        webView.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.layoutEmptyView).visibility = View.VISIBLE
    }

    /**
     * Com o teclado aberto, a pagina rola ate o fim para o campo de mensagem e as ultimas
     * mensagens ficarem a vista.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            webView.pageDown(true)
        }
    }

    /**
     * O teclado e dado como aberto quando a area visivel da janela perde mais de um quarto da
     * altura da tela.
     */
    private fun observaTeclado() {
        val raiz = findViewById<View>(android.R.id.content)
        raiz.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val visivel = Rect()
            raiz.getWindowVisibleDisplayFrame(visivel)
            val alturaTela = raiz.rootView.height
            // For example, with a 2000 px screen, a visible height of 1400 leaves 600 > 500, so
            // the keyboard counts as open. A height of 1600 leaves 400, so it counts as closed.
            val aberto = alturaTela - visivel.height() > alturaTela / 4
            // Global layout fires often, so the listener is called only when the state changes.
            if (aberto != tecladoVisivel) {
                tecladoVisivel = aberto
                onVisibilityChanged(aberto)
            }
        })
    }

    override fun onBackPressed() {
        // Back first walks the page history inside the web view.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up closes the chat at once and skips the web history.
        finish()
        return true
    }
}
