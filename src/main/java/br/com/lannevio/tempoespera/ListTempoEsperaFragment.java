/*
 * Lists service locations with their waiting times, loaded from a web service and shown in a
 * RecyclerView, with filters for state and service type and a choice of sorting by name, time or
 * distance. On creation it checks connectivity and location permission. The location callbacks, or
 * a denied permission, call refresh, which runs ProcessoListaTempoEspera on a background thread. A
 * successful load stores the full list, builds the three spinners, filters, sorts, and schedules
 * another load one minute later on the handler. Spinner choices are saved in the default
 * SharedPreferences and restored on each load.
 */
package br.com.lannevio.tempoespera;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomSpinnerAdapter;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.OnLocationFinish;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListRecyclerFragmentBase;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListTempoEsperaFragment extends ListRecyclerFragmentBase {

	private static final String TAG = "listTempoEspera";
	/**
	 * Must match the code checked in onRequestPermissionsResult.
	 */
	private static final int REQ_PERMISSION_LOCATION = 100;
	/**
	 * 60000 ms, one minute between automatic reloads, scheduled only after a successful response.
	 */
	private static final long REFRESH_RATE = 60000L;
	/**
	 * The load currently in flight. refresh cancels it before starting another, and onPostExecute
	 * skips cancelled tasks, so only the latest load updates the screen.
	 */
	private ProcessoListaTempoEspera processo;
	/**
	 * Current subset passing both filters. The sort methods reorder it in place.
	 */
	private List<TempoEsperaTO> filtradoTempoEsperaTOList;
	/**
	 * Full result of the last successful load. Spinner values and filtering are both derived from
	 * it.
	 */
	private List<TempoEsperaTO> todosTempoEsperaTOList;
	private CustomizacaoCliente customizacaoCliente;
	private Spinner estadoSpinner;
	private Spinner atendimentoSpinner;
	private Spinner ordemSpinner;
	private View layoutFiltro;
	private SharedPreferences preferences;
	/**
	 * Position in the sort spinner, persisted under pref_ordemTempoEspera. 0 is name, 1 is time
	 * and 2 is distance, and position 2 exists only when userLocation is set.
	 */
	private int ordenacaoSelecionada = 0;
	private final int ORDEM_NOME = 0;
	private final int ORDEM_TEMPO = 1;
	private final int ORDEM_DISTANCIA = 2;
	/**
	 * Stays null until a location callback delivers one. It decides whether coordinates are sent
	 * and whether distance sorting is offered.
	 */
	private Location userLocation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		init(inflater);
		new AnalyticsHelper(getActivity()).trackScreen("Fila Espera");
		customizacaoCliente = new CustomizacaoCliente(getActivity());
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(layoutManager);

		// When a location can be requested, the first load is not started here but from a location
		// callback or from onRequestPermissionsResult. Offline, waitConnection is used instead.
		if (FragmentExtended.isOnline(getActivity())) {
			if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED) {
				new LocationHelper().getCurrentLocationNew(getActivity(), locationFinish);
			} else {
				requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQ_PERMISSION_LOCATION);
			}
		} else {
			waitConnection();
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		atendimentoSpinner = (Spinner) mainView.findViewById(R.id.spinner_atendimento);
		estadoSpinner = (Spinner) mainView.findViewById(R.id.spinner_estado);
		ordemSpinner = (Spinner) mainView.findViewById(R.id.spinner_ordem);
		layoutFiltro = mainView.findViewById(R.id.layout_filtro);
		layoutFiltro.setBackgroundColor(customizacaoCliente.getFontColor90Porcento());

		View divider = mainView.findViewById(R.id.divider);
		divider.setBackgroundColor(customizacaoCliente.getFontColorTheme(0.2f));

		return mainView;
	}

	/**
	 * Called after each successful load, so the distance option appears or disappears with
	 * userLocation.
	 */
	private void buildSort() {
		ordenacaoSelecionada = preferences.getInt("pref_ordemTempoEspera", 0);

		List<String> ordemList = new ArrayList<>();
		ordemList.add(getString(R.string.nome_cidade));
		ordemList.add(getString(R.string.tempo_espera));
		if (userLocation != null) {
			ordemList.add(getString(R.string.distancia));
		}

		CustomSpinnerAdapter ordemArrayAdapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, ordemList);
		ordemArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ordemSpinner.setAdapter(ordemArrayAdapter);
		// A stored position is restored only when it is in range. For example, a stored 2 with no
		// location gives a two-item spinner, so no selection is set; filtrar then sorts with 2,
		// and fillByDistance falls back to name order.
		if(ordenacaoSelecionada >= 0 && ordenacaoSelecionada < ordemSpinner.getCount()) {
			ordemSpinner.setSelection(ordenacaoSelecionada);
		}
		ordemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Saves the new choice and re-sorts only the current filtered list, without
				// reloading.
				ordenacaoSelecionada = ordemSpinner.getSelectedItemPosition();
				preferences.edit().putInt("pref_ordemTempoEspera", ordenacaoSelecionada).apply();
				sort();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQ_PERMISSION_LOCATION) {
			// When granted, the location is fetched first and its callback starts the load. When
			// denied, the load starts at once without coordinates.
			if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
				new LocationHelper().getCurrentLocationNew(getActivity(), locationFinish);
			} else {
				refresh();
			}
		}
	}

	@Override
	protected void refresh() {
		// An AsyncTask instance can execute only once, so every load needs a new task. The thread
		// pool executor lets it run alongside other AsyncTasks instead of queuing behind them.
		if (processo != null) {
			processo.cancel(true);
		}
		processo = new ProcessoListaTempoEspera();
		processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public int getLayout() {
		return R.layout.ly_listagem_tempo_espera;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops the running load, removes the pending one-minute reload and marks the location
		// callback as cancelled.
		if (processo != null) {
			processo.cancel(true);
		}

		handler.removeCallbacks(refresh);
		locationFinish.setCancelled(true);
	}

	class ProcessoListaTempoEspera extends AsyncTask<Void, String, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		/**
		 * Set in doInBackground and read in onPostExecute only when doInBackground returned true.
		 */
		private RetornoMensageriaWS<TempoEsperaTO, CriticaMensageriaTO> retornoWS;

		/**
		 * Returns true only when both the request and the parse succeed. Returns false when
		 * offline or on any exception, which is logged.
		 */
		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				if (FragmentExtended.isOnline(getActivity())) {
					try {
						// Generic types are erased at runtime, so the JavaType names TempoEsperaTO
						// and CriticaMensageriaTO. Without it, Jackson would fill the lists with
						// maps.
						JavaType jt = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, TempoEsperaTO.class, CriticaMensageriaTO.class);
						String idOperadora = customizacaoCliente.getIdOperadora();
						Map<String, String> parans = new HashMap<>();
						parans.put("id_operadora", idOperadora);
						// Latitude and longitude are sent only when a location is known.
						if (userLocation != null) {
							parans.put("latitude", String.valueOf(userLocation.getLatitude()));
							parans.put("longitude", String.valueOf(userLocation.getLongitude()));
						}
						String url = customizacaoCliente.getUrlBaseTempoEspera() + "listar";
						String json = new RequestHelper(getActivity()).get(TAG, url, parans);
						retornoWS = ProcessoConfiguracao.mapper.readValue(json, jt);
						return true;
					} catch (UnknownHostException e) {
						LogHelper.log(e);
					}
				}
			} catch (Exception e) {
				LogHelper.log(e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean status) {
			if (!isCancelled()) {
				FragmentTransaction fr = getFragmentManager().beginTransaction();
				progress.setVisibility(View.GONE);
				// After a failed request or a critique in the response, the dialog is shown but no
				// new reload is scheduled, so automatic refreshing stops.
				if (!status) {
					fr.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
				} else {
					if (!retornoWS.getStatus()) {
						AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
					} else {
						progress.setVisibility(View.GONE);
						if (retornoWS.getData().isEmpty()) {
							showEmptyView();
						} else {
							// Replaces the full list; spinners and filters are rebuilt from it on
							// every successful load.
							todosTempoEsperaTOList = retornoWS.getData();
							buildSort();
							buildSpinner();
							layoutFiltro.setVisibility(View.VISIBLE);
							filtrar();
						}
						// Each successful load, including an empty one, posts exactly one reload.
						// That reload runs only if the device is online at that moment.
						handler.postDelayed(refresh, REFRESH_RATE);
					}
				}
			}
		}
	}

	/**
	 * Each branch ends by setting a new adapter. A value outside 0 to 2 changes nothing.
	 */
	protected void sort() {
		switch (ordenacaoSelecionada) {
			case ORDEM_NOME:
				fillByName();
				break;
			case ORDEM_TEMPO:
				fillByTempo();
				break;
			case ORDEM_DISTANCIA:
				fillByDistance();
				break;
		}
	}

	/**
	 * After sorting by city, rows of the same city are contiguous, so a header is inserted before
	 * the first row of each. For example, cities B, A, A give: header A, A, A, header B, B.
	 * Headers go into a new list, so the filtered list itself never holds headers.
	 */
	private void fillByName() {
		Collections.sort(filtradoTempoEsperaTOList, new Comparator<TempoEsperaTO>() {
			@Override
			public int compare(TempoEsperaTO completeTO1, TempoEsperaTO completeTO2) {
				return completeTO1.getCidade().compareTo(completeTO2.getCidade());
			}
		});
		Set<String> cidades = new HashSet<>();
		List<TempoEsperaTO> comCidadeList = new LinkedList<>();
		for (TempoEsperaTO to : filtradoTempoEsperaTOList) {
			if (cidades.add(to.getCidade())) {
				TempoEsperaTO cidadeTO = new TempoEsperaTO();
				cidadeTO.setHeader(true);
				cidadeTO.setNome(to.getCidade());
				comCidadeList.add(cidadeTO);
			}
			comCidadeList.add(to);
		}
		setListAdapter(comCidadeList);
	}

	/**
	 * A new adapter is built on every sort. A map click opens the address in a map app if one can
	 * handle it, and shows a toast otherwise.
	 */
	private void setListAdapter(List<TempoEsperaTO> completeTOList) {
		TempoEsperaRecyclerAdapter adapter = new TempoEsperaRecyclerAdapter(getActivity(), completeTOList);
		adapter.setOnMapClickListener(new TempoEsperaRecyclerAdapter.OnMapClickListener() {
			@Override
			public void onMapClick(TempoEsperaTO tempoEsperaTO) {
				Intent intent = FragmentExtended.viewOnMap(tempoEsperaTO.getEndereco());
				if(intent.resolveActivity(getActivity().getPackageManager()) != null){
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), R.string.aplivativo_mapa_nao_encotrando, Toast.LENGTH_SHORT).show();
				}
			}
		});
		listView.setAdapter(adapter);
	}

	private void fillByDistance() {
		// Without a location it shows a toast, saves name order and sorts again. That nested sort
		// takes the name branch, so it recurses only once.
		if(userLocation == null) {
			FragmentExtended.toastResource(getActivity(), R.string.nao_foi_possivel_obter_localizacao_tente_mais_tarde);
			ordenacaoSelecionada = ORDEM_NOME;
			preferences.edit().putInt("pref_ordemTempoEspera", ordenacaoSelecionada).apply();
			sort();
		} else {
			Collections.sort(filtradoTempoEsperaTOList, new Comparator<TempoEsperaTO>() {
				@Override
				public int compare(TempoEsperaTO completeTO1, TempoEsperaTO completeTO2) {
					// A missing distance gets Double.MAX_VALUE as its fallback through
					// StringHelper.coalesce, so those entries sort after every real distance.
					return StringHelper.coalesce(completeTO1.getDistancia(), Double.MAX_VALUE).compareTo(StringHelper.coalesce(completeTO2.getDistancia(), Double.MAX_VALUE));
				}
			});
			setListAdapter(filtradoTempoEsperaTOList);
		}
	}

	private void fillByTempo() {
		Collections.sort(filtradoTempoEsperaTOList, new Comparator<TempoEsperaTO>() {
			@Override
			public int compare(TempoEsperaTO completeTO1, TempoEsperaTO completeTO2) {
				// Same ordering rule as distance, with Integer.MAX_VALUE as the fallback for a
				// missing average time.
				return StringHelper.coalesce(completeTO1.getTempoMedio(), Integer.MAX_VALUE).compareTo(StringHelper.coalesce(completeTO2.getTempoMedio(), Integer.MAX_VALUE));
			}
		});
		setListAdapter(filtradoTempoEsperaTOList);
	}

	private void buildSpinner() {
		Set<String> estados = new HashSet<>();
		Set<String> tipoAtendimento = new HashSet<>();
		Set<String> tipoNormalizedSet = new HashSet<>();
		for (TempoEsperaTO completeTO : todosTempoEsperaTOList) {
			estados.add(completeTO.getEstado());
			// Types are deduplicated by their normalized form, keeping the first spelling seen.
			// Two spellings that normalize alike therefore yield one spinner entry.
			if (tipoNormalizedSet.add(StringHelper.normalize(completeTO.getTipoAtendimento()))) {
				tipoAtendimento.add(completeTO.getTipoAtendimento());
			}
		}
		List<String> estadoList = new ArrayList<>(estados);
		Collections.sort(estadoList);
		String estadoSelecionado = preferences.getString("pref_estadoTempoEspera", null);
		CustomSpinnerAdapter estadosArrayAdapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, estadoList);
		estadosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		estadoSpinner.setAdapter(estadosArrayAdapter);
		// A saved state is restored only if it is still among the loaded values; otherwise the
		// spinner keeps its first item.
		if(estadoSelecionado != null) {
			int spinnerPosition = estadosArrayAdapter.getPosition(estadoSelecionado);
			if(spinnerPosition >= 0) {
				estadoSpinner.setSelection(spinnerPosition);
			}
		}

		String atendimentoSelecionado = preferences.getString("pref_atendimentoTempoEspera", null);
		List<String> atendimentoList = new ArrayList<>(tipoAtendimento);
		Collections.sort(atendimentoList);
		CustomSpinnerAdapter atendimentosArrayAdapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, atendimentoList);
		atendimentosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		atendimentoSpinner.setAdapter(atendimentosArrayAdapter);
		if(atendimentoSelecionado != null) {
			int spinnerPosition = atendimentosArrayAdapter.getPosition(atendimentoSelecionado);
			if(spinnerPosition >= 0) {
				atendimentoSpinner.setSelection(spinnerPosition);
			}
		}

		// One listener serves both spinners. It saves both current selections together and
		// refilters from the full list.
		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				preferences.edit().putString("pref_estadoTempoEspera", estadoSpinner.getSelectedItem().toString()).putString("pref_atendimentoTempoEspera", atendimentoSpinner.getSelectedItem().toString()).apply();
				filtrar();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};

		atendimentoSpinner.setOnItemSelectedListener(listener);
		estadoSpinner.setOnItemSelectedListener(listener);
	}

	/**
	 * Rebuilds the filtered list from the full list, then sorts it, which sets the adapter, then
	 * shows either the empty view or the list.
	 */
	public void filtrar() {
		filtradoTempoEsperaTOList = new ArrayList<>();
		for (TempoEsperaTO to : todosTempoEsperaTOList) {
			if (atendeEstado(to) && atendeTipo(to)) {
				filtradoTempoEsperaTOList.add(to);
			}
		}
		sort();
		if (filtradoTempoEsperaTOList.isEmpty()) {
			showEmptyView();
		} else {
			showListview();
		}
	}

	private boolean atendeTipo(TempoEsperaTO to) {
		String tipoSelecionado = (String) atendimentoSpinner.getSelectedItem();
		// Compares normalized forms ignoring case, matching the deduplication in buildSpinner, so
		// rows with other spellings of the chosen type still pass.
		if (StringHelper.normalize(to.getTipoAtendimento()).equalsIgnoreCase(StringHelper.normalize(tipoSelecionado))) {
			return true;
		}
		return false;
	}

	private boolean atendeEstado(TempoEsperaTO to) {
		String estadoSelecionado = (String) estadoSpinner.getSelectedItem();
		// State must equal the selected value, ignoring case only.
		if (to.getEstado().equalsIgnoreCase(estadoSelecionado)) {
			return true;
		}
		return false;
	}

	/**
	 * Posted by onPostExecute after each successful load. It reloads only when online.
	 */
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			if (FragmentExtended.isOnline(getActivity())) {
				refresh();
			}
		}
	};

	/**
	 * Each callback switches to the UI thread before calling refresh. Only OnLocationFinished sets
	 * userLocation; the other two show a toast and load without coordinates.
	 */
	private final OnLocationFinish locationFinish = new OnLocationFinish() {
		@Override
		public void OnLocationFinished(final Location location) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					userLocation = location;
					refresh();
				}
			});
		}

		@Override
		public void OnLocationNotFound() {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FragmentExtended.toastResource(getActivity(), R.string.localizacao_nao_disponivel);
					refresh();
				}
			});
		}

		@Override
		public void OnLocationNotAvailable() {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FragmentExtended.toastResource(getActivity(), R.string.location_not_available);
					refresh();
				}
			});
		}
	};
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
	 * the one-minute reload runs on that thread.
	 */
	private Handler handler = new Handler();
}
