/*
 * Loads the operator record in the background, caches it locally and falls back to that cache when
 * loading fails. onPreExecute can show a loading dialog and creates a dialog builder for
 * subclasses. doInBackground sends a GET carrying the configured operator id, maps the first
 * element of the "operadora" array onto an OperadoraTO and saves it through OperadoraDAO.
 * Subclasses implement onPostExecute, where null means that neither the server nor the cache gave
 * a record.
 */
package br.com.lannevio.contato;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.persistencia.dao.OperadoraDAO;
import br.com.lannevio.persistencia.po.OperadoraPO;
import br.com.lannevio.to.OperadoraTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.JSONUtils;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class ProcessoOperadora extends AsyncTask<Void, String, OperadoraTO> {
    private static final String TAG = "ProcessoOperadora";
    protected Context context;
    /**
     * progress and builder are set only when getShowProgress returns true in onPreExecute;
     * otherwise they stay null.
     */
    protected ProgressDialog progress;
    protected AlertDialog.Builder builder;

    public ProcessoOperadora(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (getShowProgress()) {
            progress = new ProgressDialog(context);
            progress.setMessage(context.getString(R.string.carregando_));
            progress.show();
            builder = new AlertDialog.Builder(context);
        }
    }

    @Override
    protected OperadoraTO doInBackground(Void... voids) {
        OperadoraTO operadoraTO;
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
        OperadoraDAO dao = new OperadoraDAO(context);
        try {
            final String idOperadora = customizacaoCliente.getIdOperadora();
            // The base URL is joined by plain concatenation, so it must already end with a path
            // separator.
            final String uri = customizacaoCliente.getUrlBaseServicos() + "operadoras.php";
            final Map<String, String> params = new HashMap<String, String>();
            params.put("id_operadoras", idOperadora);
            String json = new RequestHelper(context).get(TAG, uri, params);
            JSONObject obj = new JSONObject(json);
            // Only the first element is read; a missing key or an empty array throws and leads
            // into the cache fallback below.
            JSONObject objOperadora = obj.getJSONArray("operadora").getJSONObject(0);
            operadoraTO = new OperadoraTO();
            JSONUtils.parseJsonObjectToObject(objOperadora, operadoraTO);
            OperadoraPO operadoraPO = new OperadoraPO(operadoraTO);
            // The cache is written only after a full parse, so it keeps the last good record.
            dao.createOrUpdate(operadoraPO);
        } catch (Exception e) {
            // Any failure ends up here, including a failing cache write, in which case the freshly
            // parsed record is dropped in favour of the stored one.
            LogHelper.log(e);
            // Falls back to the locally stored data when the request fails
            OperadoraPO po = dao.find();
            if (po == null) {
                return null;
            }
            operadoraTO = po.getOperadoraTO();
        }
        return operadoraTO;
    }

    /**
     * Read once, on the UI thread, before the background work starts; subclasses override it to
     * suppress the dialog.
     */
    public boolean getShowProgress() {
        return true;
    }

}
