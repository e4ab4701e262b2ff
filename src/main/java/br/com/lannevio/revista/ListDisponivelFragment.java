/*
 * Shows the catalogue of magazines available from the server, grouped by type, and marks the ones
 * already stored on the device. refresh() cancels any running ProcessoLoadRevistas and starts a
 * new one. That task reads the local database, fetches JSON from the CMS, merges local download
 * state into the fetched items, updates the local rows and broadcasts the update action.
 * onPostExecute then builds one TipoRevistaView per type, shows the empty view, or offers a retry
 * dialog. Local broadcasts carry per-item download progress and full reloads, and, with an
 * "idRegistroParam" argument, open that magazine's detail screen after the next update broadcast.
 */
package br.com.lannevio.revista;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.download.DownloadingService;
import br.com.lannevio.persistencia.dao.RevistaDAO;
import br.com.lannevio.persistencia.po.RevistaPO;
import br.com.lannevio.revista.detalhe.RevistaDetalheActivity;
import br.com.lannevio.to.RevistaTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListDisponivelFragment extends Fragment {
	/**
	 * Action for download progress broadcasts; the receiver reads DownloadingService.PARAM_ID as a
	 * long and PARAM_PROGRESS as an int, both defaulting to 0 when absent.
	 */
	public static final String UPDATE_STATUS_DOWNLOAD_PROGRESS = "update.revistas";
	/**
	 * One static Jackson mapper shared by every load task to parse the server response into
	 * RevistasWrapper.
	 */
	private static ObjectMapper mapper = new ObjectMapper();

	/**
	 * Types with their magazines as last parsed; null before the first successful parse or when
	 * the JSON lacks the list key. The background task writes it, and fillFields and the
	 * openRevista receiver read it.
	 */
	protected List<TipoRevista> lista;
	/**
	 * Starts as an empty list so progress broadcasts that arrive before the first fill iterate
	 * nothing.
	 */
	private List<TipoRevistaView> tipoRevistaViewList = Collections.emptyList();

	private ProcessoLoadRevistas processoLoadRevistas;
	private LinearLayout layout;
	private View progress, emptyView;
	private View mainView, offline;
	private BroadcastReceiver openRevista;
	private BroadcastReceiver progressReceiver;
	private BroadcastReceiver refreshDownloadReceiver;
	private BroadcastReceiver onConnectReceiver;
	private CustomizacaoCliente customizacaoCliente;
	private AnalyticsHelper analyticsHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		analyticsHelper = new AnalyticsHelper(getActivity());
		analyticsHelper.trackScreen(R.string.revistas_disponiveis);
		customizacaoCliente = new CustomizacaoCliente(getActivity());

		mainView = inflater.inflate(R.layout.ly_listagem_revista, container, false);
		layout = (LinearLayout) mainView.findViewById(R.id.layout);
		progress = mainView.findViewById(br.com.lannevio.mutua.R.id.progress);
		emptyView = mainView.findViewById(android.R.id.empty);

		AQuery queryEmptyView = new AQuery(emptyView);
		queryEmptyView.id(R.id.textview_titulo).text(R.string.revista_empty_title);
		queryEmptyView.id(R.id.textview_subtitulo).text(customizacaoCliente.getTextoSubtituloRevistaEmpty());
		queryEmptyView.id(R.id.image).image(R.drawable.help_books);

		offline = mainView.findViewById(R.id.layout_offline);
		AQuery queryOffline = new AQuery(offline);
		// The link text comes from a string resource formatted with the theme font colour, then is
		// rendered as HTML.
		String linkRevistaOffline = getString(R.string.revista_offline_link, customizacaoCliente.getFontColorThemeAsString());
		queryOffline.id(R.id.textview_link)
				.clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ListRevistaActivity listens for this action and switches the pager to
						// the downloaded tab.
						LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getOpenRevistasBaixados()));
					}
				}).getTextView().setText(Html.fromHtml(linkRevistaOffline));
		queryOffline.id(R.id.button_tente_novamente).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads only when the connectivity check passes.
				if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
					refresh();
				}
			}
		});

		// The load starts on every view creation, before the receivers below are registered.
		refresh();

		// onCreateView can run again on the same instance when the pager recreates its view, so
		// the old receiver is removed first to avoid double delivery.
		if (progressReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
		}
		progressReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The id arrives as a long, but the views are notified with a string, so for
				// example 42L becomes "42".
				long idRevista = intent.getLongExtra(DownloadingService.PARAM_ID, 0L);
				int progress = intent.getIntExtra(DownloadingService.PARAM_PROGRESS, 0);

				// Every type view receives every notification and is left to match the id itself.
				for (TipoRevistaView tipoRevistaView : tipoRevistaViewList) {
					tipoRevistaView.notifyUpdate(String.valueOf(idRevista), progress);
				}

			}
		};

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(progressReceiver, new IntentFilter(UPDATE_STATUS_DOWNLOAD_PROGRESS));

		if (refreshDownloadReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshDownloadReceiver);
		}
		// Re-runs the whole load, so the download state is merged again from the database.
		refreshDownloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refresh();
			}
		};

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshDownloadReceiver, new IntentFilter(Actions.getRefreshRevistaDownload()));

		// Deep-link path: set up only when the fragment was given an idRegistroParam argument.
		if (getArguments() != null && getArguments().containsKey("idRegistroParam")) {
			if (openRevista != null) {
				LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(openRevista);
			}
			openRevista = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The first magazine whose cdRevista equals the argument opens, and the
					// labelled break leaves both loops. Nothing opens when lista is null.
					String id = getArguments().getString("idRegistroParam");

					if (lista != null)
						outer:
								for (TipoRevista tipoRevista : lista) {
									for (RevistaTO revistaTO : tipoRevista.getRevistaList()) {
										if (revistaTO.getCdRevista().equals(id)) {
											Intent it = new Intent(getActivity(), RevistaDetalheActivity.class);
											it.putExtra("RevistaTOParam", (Parcelable) revistaTO);
											startActivity(it);
											break outer;
										}
									}
								}

					// The receiver removes itself after the first update broadcast, whether or not
					// it matched, so the deep link is handled at most once.
					LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(openRevista);
					openRevista = null;
				}
			};

			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(openRevista, new IntentFilter(Actions.getUpdateRevista()));
		}

		return mainView;
	}

	/**
	 * The cancelled task's result is dropped by the isCancelled check in onPostExecute. The new
	 * task's constructor shows the progress view and hides the offline panel on the calling
	 * thread.
	 */
	protected void refresh() {
		if (processoLoadRevistas != null) {
			processoLoadRevistas.cancel(true);
		}

		processoLoadRevistas = new ProcessoLoadRevistas(getActivity(), getFragmentManager());
		AsynctaskHelper.executeAsyncTask(processoLoadRevistas);
	}

	/**
	 * Registers a system connectivity receiver that refreshes and removes itself on the first
	 * event that finds the device online. It also shows the offline panel in place of the progress
	 * view.
	 */
	public void waitConnection() {
		onConnectReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (FragmentExtended.isOnline(getActivity())) {
					refresh();
					getActivity().unregisterReceiver(onConnectReceiver);
					onConnectReceiver = null;
				}
			}
		};

		// Registered on the activity rather than through LocalBroadcastManager, so it must be
		// unregistered through the activity as well.
		getActivity().registerReceiver(onConnectReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

		AQuery queryOffline = new AQuery(offline);
		queryOffline.id(R.id.button_tente_novamente).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
					refresh();
				}
			}
		});

		this.offline.setVisibility(View.VISIBLE);
		this.progress.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling stops a late onPostExecute from touching views after destruction.
		if (processoLoadRevistas != null) {
			processoLoadRevistas.cancel(true);
		}

		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(progressReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshDownloadReceiver);
		if (openRevista != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(openRevista);
		}
		if (onConnectReceiver != null) {
			// Set only while waitConnection is still waiting, because its receiver nulls the field
			// after succeeding.
			getActivity().unregisterReceiver(onConnectReceiver);
		}
	}

	/**
	 * Background loader whose result is true only after parsing, merging and the update broadcast
	 * all succeed.
	 */
	private class ProcessoLoadRevistas extends AsyncTask<Void, String, Boolean> {
		private final String TAG = "ProcessoLoadRevistas";
		private final FragmentManager fragmentManager;
		protected Context context;
		private final CustomizacaoCliente customizacaoCliente;

		public ProcessoLoadRevistas(Context context, FragmentManager fragmentManager) {
			this.context = context;
			this.fragmentManager = fragmentManager;
			customizacaoCliente = new CustomizacaoCliente(context);

			// Runs in the constructor, so the progress view appears before any background work
			// starts.
			progress.setVisibility(View.VISIBLE);
			offline.setVisibility(View.GONE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				// The map is keyed by cdRevista for lookup during the merge; if two local rows
				// share a code, the later one wins.
				RevistaDAO revistaDAO = new RevistaDAO(getActivity());
				List<RevistaPO> poList = revistaDAO.findAll();
				Map<String, RevistaTO> map = new HashMap<>(poList.size());
				for (RevistaPO po : poList) {
					RevistaTO revistaTO = po.getRevistaTO();
					map.put(revistaTO.getCdRevista(), revistaTO);
				}

				HashMap<String, String> parametros = new HashMap<>();
				// Endpoint is the CMS base URL plus "get_manuais_revistas", sent with no
				// parameters.
				String urlRemotaVitrine = customizacaoCliente.getUrlBaseCMS() + "get_manuais_revistas";
				RequestHelper requestHelper = new RequestHelper(getActivity());
				String json = requestHelper.get(TAG, urlRemotaVitrine, parametros);
				RevistasWrapper wrapper = mapper.readValue(json, RevistasWrapper.class);
				// Assigned before the update broadcast below, so the openRevista receiver sees the
				// new list.
				lista = wrapper.getLista();

				//Associando as revistas baixadas (banco local) com as revistas recebidas (via ws)
				if (lista != null && !lista.isEmpty()) {
					for (TipoRevista tipo : lista) {
						for (RevistaTO revistaTO : tipo.getRevistaList()) {
							revistaTO.setIdTipo(tipo.getIdTipoRevista());
							revistaTO.setDescricaoTipo(tipo.getTitulo());

							// For an item already on the device, the local copy takes the remote
							// title, date, size and type and is written back to the database.
							if (map.containsKey(revistaTO.getCdRevista())) { //Caso ja tenha sido baixado essa revista talvez tenha que atualizar
								RevistaTO local = map.get(revistaTO.getCdRevista());
								local.setTitulo(revistaTO.getTitulo());
								local.setDataInicial(revistaTO.getDataInicial());
								local.setTamanhoArquivo(revistaTO.getTamanhoArquivo());
								local.setDescricaoTipo(tipo.getTitulo());
								local.setIdTipo(tipo.getIdTipoRevista());

								// Example: remote version 3 against local version 2 marks both
								// copies outdated. An equal or lower remote version leaves the
								// flag as it was.
								if (revistaTO.getArquivoVersao() > local.getArquivoVersao()) {  //Se estiver desatualizada marca como desatualizada
									local.setDesatualizado(true);
									revistaTO.setDesatualizado(true);
								}

								RevistaPO updatePo = new RevistaPO(local);
								revistaDAO.update(updatePo);

								// The remote item takes over the local link and id, so the list
								// shows it as downloaded and the detail screen can use the local
								// file.
								revistaTO.setDownloaded(true);
								revistaTO.setLinkArquivoLocal(local.getLinkArquivoLocal());
								revistaTO.setIdRevista(local.getIdRevista());
							}

						}
					}
				}

				// Sent even when the list is empty; this is what triggers the openRevista
				// receiver.
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Actions.getUpdateRevista()));
				return true;
			} catch (UnknownHostException e) {
				LogHelper.log(e);
			} catch (Exception e) {
				LogHelper.log(e);
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// A cancelled task's result is ignored entirely, because a newer refresh owns the
			// views.
			if (!isCancelled()) {
				if (!success) {
					// On failure the progress view stays visible and the dialog's action calls
					// refresh again.
					AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							refresh();
						}
					});
				} else {
					progress.setVisibility(View.GONE);
					fillFields();
				}

			}
		}

		private void fillFields() {
			// A fresh list on each fill means progress broadcasts reach only the views currently
			// shown.
			tipoRevistaViewList = new ArrayList<>();

			if (lista == null || lista.isEmpty()) {
				layout.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				// Clears the previous fill so a refresh does not stack duplicate type views.
				layout.removeAllViews();

				// One listener is shared by all type views; it opens the detail screen with the
				// tapped RevistaTO as a Parcelable extra.
				RevistaAdapter.OnItemClickListener listener = new RevistaAdapter.OnItemClickListener<RevistaTO>() {
					@Override
					public void onItemClick(RevistaTO item, View view, int position) {
						Intent it = new Intent(getActivity(), RevistaDetalheActivity.class);
						it.putExtra("RevistaTOParam", (Parcelable) item);
						startActivity(it);
					}
				};

				// Type views are added in the order the server returned them.
				for (TipoRevista tipoRevista : lista) {
					TipoRevistaView tipoRevistaView = new TipoRevistaView(getActivity());
					tipoRevistaView.setOnItemClickListener(listener);
					List<RevistaTO> revistaList = tipoRevista.getRevistaList();
					tipoRevistaView.setData(tipoRevista.getIdTipoRevista(), tipoRevista.getTitulo(), revistaList);
					layout.addView(tipoRevistaView);
					tipoRevistaViewList.add(tipoRevistaView);
				}

			}

		}
	}

	/**
	 * One magazine type from the server JSON; unknown properties are ignored during parsing.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class TipoRevista {
		@JsonProperty("manuais_revistas")
		private List<RevistaTO> revistaList;
		@JsonProperty("id_area_manuais_tipo")
		private String idTipoRevista;
		@JsonProperty("titulo")
		private String titulo;
		@JsonProperty("ordem")
		private Integer ordem;

		public List<RevistaTO> getRevistaList() {
			return revistaList;
		}

		public void setRevistaList(List<RevistaTO> revistaList) {
			this.revistaList = revistaList;
		}

		public String getIdTipoRevista() {
			return idTipoRevista;
		}

		public void setIdTipoRevista(String idTipoRevista) {
			this.idTipoRevista = idTipoRevista;
		}

		public String getTitulo() {
			return titulo;
		}

		public void setTitulo(String titulo) {
			this.titulo = titulo;
		}

		public Integer getOrdem() {
			return ordem;
		}

		public void setOrdem(Integer ordem) {
			this.ordem = ordem;
		}
	}

	/**
	 * Root object of the response; if the list key is absent, lista stays null and fillFields
	 * shows the empty view.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	private static class RevistasWrapper {
		@JsonProperty("manuais_revistas_lista")
		private List<TipoRevista> lista;

		public List<TipoRevista> getLista() {
			return lista;
		}

		public void setLista(List<TipoRevista> lista) {
			this.lista = lista;
		}
	}
}
