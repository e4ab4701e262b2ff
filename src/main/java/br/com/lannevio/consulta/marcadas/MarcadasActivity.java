/*
 * Hosts a tab screen listing the user's appointments grouped by status, titled from the client
 * customization. TabFrag reads the family group from its arguments, then either loads at once or,
 * when offline, shows an offline panel and waits for a connectivity broadcast or a retry tap.
 * ProcessoGrupoStatus posts the operator id, internal system id and integration object to the
 * scheduling service and parses a list of GrupoStatusTO. On success it fills the ViewPager through
 * GrupoStatusTabAdapter and adds one action-bar tab per page; tab selection and page swipes are
 * linked both ways.
 */
package br.com.lannevio.consulta.marcadas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.OfflineException;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MarcadasActivity extends ContainerFragActivity {

	@Override
	public Fragment getFragment() {
		// The intent extras become the fragment arguments, which is how TabFrag receives
		// GrupoFamiliaTOParam.
		Fragment tabFrag = new TabFrag();
		tabFrag.setArguments(getIntent().getExtras());
		return tabFrag;
	}

	@Override
	public String getActivityTitle() {
		return getTitleForActivity();
	}

	private String getTitleForActivity() {
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
		return customizacaoCliente.getMeusAgendamentos();
	}


	public static class TabFrag extends FragmentExtended {
		private GrupoFamiliaTO grupoFamiliaTO;
		private View progress, offlineView;
		private CustomizacaoCliente customizacaoCliente;
		private ViewPager mPager;
		private ActionBar actionBar;
		private ActionBar.TabListener tabListener;
		private ProcessoGrupoStatus processoGrupoStatus;
		private BroadcastReceiver onConnectReceiver;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without that argument grupoFamiliaTO stays null; the load then throws inside
			// doInBackground, is caught, and ends as the server-failure alert.
			if (getArguments() != null && getArguments().containsKey("GrupoFamiliaTOParam")) grupoFamiliaTO = getArguments().getParcelable("GrupoFamiliaTOParam");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.ly_tab, null);
			offlineView = view.findViewById(R.id.layout_offline);
			progress = view.findViewById(br.com.lannevio.mutua.R.id.progress);
			customizacaoCliente = new CustomizacaoCliente(getContext());

			mPager = (ViewPager) view.findViewById(br.com.lannevio.mutua.R.id.pager);

			// Selecting a tab moves the pager to the page with the same index.
			tabListener = new ActionBar.TabListener() {
				@Override
				public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}
				@Override
				public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}
				@Override
				public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
					mPager.setCurrentItem(tab.getPosition());
				}
			};

			mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
				@Override
				public void onPageSelected(int position) {
					// actionBar is assigned only after a successful load, and the bound check
					// skips page indexes that have no matching tab.
					if(position < actionBar.getTabCount()) {
						actionBar.setSelectedNavigationItem(position);
					}
				}
			});

			// Offline at creation means registering for connectivity changes instead of loading.
			if (!isOnline()) {
				waitConnection();
			} else {
				refresh();
			}

			return view;
		}

		private void refresh() {
			// Any load still running is cancelled first, so only the newest result reaches the
			// pager.
			if (processoGrupoStatus != null) processoGrupoStatus.cancel(true);
			AsynctaskHelper.executeAsyncTask(processoGrupoStatus = new ProcessoGrupoStatus());
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (processoGrupoStatus != null) processoGrupoStatus.cancel(true);
			// The receiver is unregistered only while still registered; waitConnection's receiver
			// clears the field after unregistering itself, since a second unregister throws
			// IllegalArgumentException.
			if (onConnectReceiver != null) getActivity().unregisterReceiver(onConnectReceiver);
		}

		private void waitConnection() {
			onConnectReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, final Intent intent) {
					// The connectivity broadcast also fires when the connection drops, so only a
					// change that leaves the device online triggers the reload and the one-shot
					// unregister.
					if (isOnline(getActivity())) {
						refresh();
						getActivity().unregisterReceiver(onConnectReceiver);
						onConnectReceiver = null;
					}
				}
			};
			getActivity().registerReceiver(onConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

			(new AQuery(offlineView).id(R.id.button_tente_novamente)).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The retry button reloads only when online, otherwise the popup tells the
					// user they are still offline.
					if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
						refresh();
					}
				}
			});

			// The offline panel replaces the spinner; onPreExecute reverses this when a load
			// starts.
			offlineView.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
		}

		/**
		 * Fetches the appointment groups by status and builds the pager and tabs from them.
		 */
		class ProcessoGrupoStatus extends AsyncTask<String, String, Boolean> {
			private static final String TAG = "ProcessoGrupoStatus";
			private RetornoListaWS<GrupoStatusTO> retornoWS;

			@Override
			protected void onPreExecute() {
				progress.setVisibility(View.VISIBLE);
				offlineView.setVisibility(View.GONE);
			}

			@Override
			protected Boolean doInBackground(String... params) {
				try {
					// No connection or an unknown host become OfflineException, caught below like
					// any other failure, so the user sees the same server-failure alert.
					if (isOnline()) {
						try {
							// The shared mapper needs an explicit parametric type because
							// RetornoListaWS is generic and the records must come back as
							// GrupoStatusTO.
							ObjectMapper mapper = ProcessoConfiguracao.mapper;
							// Tipo usado para decodificar o retorno em lista
							JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, GrupoStatusTO.class);

							// Carregando dados para envio
							Map<String, String> parameters  = new HashMap<String, String>();
							parameters.put("id_operadora", customizacaoCliente.getIdOperadora());
							parameters.put("ID_SISTEMA_INTERNO", grupoFamiliaTO.getLoginTO().getID_SISTEMA_INTERNO());
							parameters.put("integracao", grupoFamiliaTO.getObjetoIntegracao());

							String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/agendamentosGrupoStatus";
							String response = new RequestHelper(getActivity()).post(TAG, url, parameters);

							retornoWS = mapper.readValue(response, type);
						} catch (UnknownHostException e) {
							LogHelper.log(e);
							throw new OfflineException();
						}
					} else throw new OfflineException();
					return true;
				} catch (Exception e) {
					LogHelper.log(e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (!isCancelled()) {
					progress.setVisibility(View.GONE);
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					// Failure or a missing response shows the server-access alert and builds no
					// tabs.
					if (!result || retornoWS == null) ft.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor), "AlertDialogFragment").commitAllowingStateLoss();
					else {
						if (retornoWS == null || retornoWS.getStatus()) {
							GrupoStatusTabAdapter grupoStatusTabAdapter = new GrupoStatusTabAdapter(getActivity(), getActivity().getSupportFragmentManager(), new ArrayList<GrupoStatusTO>(retornoWS.getRegistros()), grupoFamiliaTO);
							// Tab navigation is switched on only once data has arrived, so before
							// that the action bar shows no tabs.
							actionBar = ((AppCompatActivity) getActivity() ).getSupportActionBar();
							actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
							mPager.setAdapter(grupoStatusTabAdapter);
							// Tab i is added for page i with that page's title, keeping tab and
							// page indexes equal, which both listeners rely on.
							for (int i = 0; i < grupoStatusTabAdapter.getCount(); i++) {
								actionBar.addTab(actionBar.newTab().setText(grupoStatusTabAdapter.getPageTitle(i)).setTabListener(tabListener));
							}
						} else AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
					}
				}
			}
		}
	}
}
