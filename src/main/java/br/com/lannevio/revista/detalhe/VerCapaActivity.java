/*
 * Shows a magazine cover from the URL passed in PARAM_URL_CAPA, with a progress view while it
 * loads.
 */
package br.com.lannevio.revista.detalhe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

public class VerCapaActivity extends AppCompatActivity {

    public static final String PARAM_URL_CAPA = "VerCapaActivity.PARAM_URL_CAPA";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ver_capa_activity);

        //get os param, carregar a imagem, pronto.
        String urlCapa = getIntent().getStringExtra(PARAM_URL_CAPA);

        // The layout is already set, so a blank or missing URL still opens the screen, just
        // without an image.
        if(StringHelper.isBlank(urlCapa)) {
            return;
        }

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);

        AQuery aq = new AQuery(this);

        // The URL is used as passed, without the resize applied to the thumbnail on the detail
        // screen.
        aq.id(R.id.capa_revista).progress(br.com.lannevio.mutua.R.id.progress)
                .image(urlCapa, false, true);
    }
}
