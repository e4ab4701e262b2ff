/*
 * Abstract AsyncTask that, when online, fetches the contact list from "busca_contatos.php" and
 * replaces the local contact table with it. It returns true when offline or on success, and false
 * when any exception is logged. It also defines ContatoWrapper, the JSON shape that
 * ProcessoContato uses as well.
 */
package br.com.lannevio.contato;

import android.content.Context;
import android.os.AsyncTask;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.ContatoDAO;
import br.com.lannevio.persistencia.po.ContatoPO;
import br.com.lannevio.to.ContatoTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe responsavel por sincronizar os contatos
 *
 */
public abstract class ProcessoLoadContato extends AsyncTask<Void, String, Boolean> {

	private static final String TAG = "ProcessoLoadContatos";
	String msg;
	private Context context;
	private final CustomizacaoCliente customizacaoCliente;

	public ProcessoLoadContato(Context context) {
		this.context = context;
		customizacaoCliente= new CustomizacaoCliente(context);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean sucesso = true;


		if (FragmentExtended.isOnline(context)) {
			ContatoDAO dao = new ContatoDAO(context);

			try {

                // Uses the mapper shared from ProcessoConfiguracao instead of creating a new one
                // for each run.
                ObjectMapper mapper = ProcessoConfiguracao.mapper;

				String idOperadora = customizacaoCliente.getIdOperadora();

                Map<String,String> parameters = new HashMap<String, String>();
                parameters.put("id_operadora", idOperadora);
                // The parameters are the same id_operadora and mshash pair that ProcessoContato
                // sends.
                parameters.put("mshash", customizacaoCliente.getMsHash());

				String url = customizacaoCliente.getUrlBaseServicos()+"busca_contatos.php";
                String json = new RequestHelper(context).get(TAG, url, parameters);

				ContatoWrapper wrapper = mapper.readValue(json,ContatoWrapper.class);
				List<ContatoTO> lista = wrapper.lista;

				// The table is cleared only after parsing succeeds, so a failed request keeps the
				// previous contacts.
				dao.removeAll();
				for (ContatoTO to : lista) {
					ContatoPO contatoPO = new ContatoPO(to);
					dao.create(contatoPO);
				}
			} catch (Exception e) {
				LogHelper.log(e);
				// Any exception, whether from the network, parsing or the DAO, is reported as
				// false after being logged.
				sucesso = false;
			}
		}
		return sucesso;
	}

	/**
	 * Other top-level keys are ignored whatever the mapper's settings; only "contatos" is bound.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ContatoWrapper {
		@JsonProperty("contatos")
		public List<ContatoTO> lista;
	}
	
}
