/*
 * Sends screen views and button events to Google Analytics through one Tracker created per helper
 * instance. The tracking id comes from CustomizacaoCliente. When that id is null no tracker is
 * made and every track call does nothing, so callers need not check. The int overloads resolve
 * string resources with the stored context and pass the text on.
 */
package br.com.lannevio.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bradebex.mobile.R;

public class AnalyticsHelper {

    private Context context;
    private GoogleAnalytics analytics;
    private Tracker tracker;


    /**
     * Event categories, each holding a string resource id that trackButton resolves to text, so
     * the category sent is the label in the device's language.
     */
    public enum CategoriaTracker {
        NOTICIA(R.string.noticias),
        CONTATO(R.string.contatos),
        GUIA_MEDICO(R.string.guia_medico),
        FAVORITO(R.string.favoritos),
        REGIAO(R.string.regiao_da_busca),
        BAIRRO(R.string.bairro),
        ESPECIALIDADE(R.string.especialidades),
        TIPO_PRESTADOR(R.string.tipo_de_prestador),
        CARTEIRINHA(R.string.carteirinha),
        CONSULTAS(R.string.marcar_consulta),
        MEDICAMENTO(R.string.medicamentos),
        MENSAGERIA(R.string.mensagens);

        int resLabel;

        CategoriaTracker(int resLabel){
            this.resLabel = resLabel;
        }
    }

    public AnalyticsHelper(Context context) {
        this.context = context;
        analytics = GoogleAnalytics.getInstance(context);
        String googleAnalitysId = new CustomizacaoCliente(context).getGoogleAnalitysId();

        if (googleAnalitysId != null) {
            tracker = analytics.newTracker(googleAnalitysId);
        }
    }

    /**
     * Sets the screen name on the tracker before sending, so that name also stays on the tracker
     * for later hits.
     */
    public void trackScreen(String tela) {
        if (tracker != null) {
            tracker.setScreenName(tela);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    public void trackScreen(int idTela) {
        trackScreen(context.getString(idTela));
    }

    public void trackButton(String label, CategoriaTracker categoria) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(context.getString(categoria.resLabel))
                    .setAction(label)
                    .build());
        }
    }

    public void trackButton(int labelButton, CategoriaTracker categoria) {
        trackButton(context.getString(labelButton), categoria);
    }
}
