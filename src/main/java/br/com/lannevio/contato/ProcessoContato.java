/*
 * Abstract AsyncTask that, when online, downloads every contact together with its items from
 * "busca_todos_contatos.php" and replaces the local contact and item tables. Before the request it
 * sets "pref_cache_contatos" to true in the default shared preferences. doInBackground returns
 * true in every case: offline, on success, and after a logged IOException. A static ObjectMapper
 * is configured once for all instances.
 */
package br.com.lannevio.contato;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.ContatoDAO;
import br.com.lannevio.persistencia.dao.ContatosItensDAO;
import br.com.lannevio.persistencia.po.ContatoItensPO;
import br.com.lannevio.persistencia.po.ContatoPO;
import br.com.lannevio.to.ContatoTO;
import br.com.lannevio.to.ContatosItensTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe responsavel por sincronizar todos os contatos e seus itens
 *
 */
public abstract class ProcessoContato extends AsyncTask<Void, String, Boolean> {
	
	String msg;
	private Context context;
	private final CustomizacaoCliente customizacaoCliente;
	private static final String TAG = "ProcessoContato";

    /**
     * Shared across instances and set up in the static block before any use. A single object where
     * a list is expected is read as a one-element list, and unknown fields are skipped.
     */
    public static ObjectMapper mapper = new ObjectMapper();
    static {
        mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
	private SharedPreferences defaultSharedPreferences;


	public ProcessoContato(Context context) {
		this.context = context;
		customizacaoCliente= new CustomizacaoCliente(context);
	}

	@Override
	protected void onPreExecute() {

	}

    @Override
    protected Boolean doInBackground(Void... params) {

        if (FragmentExtended.isOnline(context)) {
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            // The flag is written before the request, so it is true even when the download later
            // fails.
            edit.putBoolean("pref_cache_contatos", true);
            edit.apply();

            ContatoDAO dao = new ContatoDAO(context);
            ContatosItensDAO itemDao = new ContatosItensDAO(context);


            // This local variable hides the field of the same name and is built the same way.
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
            String url = customizacaoCliente.getUrlBaseServicos() + "busca_todos_contatos.php";
            String idOperadora = customizacaoCliente.getIdOperadora();

            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("id_operadora", idOperadora);
            parameters.put("mshash", customizacaoCliente.getMsHash());

            try {
                String json = new RequestHelper(context).get(TAG, url, parameters);

                // Reuses ProcessoLoadContato.ContatoWrapper, where the "contatos" key holds the
                // contacts; each ContatoTO carries its own items through getItens.
                ProcessoLoadContato.ContatoWrapper wrapper = mapper.readValue(json, ProcessoLoadContato.ContatoWrapper.class);
                List<ContatoTO> lista = wrapper.lista;
                // Both tables are cleared only after parsing succeeds, items first. A null or
                // empty list leaves both tables empty.
                itemDao.removeAll();
                dao.removeAll();
                if (lista != null && lista.size() > 0) {
                    for (ContatoTO to : lista) {
                        ContatoPO contatoPO = new ContatoPO(to);
                        dao.create(contatoPO);

                        List<ContatosItensTO> itens = to.getItens();
                        for (ContatosItensTO toIten : itens) {
                            ContatoItensPO itemPO = new ContatoItensPO(toIten);
                            itemDao.create(itemPO);
                        }
                    }
                }


            } catch (IOException e) {
                // Only IOException is caught. Jackson's parse errors extend IOException and are
                // logged here, but other runtime exceptions propagate out of the task.
                LogHelper.log(e);
            }
        }
        return true;
    }

}
