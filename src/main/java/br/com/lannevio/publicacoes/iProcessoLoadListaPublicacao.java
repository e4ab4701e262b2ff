/*
 * Fetches one page of publications from the CMS endpoint in the background and hands the result to
 * subclass callbacks on the UI thread. Callers set the post type, offset and page size through the
 * setters, then start the task. doInBackground reads those fields, builds the query, issues the
 * GET and parses the JSON into a generic response envelope kept in parsed. onPostExecute then does
 * one of three things: it shows an error dialog, it calls showEmpty, or it passes the post types
 * or the publications of the first response entry to the subclass.
 */
package br.com.lannevio.publicacoes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.publicacoes.model.RetornoPublicacao;
import br.com.lannevio.publicacoes.model.TipoPostagem;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe para cuidar de requisitar dados para alimentação da lista de publicações.
 *
 */
public abstract class iProcessoLoadListaPublicacao extends AsyncTask<Integer, String, Boolean> {

    private static final String TAG = iProcessoLoadListaPublicacao.class.getSimpleName();

    private final Context context;
    private final CustomizacaoCliente customizacaoCliente;
    private final FragmentManager fragmentManager;
    private AlertDialog.Builder builder;
    private RetornoMensageriaWS<RetornoPublicacao, CriticaMensageriaTO> parsed;
    private int tipoPostagem;
    /**
     * Offset and page size default to 0 and 999, so a task started without setOffset or
     * setNumItems asks for the first 999 items.
     */
    private int offset = 0;
    private int numItems = 999;

    /**
     * Construtor de {@link iProcessoLoadListaPublicacao}.
     *
     * @param ctx context usado nas requisições e diálogos
     * @param fm  fragment manager da atividade chamadora
     */
    public iProcessoLoadListaPublicacao(Context ctx, FragmentManager fm) {
        context = ctx;
        customizacaoCliente = new CustomizacaoCliente(ctx);
        fragmentManager = fm;
    }

    @Override
    protected void onPreExecute() {
        builder = new AlertDialog.Builder(context);
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        boolean sucesso = false;
        try {
            // Builds the full generic type RetornoMensageriaWS<RetornoPublicacao,
            // CriticaMensageriaTO> so Jackson can fill the nested data list with typed entries;
            // reading with the raw class would lose the type arguments.
            JavaType type = ProcessoConfiguracao.mapper
                    .getTypeFactory().constructParametricType(
                            RetornoMensageriaWS.class,
                            RetornoPublicacao.class,
                            CriticaMensageriaTO.class);

            String idOperadora = customizacaoCliente.getIdOperadora();
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String regId = prefs.getString("pref_reg_id", null);

            final Map<String, String> map = new HashMap<>();
            map.put("cod_operadora", idOperadora);
            map.put("post_tipo_id", String.valueOf(this.tipoPostagem));
            map.put("offset", String.valueOf(this.offset));
            map.put("num_itens", String.valueOf(this.numItems));
            map.put("plataforma", "1");
            // The device token is sent only when a registration id was saved under pref_reg_id;
            // otherwise the parameter is left out of the query.
            if (regId != null) {
                map.put("device_token", regId);
            }


            String urlCMS = customizacaoCliente.getUrlBaseCMS();
            // The endpoint name is appended with no separator, so any trailing slash must come
            // from the base URL.
            final String url = urlCMS + "get_publicacoes";

            final String result = new RequestHelper(context).get(TAG, url, map);
            parsed = ProcessoConfiguracao.mapper.readValue(result, type);
            sucesso = true;
        } catch (Exception ex) {
            // Any failure, from the request or from parsing, is logged and leaves sucesso false,
            // which onPostExecute turns into the error dialog.
            LogHelper.log(ex);
        }
        return sucesso;
    }

    @Override
    protected void onPostExecute(Boolean sucesso) {
        // A cancelled task updates nothing, so a caller that cancels it gets no dialog and no
        // callback.
        if (!isCancelled()) {
            if (!sucesso) {
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // was saved, at the cost of the dialog being lost if that state is restored.
                fragmentManager.beginTransaction().add(fragment,
                        "AlertDialogFragment").commitAllowingStateLoss();
            } else {
                List<RetornoPublicacao> responseList = parsed.getData();

                // Treated as empty when there is no entry, or when the first entry has neither
                // publications nor post types. A null list counts as empty.
                if (responseList == null || responseList.isEmpty() ||
                        ((responseList.get(0).getPublicacaoList() == null || responseList.get(0).getPublicacaoList().isEmpty())
                                && (responseList.get(0).getTipoPostagemList() == null || responseList.get(0).getTipoPostagemList().isEmpty()))) {
                    showEmpty();//List vazia
                } else {
                    RetornoPublicacao response = responseList.get(0);
                    // Post types win over publications: a first entry with 2 post types and 5
                    // publications goes to fillTipoPostagem, while one with no post types and 3
                    // publications goes to fillPublicacao.
                    if (response.getTipoPostagemList() != null && !response.getTipoPostagemList().isEmpty()) {
                        fillTipoPostagem(response.getTipoPostagemList());
                    } else {
                        fillPublicacao(response.getPublicacaoList());
                    }
                }
            }
        }
    }

    protected abstract void fillPublicacao(List<PublicacaoTO> publicacaoTOS);

    protected abstract void fillTipoPostagem(List<TipoPostagem> tipoPostagemList);

    protected abstract void showEmpty();

    /**
     * These setters change fields read in doInBackground, so they must be called before execute.
     */
    public void setTipoPostagem(int tipoPostagem) {
        this.tipoPostagem = tipoPostagem;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setNumItems(int numItems) {
        this.numItems = numItems;
    }
}
