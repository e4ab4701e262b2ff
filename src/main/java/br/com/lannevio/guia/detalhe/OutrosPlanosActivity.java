/*
 * Lists the other plans of a provider. The activity takes its title from CustomizacaoCliente and
 * hosts an OutrosPlanosFrag that gets the intent extras as its arguments. When online, the
 * fragment runs Processo on the thread pool. Processo sends a GET to outros_planos.php under the
 * customer's base URL and turns each entry of the "outros_planos" array into a PlanoTO. Back on
 * the UI thread it shows an error dialog, a no-information dialog, or a PlanoAdapter list whose
 * items open SubplanoActivity. onDestroy cancels the task.
 */
package br.com.lannevio.guia.detalhe;

import android.content.Context;
import android.content.Intent;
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
import br.com.lannevio.guia.plano.PlanoAdapter;
import br.com.lannevio.guia.subplano.SubplanoActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.PlanoTO;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutrosPlanosActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getTituloOutrosPlanos();
	}

	@Override
	public Fragment getFragment() {
		final Fragment fragment = new OutrosPlanosFrag();
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	public static class OutrosPlanosFrag extends ListFragment {

		private PrestadorTO prestadorTO;
		private String idOperadora;
		private Processo processo;
		private CustomizacaoCliente customizacaoCliente;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			customizacaoCliente = new CustomizacaoCliente(getActivity());

			new AnalyticsHelper(getActivity()).trackScreen(R.string.outros_planos);
			// Precondition: the arguments carry the provider under "prestadorTO" and the operator
			// id under "OperadoraGuiaTO.PARAM"; both are read later by the background request.
			prestadorTO = (PrestadorTO) getArguments().getSerializable("prestadorTO");
			idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");
			// The ListFragment's own view is used as is; only its background colour changes.
			View view = super.onCreateView(inflater, container, savedInstanceState);
			view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));

			// When offline no request is made and a dialog is shown through
			// showConfirmDialogAndFinish.
			if (FragmentExtended.isOnline(getActivity())) {
				processo = new Processo(getActivity());
				// The thread-pool executor lets this task run alongside other AsyncTasks instead
				// of waiting on the serial default executor.
				processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.a_sua_conexao_de_internet_indisponivel);
			}
			return view;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Done in onStart because getListView only works once the view has been created.
			getListView().setSelector(android.R.color.transparent);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (processo != null) {
				processo.cancel(true);
			}
		}

		class Processo extends AsyncTask<Void, String, Boolean> {

			private final Context context;
			/**
			 * Filled in doInBackground and read in onPostExecute; AsyncTask makes the background
			 * writes visible to the UI thread.
			 */
			private final ArrayList<PlanoTO> itens = new ArrayList<PlanoTO>();
			private AlertDialog.Builder builder;
			String msg;

			public Processo(Context context) {
				this.context = context;
			}

			@Override
			protected void onPreExecute() {
				builder = new AlertDialog.Builder(context);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Map<String, String> requestParameters = new HashMap<String, String>();
					// The operator id is sent under two keys, and the plan id below likewise under
					// "id_plano" and "plan".
					requestParameters.put("id_operadoras", idOperadora);
					requestParameters.put("ope", idOperadora);
					requestParameters.put("cpf_cnpj", prestadorTO.getCpf_cnpj());
					requestParameters.put("id_plano", prestadorTO.getId_plano());
					requestParameters.put("plan", prestadorTO.getId_plano());
					// seq_end and empresa are added only when they are non-blank, so blank values
					// are never sent.
					if (StringHelper.isNotBlank(prestadorTO.getSequencial_endereco())) {
						requestParameters.put("seq_end", prestadorTO.getSequencial_endereco());
					}

					UsuarioTO usuarioTO = new UsuarioDAO(getActivity()).findUsuario();
					if (usuarioTO != null && StringHelper.isNotBlank(usuarioTO.getEmpresa())) {
						requestParameters.put("empresa", usuarioTO.getEmpresa());
					}
					final String endpoit = customizacaoCliente.getUrlBaseServicos() + "outros_planos.php";
					String responseEntity = new RequestHelper(getActivity()).get("ProcessoOutrosPlanos", endpoit, requestParameters);
					// A response that is not a JSON object with an "outros_planos" array throws,
					// and the catch turns that into false.
					JSONObject jsonObject = new JSONObject(responseEntity);
					JSONArray outrosPlanosArray = jsonObject.getJSONArray("outros_planos");
					for (int i = 0; i < outrosPlanosArray.length(); i++) {
						JSONObject item = outrosPlanosArray.getJSONObject(i);
						PlanoTO plano = new PlanoTO();
						JSONUtils.parseJsonObjectToObject(item, plano);
						// Applied after the generic mapping, so "descricao_simples", when present,
						// replaces whatever description was mapped.
						if (item.has("descricao_simples")) {
							plano.setDescricao(item.getString("descricao_simples"));
						}
						// A plan without an id gets "-1", so the id is never null.
						if (plano.getId() == null) {
							plano.setId("-1");
						}
						itens.add(plano);
					}
					return true;
				} catch (Exception e) {
					LogHelper.log(e);
					msg = e.getMessage();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// There are three outcomes: a request or parse error shows an alert, an empty list
				// shows the no-information dialog, and otherwise the list is shown.
				if (!result) {
					builder.setIcon(android.R.drawable.ic_dialog_alert);
					builder.setMessage(R.string.erro_na_busca);
					builder.setPositiveButton(R.string.ok, null);
					builder.create().show();
				} else if (itens.isEmpty()) {
					AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.nao_existe_informacao);
				} else {
					final PlanoAdapter.OnClickPlanoListener onClickPlanoListener = new PlanoAdapter.OnClickPlanoListener() {
						@Override
						public void onClickPlano(PlanoTO planoTO) {
							Intent intent = new Intent(getContext(), SubplanoActivity.class);
							// The whole PlanoTO is passed under the key "idPlano".
							intent.putExtra("idPlano", planoTO);
							startActivity(intent);
						}
					};
					PlanoAdapter adapter = new PlanoAdapter(getActivity(), itens, onClickPlanoListener);
					adapter.setShowButton(true);
					setListAdapter(adapter);
				}
			}

		}
	}
}
