/*
 * Downloads the sub-plans of one plan for an operator on a background thread and turns the JSON
 * reply into PlanoTO objects. Results land in itens and any error text lands in msg. Subclasses
 * read both in onPostExecute on the UI thread.
 */
package br.com.lannevio.guia.subplano;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.androidlib.JSONUtils;
import br.com.lannevio.to.PlanoTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcessoSubplano extends AsyncTask<Void, String, Boolean> {
    private static final String TAG = "ProcessoPlano";

    protected final Context context;

    /**
     * Filled in place. On failure it may still hold the items parsed before the error.
     */
    protected List<PlanoTO> itens = new ArrayList<PlanoTO>();
    protected String msg;

    private final String idOperadora;

    private final CustomizacaoCliente customizacaoCliente;
    private final PlanoTO planoTO;

    public ProcessoSubplano(final Context context, final CustomizacaoCliente customizacaoCliente, final String idOperadora, final PlanoTO planoTO) {
        this.context = context;
        this.customizacaoCliente = customizacaoCliente;
        this.planoTO = planoTO;
        this.idOperadora = idOperadora;
    }

    @Override
    protected Boolean doInBackground(Void... url) {
        try {

            Map<String,String> param = new HashMap<String,String>();
            param.put("id_operadora", idOperadora);
            param.put("codigo_plano", planoTO.getCodigo_legado());
            // The service URL is the customer's base URL plus a fixed endpoint name.
            String to_url = customizacaoCliente.getUrlBaseServicos() + "subplanos.php";
            String result = new RequestHelper(context).get(TAG, to_url, param);

            JSONObject raiz = new JSONObject(result);
            // The reply must be an object holding a planos array. Anything else throws, and the
            // task then returns false.
            JSONArray planos = raiz.getJSONArray("planos");

            PlanoTO item = null;
            JSONObject plano = null;
            for (int i = 0; i < planos.length(); i++) {
                plano = planos.getJSONObject(i);

                item = new PlanoTO();

                // Copies the JSON fields onto a fresh PlanoTO for each array element.
                JSONUtils.parseJsonObjectToObject(plano, item);
                itens.add(item);
            }

            return true;
        } catch (Exception e) {
            LogHelper.log(e);
            msg = e.getMessage();
            return false;
        }
    }
}
