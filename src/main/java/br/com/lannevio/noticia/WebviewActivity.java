package br.com.lannevio.noticia;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

/**
 * Abre um endereco dentro do app. O endereco vem em "param_url_to_open" ou, quando a tela e aberta
 * como funcionalidade (link ou telecare vindos de push, inbox ou carrossel), em "idRegistroParam".
 */
public class WebviewActivity extends ActivityExtended {

    public static final String PARAM_URL = "param_url_to_open";
    public static final String PARAM_TITLE = "param_title";
    /**
     * Ignora a configuracao do cliente que manda abrir os links no navegador externo.
     */
    public static final String PARAM_BYPASS_SETTINGS = "param_bypass_settings";

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra(PARAM_URL);
        // PARAM_URL wins. "idRegistroParam" is read only when PARAM_URL is absent, so an empty
        // PARAM_URL still ends in finish() below.
        if (url == null) {
            url = getIntent().getStringExtra("idRegistroParam");
        }
        // Sem endereco nao ha o que mostrar.
        if (StringHelper.isBlank(url)) {
            finish();
            return;
        }

        // With the external-browser setting on and no bypass, the link is handed to openLink and
        // this screen closes before any WebView is created.
        if (!getIntent().getBooleanExtra(PARAM_BYPASS_SETTINGS, false) && new CustomizacaoCliente(this).getForcarAbrirChrome()) {
            FragmentExtended.openLink(this, url, null);
            finish();
            return;
        }

        setContentView(R.layout.activity_simple_web_view);
        if (getSupportActionBar() != null) {
            String titulo = getIntent().getStringExtra(PARAM_TITLE);
            // A missing title becomes an empty string.
            getSupportActionBar().setTitle(titulo != null ? titulo : "");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        webView = (WebView) findViewById(R.id.simpleWebView);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage stay enabled for every page, including pages reached from
        // links.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the wide viewport, this makes pages open scaled to the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom works, but no on-screen zoom buttons are shown.
        settings.setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        // Os links seguidos na pagina continuam nesta tela.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first. The screen closes only when there is nothing left to
        // go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes at once and skips the page history.
        finish();
        return true;
    }
}
