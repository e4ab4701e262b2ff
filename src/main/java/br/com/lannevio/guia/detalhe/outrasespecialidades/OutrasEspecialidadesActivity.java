package br.com.lannevio.guia.detalhe.outrasespecialidades;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.OutrasEspecialidadesTO;
import br.com.lannevio.to.PrestadorTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.JSONUtils;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Classe que mantem as todas as informacoes referentes a inicializacao do fragmento,
 * que tera as atribuicoes de chamadas de services que irão listar todas as outras especialidades presentes
 * em uma rede de um determinado cliente.
 *
 */
public class OutrasEspecialidadesActivity extends ContainerFragActivity{

	/**
	 * Classe que implementa a inicializacao da classe ListFragment,
	 * que ira lidar com requisicoes de webservices relacionados as operadoras e trazidos para o Android.
	 *
	 */
	public static class OutrasEspecialidadesFrag extends ListFragment {

		/**
		 * Atributo que irá implementar todas as checagens de classe de customizacao de um determinado cliente,
		 * de acordo ao codigo da sua operadora.
		 */
		private CustomizacaoCliente customizacaoCliente;
		/**
		 * Atributo que ira identificar a operadora atual de um determinado usuario.
		 */
		private String idOperadora;
		/**
		 * Classe do tipo Processo, que ira lidar com a busca de paginas do tipo webservice.
		 */
		private Processo processo;
		/**
		 * Atributo referente a classe de modelo de um determinado prestador da rede credenciada.
		 */
		private PrestadorTO prestadorTO = null;

		/**
		 * Método executado para iniciar as informacoes da view atual.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			this.customizacaoCliente = new CustomizacaoCliente(getActivity());
			new AnalyticsHelper(getActivity())
					.trackScreen(R.string.outras_especialidades);

			// Arguments are the activity's intent extras, copied in getFragment.
			prestadorTO = (PrestadorTO) getArguments().getSerializable("prestadorTO");
			idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");

			// The list layout from ListFragment is reused so getListView works in onStart.
			View layout = super.onCreateView(inflater, container, savedInstanceState);
			layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));

			// Offline, the screen is closed after a confirmation instead of starting the request.
			if (FragmentExtended.isOnline(getActivity())) {
				processo = new Processo(getActivity());
				// Runs on the shared thread pool so it does not queue behind other tasks on the
				// serial executor.
				processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.a_sua_conexao_de_internet_indisponivel);
			}

			return layout;
		}

		/**
		 * Método que ira configurar o seletor dos itens da lista.
		 */
		@Override
		public void onStart() {
			super.onStart();
			// Altera a cor que fica um item quando ele é selecionado:
			getListView().setSelector(android.R.color.transparent);
		}

		/**
		 * Cancela a busca em andamento, caso exista, ao destruir o fragmento.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancelling with interrupt stops onPostExecute from touching a destroyed fragment.
			if (processo != null)
				processo.cancel(true);
		}

		/**
		 * Tarefa assincrona que ira realizar as requisicoes que serao direcionadas as paginas solicitadas,
		 * armazenando as informacoes em um typo generico especifico.
		 *
		 */
		class Processo extends AsyncTask<Void, String, Boolean> {
			private final List<OutrasEspecialidadesTO> itens = new ArrayList<OutrasEspecialidadesTO>();
			private final Context context;
			private AlertDialog.Builder builder;
			String msg;

			/**
			 * Construtor da Classe.
			 */
			public Processo(Context context) {
				this.context = context;
			}

			/**
			 * Método que ira configurar o objeto do tipo AlertDialog.
			 */
			@Override
			protected void onPreExecute() {
				builder = new AlertDialog.Builder(context);
			}

			/**
			 * Método que ira realizar a integracao com o webservice de outras especialidades do prestador
			 * e converter o retorno em uma lista de itens.
			 */
			@Override
			protected Boolean doInBackground(Void... params) {
				try {

					Map<String, String> requestParams = new HashMap<String, String>();
					// The operator and plan ids are each sent under two parameter names with the
					// same value.
					requestParams.put("id_operadoras", idOperadora);
					requestParams.put("ope", idOperadora);
					requestParams.put("cpf_cnpj", prestadorTO.getCpf_cnpj());
					requestParams.put("plan", prestadorTO.getId_plano());
					requestParams.put("id_plano", prestadorTO.getId_plano());
					// Optional filters are added only when non-blank, so blank values never reach
					// the request.
					if (StringHelper.isNotBlank(prestadorTO.getId_tipo_prestador())) {
						requestParams.put("tip", prestadorTO.getId_tipo_prestador());
					}
					if (StringHelper.isNotBlank(prestadorTO.getSequencial_endereco())) {
						requestParams.put("seq", prestadorTO.getSequencial_endereco());
					}
					// The company filter depends on a stored user; without one the request goes
					// out without it.
					UsuarioTO usuarioTO = new UsuarioDAO(getActivity()).findUsuario();
					if (usuarioTO != null && StringHelper.isNotBlank(usuarioTO.getEmpresa())) {
						requestParams.put("empresa", usuarioTO.getEmpresa());
					}

					String urlFinal = customizacaoCliente.getUrlBaseServicos() + "outras_especialidades_cpf.php";
					String conteudo = new RequestHelper(getActivity()).get("ProcessoOutrasEspec", urlFinal, requestParams);

					JSONObject json = new JSONObject(conteudo);
					JSONArray jsonArray = json.getJSONArray("outras_especialidades");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject e = jsonArray.getJSONObject(i);
						OutrasEspecialidadesTO outrasEspecialidadesTO = new OutrasEspecialidadesTO();
						JSONUtils.parseJsonObjectToObject(e, outrasEspecialidadesTO);
						itens.add(outrasEspecialidadesTO);
					}

				} catch (Exception ce) {
					LogHelper.log(ce);
					msg = ce.getMessage();
					return false;
				}
				return true;
			}

			/**
			 * Método que ira exibir o erro da busca, avisar que nao ha informacoes
			 * ou preencher a lista com os itens encontrados.
			 */
			@Override
			protected void onPostExecute(Boolean result) {
				if (!result) {
					builder.setMessage(msg);
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setTitle(getResources().getString(R.string.erro_na_busca));
					builder.setPositiveButton(R.string.ok, null);
					builder.create().show();
				} else {
					// An empty list closes the screen with an informational notice rather than
					// showing an empty list.
					if (itens.isEmpty()) {
						AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.nao_existe_informacao);
					} else {
						OutrasEspecialidadesAdapter adapter = new OutrasEspecialidadesAdapter(getActivity(), itens);
						setListAdapter(adapter);
					}
				}
			}
		}
	}

	/**
	 * @see br.com.lannevio.ContainerFragActivity#getFragment()
	 */
	@Override
	public Fragment getFragment() {
		Fragment f = new OutrasEspecialidadesFrag();
		// Passes the intent extras as arguments, so the fragment reads "prestadorTO" and
		// "OperadoraGuiaTO.PARAM" from there.
		f.setArguments(getIntent().getExtras());
		return f;
	}

	/**
	 * @see br.com.lannevio.ContainerFragActivity#getActivityTitle()
	 */
	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getLabelOutrasEspecialidade();
	}
}
