/*
 * Displays a web page in a WebView under an action bar with an up arrow. The bar title and the URL
 * both come from a CustomizacaoCliente built in onCreate. A null title falls back to the
 * termos_de_uso string. A null URL leaves the WebView empty. Other screens start it through the
 * companion open helper.
 */
package br.com.lannevio.guia.detalhe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import br.com.lannevio.util.CustomizacaoCliente

import com.bradebex.mobile.R

class InconsistenciaWebViewActivity : AppCompatActivity() {

    private lateinit var mCustomizacaoCliente: CustomizacaoCliente

    companion object {

        @JvmStatic
        fun open(context: Context) {
            val intent = Intent(context, InconsistenciaWebViewActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_web_view)

        mCustomizacaoCliente = CustomizacaoCliente(this)
        supportActionBar?.apply {
            title = mCustomizacaoCliente.txtBotaoTermoUsoInconsistencia ?: getString(R.string.termos_de_uso)
            setDisplayHomeAsUpEnabled(true)
        }
        findViewById<WebView>(R.id.simpleWebView)?.settings?.apply {
            builtInZoomControls = false
            loadWithOverviewMode = true
            javaScriptEnabled = true
            setSupportMultipleWindows(true)
        }
        // The page loads only when a URL is configured.
        mCustomizacaoCliente.urlPaginaTermosUsoGeral?.let {
            findViewById<WebView>(R.id.simpleWebView)?.loadUrl(it)
        }
    }


    /**
     * Up navigation simply closes this screen and hands back to whatever started it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return false
    }
}
