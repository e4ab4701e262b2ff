/*
 * Opens a web page in a full-screen WebView, taking the address from the launching intent's extra
 * under WEBSITE_ADDRESS and closing at once when none is given.
 */
package br.com.lannevio.consulta.marcadas;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bradebex.mobile.R;

public class ConsultaDetalheWebviewActivity extends AppCompatActivity {
    public static final String WEBSITE_ADDRESS = "website_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra(WEBSITE_ADDRESS);
        // With no address there is nothing to show, so the screen closes before any layout is set
        // and the return stops the rest of setup.
        if ( url == null || url.isEmpty() ) {
            finish();
            return;
        }

        setContentView(R.layout.ly_consulta_detalhe_webview);
        WebView webview = findViewById(R.id.consulta_detalhe_webview);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());

        webview.loadUrl(url);
    }
}
