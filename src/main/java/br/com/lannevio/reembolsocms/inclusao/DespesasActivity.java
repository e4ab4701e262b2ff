/*
 * Collects the expenses of one reimbursement request. Each expense comes back from
 * IncluirDespesaActivity through onActivityResult, is tagged with the chosen type and is added to
 * the adapter, which shares the despesas list. A DataSetObserver keeps the send button in step
 * with that list. Sending runs Processo on a background thread. Processo posts the logged-in
 * beneficiary's id, the type id and the expenses as JSON, then shows either the returned protocol,
 * the server's critiques or a generic failure.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.reembolsocms.lista.ReembolsoCMSActivity;
import br.com.lannevio.reembolsocms.to.ConfirmacaoTO;
import br.com.lannevio.reembolsocms.to.DespesaTO;
import br.com.lannevio.reembolsocms.to.TipoReembolsoTO;
import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Despesas do pedido de reembolso do tipo escolhido (extra TipoReembolsoTO.PARAM): cada despesa
 * vem de IncluirDespesaActivity; enviar manda o pedido com todas elas e volta a lista de
 * reembolsos.
 */
public class DespesasActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return getString(R.string.despesas);
	}

	@Override
	public Fragment getFragment() {
		// Forwarding the extras is what puts TipoReembolsoTO.PARAM into the fragment's arguments.
		Fragment fragment = new DespesasFragment();
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	public static class DespesasFragment extends FragmentExtended {
		static final String TAG = "DespesasReembolso";
		/**
		 * Request code that onActivityResult checks to recognise an expense coming back from
		 * IncluirDespesaActivity.
		 */
		private static final int RESULT_DESPESA = 1;

		private CustomizacaoCliente customizacaoCliente;
		private TipoReembolsoTO tipoReembolsoTO;
		/**
		 * The same list is given to the adapter and read by updateButton and despesasJson, so it
		 * must always hold exactly what the list view shows.
		 */
		private final ArrayList<DespesaTO> despesas = new ArrayList<DespesaTO>();
		private DespesasAdapter adapter;
		private View button;
		private View progress;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			customizacaoCliente = new CustomizacaoCliente(getActivity());
			new AnalyticsHelper(getActivity()).trackScreen("Despesas Reembolso");
			// If this extra is missing, tipoReembolsoTO is null and the setText just below throws.
			tipoReembolsoTO = getArguments().getParcelable(TipoReembolsoTO.PARAM);

			View view = inflater.inflate(R.layout.ly_reembolsocms_despesas, container, false);
			((TextView) view.findViewById(R.id.textview_tipo)).setText(tipoReembolsoTO.getDescricao());
			progress = view.findViewById(R.id.progress);

			ListView listView = (ListView) view.findViewById(android.R.id.list);
			listView.setEmptyView(view.findViewById(android.R.id.empty));
			adapter = new DespesasAdapter(getActivity(), despesas);
			// The adapter receives the chosen type along with the expense list.
			adapter.setTipoReembolsoTOSelecionado(tipoReembolsoTO);
			listView.setAdapter(adapter);
			// O envio so fica ativo com ao menos uma despesa, inclusive depois de uma remocao.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					updateButton();
				}
			});

			view.findViewById(R.id.button_adicionar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The result comes back in onActivityResult under RESULT_DESPESA.
					startActivityForResult(new Intent(getActivity(), IncluirDespesaActivity.class), RESULT_DESPESA);
				}
			});
			button = view.findViewById(R.id.button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request starts only when isOnlineWithPopup returns true.
					if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
						// THREAD_POOL_EXECUTOR lets the task run in parallel, instead of queuing
						// behind other AsyncTasks on the default serial executor.
						new Processo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			});
			// On first creation the list is empty, so the button starts dimmed and disabled.
			updateButton();
			return view;
		}

		private void updateButton() {
			boolean temDespesa = !despesas.isEmpty();
			// Alpha 1 shows the button fully; 0.4 dims it.
			FieldHelper.setAlpha(button, temDespesa ? 1 : 0.4F);
			button.setEnabled(temDespesa);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Canceled results, and results for other request codes, are passed to super.
			if (requestCode == RESULT_DESPESA && resultCode == Activity.RESULT_OK) {
				DespesaTO despesaTO = (DespesaTO) data.getSerializableExtra(DespesaTO.PARAM);
				// Before the expense joins the list, it is stamped with the beneficiary's name and
				// with this screen's type id and description.
				despesaTO.setNomeaUtilizador(despesaTO.getBeneficiario().getNome());
				despesaTO.setTipoReembolso(tipoReembolsoTO.getIdTipoReembolso());
				despesaTO.setDescricaoTipoReembolso(tipoReembolsoTO.getDescricao());
				// Adding through the adapter refreshes the list view, and also the button through
				// the observer registered above.
				adapter.add(despesaTO);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

		/**
		 * As despesas em JSON: beneficiario, data (yyyy-MM-dd), documento do prestador, valor,
		 * local e os nomes enviados dos comprovantes.
		 */
		private String despesasJson() throws JSONException {
			// Locale.US keeps the digits ASCII whatever the device locale is.
			SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			JSONArray array = new JSONArray();
			for (DespesaTO despesa : despesas) {
				JSONObject item = new JSONObject();
				item.put("utilizador_matricula", despesa.getMatriculaUtilizador());
				item.put("data_despesa", formato.format(despesa.getData()));
				item.put("prestador_documento", FieldHelper.unmask(despesa.getDocumento()));
				item.put("valor_despesa", despesa.getValorDespesa());
				item.put("cidade", despesa.getCidade());
				// In org.json, put with a null value removes the key. An expense with no state, or
				// with a null city, is therefore sent without "estado" or "cidade" rather than
				// with a null.
				item.put("estado", despesa.getEstadoTO() != null ? despesa.getEstadoTO().getUf() : null);
				JSONArray comprovantes = new JSONArray();
				// Each receipt contributes only the name it was uploaded under.
				for (ArquivoTO arquivo : despesa.getComprovantes()) {
					comprovantes.put(arquivo.getNomeEnviado());
				}
				item.put("comprovantes", comprovantes);
				array.put(item);
			}
			// The whole array travels as the single "despesas" form parameter.
			return array.toString();
		}

		class Processo extends AsyncTask<Void, String, Boolean> {
			/**
			 * Set in doInBackground and read in onPostExecute only when the task returned true.
			 */
			private RetornoMensageriaWS<ConfirmacaoTO, CriticaMensageriaTO> retornoWS;

			@Override
			protected void onPreExecute() {
				// The button is disabled before the post so a second tap cannot send the request
				// twice; onPostExecute re-enables it through updateButton.
				button.setEnabled(false);
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					Date inicio = new Date();
					Map<String, String> parametros = new HashMap<String, String>();
					parametros.put("id_operadora", customizacaoCliente.getIdOperadora());
					parametros.put("mshash", customizacaoCliente.getMsHash());
					// The beneficiary id comes from the logged-in member in the local database,
					// not from the expenses.
					parametros.put("matricula_beneficiario", new GrupoFamiliaDAO(getActivity()).findLogado().getMatricula());
					parametros.put("id_tipo_reembolso", tipoReembolsoTO.getIdTipoReembolso());
					parametros.put("despesas", despesasJson());

					ObjectMapper mapper = ProcessoConfiguracao.mapper;
					// The parametric type lets Jackson build ConfirmacaoTO items and
					// CriticaMensageriaTO critiques.
					JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, ConfirmacaoTO.class, CriticaMensageriaTO.class);
					String url = customizacaoCliente.getUrlBaseReembolsoCMS() + "reembolso/inserir";
					retornoWS = mapper.readValue(new RequestHelper(getActivity()).post(TAG, url, parametros), javaType);
					RequestHelper.fakeDelay(inicio);
					return true;
				} catch (Exception e) {
					LogHelper.log(e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// After the fragment is detached, getActivity can be null, so no view or dialog is
				// touched.
				if (!isAdded())
					return;
				progress.setVisibility(View.GONE);
				updateButton();
				if (!ok) {
					AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.falha_envio_dados_servidor);
				} else if (!retornoWS.getStatus()) {
					AlertAndroid.showCriticaDialog(getActivity(), retornoWS.getCriticaList());
				} else {
					// The protocol is read from the first data item. When the server returns no
					// data, the success message gets an empty protocol.
					String protocolo = retornoWS.getData() != null && !retornoWS.getData().isEmpty() ? retornoWS.getData().get(0).getProtocolo() : "";
					AlertAndroid.showConfirmDialogPadrao(getActivity(), getString(R.string.reembolso_enviado, protocolo), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(getActivity(), ReembolsoCMSActivity.class);
							// CLEAR_TOP closes the screens stacked above an existing reimbursement
							// list and brings that list to the front; finish then closes this
							// screen.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							getActivity().finish();
						}
					});
				}
			}
		}
	}
}
