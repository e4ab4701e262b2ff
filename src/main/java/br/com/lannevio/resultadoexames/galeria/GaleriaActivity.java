/*
 * Shows the images of one study series as a swipeable gallery with a "n de total" counter. On
 * creation it reads the study from the intent, wires the back and share buttons and the page
 * listener, then starts a background task that fetches the series' image list and parses it into a
 * typed server response. When the task finishes it hides the progress view and shows one of three
 * things: a failure dialog, the server's criticism messages, or the pager with its counter.
 * Destroying the activity cancels a running task.
 */
package br.com.lannevio.resultadoexames.galeria;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.resultadoexames.examesimagens.Estudo;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GaleriaActivity extends AppCompatActivity implements GaleriaFragment.ImagemTapListener {

    public static final String ACTION_SHARE = "br.com.lannevio.unimedsc.shareimagemresultado";
    private static final String TAG = "GaleriaResultadoImagens";
    private View progress;
    private TextView title;
    private ViewPager viewPager;
    /**
     * Number of images in the loaded list, set only after a successful load and read by the page
     * counter.
     */
    private int total;
    private Estudo estudo;
    private CustomizacaoCliente customizacaoCliente;
    private ProcessoLoadImagens processoLoadImagens;
    private ImageButton botaoCompartilhar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galeria_activity);

        botaoCompartilhar = findViewById(R.id.botao_compartilhar);
        botaoCompartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current page index is appended to the action, so a receiver registered for
                // that exact action string can tell which page is being shared.
                LocalBroadcastManager.getInstance(GaleriaActivity.this).sendBroadcast(new Intent(ACTION_SHARE + viewPager.getCurrentItem()));
            }
        });

        findViewById(R.id.botao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progress = findViewById(br.com.lannevio.mutua.R.id.progress);
        title = findViewById(androidx.media.R.id.title);

        // The background task later reads this study's series UID for its request parameter.
        estudo = getIntent().getParcelableExtra("paramEstudo");

        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Positions are zero-based, so selecting page 0 of 5 images shows "1 de 5".
                title.setText((i + 1) + " de " + total);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        customizacaoCliente = new CustomizacaoCliente(this);

        // Started last because doInBackground reads estudo and customizacaoCliente, and
        // onPostExecute uses the views found above.
        processoLoadImagens = new ProcessoLoadImagens();
        processoLoadImagens.execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (processoLoadImagens != null) {
            // After cancellation the task's result step sees isCancelled() and touches no views.
            processoLoadImagens.cancel(true);
        }
    }

    @Override
    public void onImagemTapped() {
        Log.d("TESTE", "Imagem tocada");
    }

    private class ProcessoLoadImagens extends AsyncTask<Void, String, Boolean> {

        private RetornoMensageriaWS<ImagemGaleria, CriticaMensageriaTO> parsed;

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A class literal cannot carry type arguments, so the generic response type
            // RetornoMensageriaWS<ImagemGaleria, CriticaMensageriaTO> is built at runtime for
            // Jackson.
            JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, ImagemGaleria.class, CriticaMensageriaTO.class);
            // The list is requested from the client's base URL with "lista_images_estudo"
            // appended, passing the series UID as "series_uid".
            String endpoint = customizacaoCliente.getUrlBaseResultadoExames() + "lista_images_estudo";
            Map<String, String> paramenters = new HashMap<>();
            paramenters.put("series_uid", estudo.getSeriesUID());
            try {
                RequestHelper requestHelper = new RequestHelper(GaleriaActivity.this);
                String result = requestHelper.get(TAG, endpoint, paramenters);
                parsed = ProcessoConfiguracao.mapper.readValue(result, javaType);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // This step runs on the UI thread, so the views can be updated here.
            if (!isCancelled()) {
                progress.setVisibility(View.GONE);
                // A false result means no response was obtained or parsed, so a generic
                // server-access failure dialog is shown.
                if (!aBoolean) {
                    AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
                    getSupportFragmentManager().beginTransaction().add(dialogFragment, "AlertDialogFragment")
                            .commitAllowingStateLoss();
                } else if (!parsed.getStatus()) {
                    Fragment fragment = CriticaFrag.getInstance(parsed.getCriticaList());
                    // The fragment is added without a container or tag, so it has no place in the
                    // layout.
                    getSupportFragmentManager().beginTransaction().add(fragment, null)
                            .commitAllowingStateLoss();
                } else {
                    // On success the pager gets the parsed list. The counter is set by hand
                    // because onPageSelected does not fire for the initial page.
                    total = parsed.getData().size();
                    title.setText("1 de " + total);
                    botaoCompartilhar.setVisibility(View.VISIBLE);
                    viewPager.setAdapter(new GaleriaPagerAdapter(getSupportFragmentManager(), parsed.getData(), GaleriaActivity.this));
                }
            }
        }
    }
}
