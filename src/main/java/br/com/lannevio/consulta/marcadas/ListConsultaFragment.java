/*
 * Loads the appointments of one status group from the scheduling web service and lists them, with
 * a separate request for each view creation and each refresh broadcast. onCreate reads the status
 * group and optional family group from the arguments. onCreateView picks a sticky-header or plain
 * list layout, starts a Processo task and registers a local receiver that restarts the task. The
 * task builds the POST parameters off the main thread, parses the reply and, when the group asks
 * for sections, reorders records by the group's status order. Its onPostExecute fills whichever
 * list exists, and a row click opens the detail screen when that status allows it.
 */
package br.com.lannevio.consulta.marcadas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ListConsultaFragment extends Fragment {
	/**
	 * Argument key for the status group; the family group uses the literal key
	 * "GrupoFamiliaTOParam", which the detail intent also reuses.
	 */
	private static final String PARAM_GRUPO = "grupoStatusParam";

	private StickyListHeadersListView stickyListHeadersListView;
	private ListView listView;
	private View progress;
	private AnalyticsHelper analyticsHelper;
	private CustomizacaoCliente customizacaoCliente;
	private BroadcastReceiver receiver;
	private GrupoFamiliaTO grupoFamiliaTO;
	private GrupoStatusTO grupoStatusTO;
	/**
	 * Kept so that a refresh or onDestroy can cancel the running load; a cancelled task skips all
	 * of onPostExecute.
	 */
	private Processo processoMarcadas;
	private View emptyView;

	/**
	 * The family group may be null, and the request then falls back to the logged-in user's data.
	 */
	public static Fragment getInstance(final GrupoStatusTO groupStatusTO, GrupoFamiliaTO grupoFamiliaTO) {
		final Fragment listFragment = new ListConsultaFragment();
		final Bundle args = new Bundle();
		args.putParcelable(PARAM_GRUPO, groupStatusTO);
		args.putParcelable("GrupoFamiliaTOParam", grupoFamiliaTO);
		listFragment.setArguments(args);
		return listFragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments set by getInstance; with no arguments getArguments() is null and this
		// throws.
		grupoStatusTO = getArguments().getParcelable(PARAM_GRUPO);
		grupoFamiliaTO = getArguments().getParcelable("GrupoFamiliaTOParam");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		this.analyticsHelper = new AnalyticsHelper(getActivity());
		this.analyticsHelper.trackScreen(R.string.agendas_marcadas);
		customizacaoCliente = new CustomizacaoCliente(getActivity());

		View fragmentRootView = null;
		// Only one of stickyListHeadersListView and listView is ever assigned, so later code tests
		// the group flag or null to pick the live one.
		if (grupoStatusTO.isAgrupaSecao()) {
			fragmentRootView = inflater.inflate(R.layout.ly_listagem_com_header, null);
			stickyListHeadersListView = (StickyListHeadersListView) fragmentRootView.findViewById(R.id.listview);

			// Headers stick only when the first status has a non-blank title; an empty status list
			// gives false.
			boolean areHeadersSticky = !grupoStatusTO.getStatusList().isEmpty() && StringHelper
					.isNotBlank(grupoStatusTO.getStatusList().get(0).getTitulo());
			stickyListHeadersListView.setAreHeadersSticky(areHeadersSticky);
		}
		else {
			fragmentRootView = inflater.inflate(R.layout.ly_listagem_only, null);
			listView = (ListView) fragmentRootView.findViewById(R.id.listview);
		}

		emptyView = fragmentRootView.findViewById(android.R.id.empty);
		final AQuery aquery = new AQuery(emptyView);
		aquery.id(R.id.textview_titulo).text(R.string.consulta_empty_title);
		aquery.id(R.id.textview_subtitulo).text(customizacaoCliente.getAgendamentoVazio());
		aquery.id(R.id.image).image(R.drawable.help_schedule);
		progress = fragmentRootView.findViewById(R.id.progress);

		// A recreated view would otherwise leave the old receiver registered, and each broadcast
		// would start two loads.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				// Offline broadcasts are ignored, and an unfinished task is cancelled before its
				// replacement starts.
				if (FragmentExtended.isOnline(getActivity())) {
					if (processoMarcadas != null) {
						processoMarcadas.cancel(true);
					}
					processoMarcadas = new Processo();
					AsynctaskHelper.executeAsyncTask(processoMarcadas);
				}
			}
		};

		processoMarcadas = new Processo();
		AsynctaskHelper.executeAsyncTask(processoMarcadas);

		final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.registerReceiver(receiver, new IntentFilter(Actions.getRefreshConsultaMarcada()));
		return fragmentRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops a finishing task from touching views and fragment manager after
		// destruction.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		if (processoMarcadas != null) {
			processoMarcadas.cancel(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (emptyView != null ){
			if(listView != null){
				listView.setEmptyView(emptyView);
			}
		}
		if(emptyView != null ){
			if(stickyListHeadersListView != null){
				stickyListHeadersListView.setEmptyView(emptyView);
			}
		}
		// setEmptyView shows the empty view at once because no adapter is set yet; hiding it
		// afterwards keeps it hidden during loading until an adapter arrives.
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Results are kept in fields by doInBackground and read back in onPostExecute on the main
	 * thread.
	 */
	class Processo extends AsyncTask<String, String, Boolean> {

		private static final String TAG = "ProcessoLoadConsulta";
		private List<ConsultaMarcadaTO> consultaMarcadaTOList;
		/**
		 * Insertion order follows the group's status list, which sets the order of sections in the
		 * final list.
		 */
		private final Map<String, List<ConsultaMarcadaTO>> mapConsultasPorStatus = new LinkedHashMap<>();
		private RetornoListaWS<ConsultaMarcadaTO> retornoWS;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
			if(listView != null ){
				listView.setVisibility(View.GONE);
			}
			if(stickyListHeadersListView != null ){
				stickyListHeadersListView.setVisibility(View.GONE);
			}
		}

		@Override
		protected Boolean doInBackground(final String... params) {
			try {
				// Offline counts as a failure, so onPostExecute shows the server failure dialog.
				if (!FragmentExtended.isOnline(getActivity())) {
					return false;
				}

				final ObjectMapper mapper = ProcessoConfiguracao.mapper;
				// Builds the generic type RetornoListaWS<ConsultaMarcadaTO> so Jackson can bind
				// the record elements, which a raw class would lose.
				final JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, ConsultaMarcadaTO.class);
				final String id_operadora = customizacaoCliente.getIdOperadora();
				final UsuarioTO usuario = new UsuarioDAO(getActivity()).findUsuario();

				final Map<String, String> parametros = new HashMap<String, String>();
				parametros.put("id_operadora", id_operadora);
				// Without a family group the user's own matricula is sent instead.
				if (grupoFamiliaTO != null) {
					parametros.put("ID_SISTEMA_INTERNO", grupoFamiliaTO.getLoginTO().getID_SISTEMA_INTERNO());
					parametros.put("GRU_FAM_MAT", grupoFamiliaTO.getMatricula());
					if (StringHelper.isNotBlank(grupoFamiliaTO.getMatriculaAntiga())) {
						parametros.put("GRU_FAM_MAT_ANTIGO", grupoFamiliaTO.getMatriculaAntiga());
					}
				}
				else {
					parametros.put("GRU_FAM_MAT", usuario.getMatricula());
					if (StringHelper.isNotBlank(usuario.getMatriculaAntiga())) {
						parametros.put("GRU_FAM_MAT_ANTIGO", usuario.getMatriculaAntiga());
					}
				}
				// Login and old patient matricula always come from the logged-in user, even when a
				// family group chose GRU_FAM_MAT.
				parametros.put("LG_USR", usuario.getLogin());
				if (StringHelper.isNotBlank(usuario.getMatriculaAntiga())) {
					parametros.put("PAC_MATR_ANTIGO", usuario.getMatriculaAntiga());
				}
				parametros.put("GRP_STATUS_ID", grupoStatusTO.getIdGrupo().toString());
				if (grupoFamiliaTO != null) {
					parametros.put("integracao", grupoFamiliaTO.getObjetoIntegracao());
				}

				// The route is passed as a query parameter on the configured base URL, while the
				// other parameters go in the POST body.
				final String urlPostBase = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/agendamentosPacienteGrupoStatus";
				final String json = new RequestHelper(getActivity()).post(TAG, urlPostBase, parametros);

				retornoWS = (RetornoListaWS<ConsultaMarcadaTO>) mapper.readValue(json, javaType);

				if (grupoStatusTO.isAgrupaSecao()) {

					// group the results by status, keeping the order of the group's status list
					for (StatusAgendamentoTO status : grupoStatusTO.getStatusList()) {
						// If a status id is listed twice, the second put swaps in a fresh empty
						// list but the key keeps its first position.
						mapConsultasPorStatus.put(status.getIdStatus(), new ArrayList<ConsultaMarcadaTO>());
					}

					if (retornoWS.getRegistros() != null && !retornoWS.getRegistros().isEmpty()) {
						for (ConsultaMarcadaTO tmp : retornoWS.getRegistros()) {
							// Records whose status is not in the group are dropped; for statuses
							// [A, B] and records B1, C1, A1 the result is [A1, B1].
							if (mapConsultasPorStatus.get(tmp.getStConsulta()) != null) {
								mapConsultasPorStatus.get(tmp.getStConsulta()).add(tmp);
							}
						}
					}

					consultaMarcadaTOList = new ArrayList<ConsultaMarcadaTO>();
					for (Map.Entry<String, List<ConsultaMarcadaTO>> consultasStatusGroup : mapConsultasPorStatus.entrySet()) {
						consultaMarcadaTOList.addAll(consultasStatusGroup.getValue());
					}

				}
				else {
					// Without sections the records are used in server order and unfiltered, and
					// may be null if the reply has none.
					consultaMarcadaTOList = retornoWS.getRegistros();
				}
			}
			catch (Exception e) {
				// Network, parsing and null errors all end here and report false.
				LogHelper.log(e);
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			if (!isCancelled()) {
				FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				// In both error branches the progress indicator stays visible and the lists stay
				// hidden.
				if (!result) {
					fragmentTransaction
							.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor), "AlertDialogFragment")
							.commitAllowingStateLoss();
				}
				else if (retornoWS != null && !retornoWS.getStatus()) {
					AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
				}
				else {

					progress.setVisibility(View.GONE);

					// The same adapter instance is passed to the click handler so that a click
					// position maps to the item shown.
					final MarcadasStatusAdapter adapter = new MarcadasStatusAdapter(getActivity(), consultaMarcadaTOList, grupoStatusTO,
							getFragmentManager(), grupoFamiliaTO);

					if (grupoStatusTO.isAgrupaSecao()) {

						stickyListHeadersListView.setVisibility(View.VISIBLE);
						stickyListHeadersListView.setAdapter(adapter);
						stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long rowId) {
								if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
									onClickDetalhe(position, adapter);
								}
							}
						});
					}
					else {
						listView.setVisibility(View.VISIBLE);
						listView.setAdapter(adapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long rowId) {
								if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
									onClickDetalhe(position, adapter);
								}
							}
						});
					}
				}

				// A "DialogCarregando" dialog, when present, is removed after any outcome of a
				// task that was not cancelled.
				final FragmentTransaction ft = getFragmentManager().beginTransaction();
				final Fragment prev = getFragmentManager().findFragmentByTag("DialogCarregando");
				if (prev != null) {
					ft.remove(prev).commitAllowingStateLoss();
				}
			}
		}
	}

	protected void onClickDetalhe(final int position, MarcadasStatusAdapter adapter) {
		final ConsultaMarcadaTO consulta = adapter.getItem(position);
		// The status definition comes from the group's own list, not from the record, so a status
		// the group lacks gives null and the click does nothing.
		StatusAgendamentoTO statusAgendamentoTO = grupoStatusTO.getStatus(consulta.getStConsulta());

		if (statusAgendamentoTO != null && (statusAgendamentoTO.isPodeDetalhar() || statusAgendamentoTO.isPodeExibirDetalhes())) {
			Intent intentDetalhes = new Intent(getActivity(), ConsultaDetalheActivity.class);
			intentDetalhes.putExtra(ConsultaMarcadaTO.PARAM, consulta);
			intentDetalhes.putExtra("paramStatusCOnsultaMarcada", grupoStatusTO);
			// The cast picks the Parcelable overload of putExtra; a null family group is passed as
			// null.
			intentDetalhes.putExtra("GrupoFamiliaTOParam", (Parcelable) grupoFamiliaTO);
			startActivity(intentDetalhes);
		}

	}
}
