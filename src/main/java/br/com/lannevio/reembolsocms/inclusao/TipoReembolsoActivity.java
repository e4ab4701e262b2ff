/*
 * Lets the user choose a reimbursement type as the first step of an inclusion flow. The subtitle
 * reads step 1 of 3 or step 1 of 2, depending on the stored configuration's temTerceiroPasso. The
 * fragment fetches the types from the service and shows them through a TipoReembolsoAdapter. A
 * choice arrives either from a row click or, through TipoReembolsoSelectListener, from the
 * adapter's radio button. A valid choice enables the footer button, which opens DespesasActivity
 * with the chosen type in the "TipoReembolsoTOParam" extra.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.reembolsocms.ConfiguracaoReembolsoPrefs;
import br.com.lannevio.reembolsocms.to.TipoReembolsoTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TipoReembolsoActivity extends ContainerFragActivity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This reads the configuration that TermosActivity saves through
		// ConfiguracaoReembolsoPrefs.set.
		if (ConfiguracaoReembolsoPrefs.get(getContext()).temTerceiroPasso()){
			getSupportActionBar().setSubtitle(getString(R.string.etapa_x_de_y, "1","3"));
		}else{
			getSupportActionBar().setSubtitle(getString(R.string.etapa_1_de_2));
		}
	}

	@Override
	public String getActivityTitle() {
		return getString(R.string.tipo_de_reembolso);
	}
	
	@Override
	public Fragment getFragment() {
		TipoReembolsoFragment fragment = new TipoReembolsoFragment();
		// The extras are passed as they are and can be null here, unlike TermosActivity, which
		// substitutes an empty Bundle.
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}
	
	
	public static class TipoReembolsoFragment extends ListFragmentBase implements TipoReembolsoSelectListener {

		
		static final String TAG = "TipoReembolso";
		
		private TipoReembolsoAdapter adapter;
		
		private CustomizacaoCliente customizacaoCliente;

		private Processo processo;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			// listView and mainView are not declared in this class, so init must run before they
			// are used below.
			init(inflater);
			
			// Created before refresh because Processo reads customizacaoCliente from its
			// background thread.
			customizacaoCliente = new CustomizacaoCliente(getActivity());
			new AnalyticsHelper(getActivity()).trackScreen("Tipo Reembolso");

			
			View header = View.inflate(getActivity(), R.layout.ly_reembolsocms_tipo_header, null);
			((TextView)header.findViewById(R.id.textview)).setText(R.string.tipo_reembolso_header);
			header.setClickable(false);
			// The header is added as not selectable. The ListView then wraps the adapter, and
			// adapter.getAdapter().getItem(position) counts the header. For example, a click at
			// position 1 yields the first TipoReembolsoTO.
			listView.addHeaderView(header,null,false);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					TipoReembolsoTO tipoReembolsoTO = (TipoReembolsoTO) adapter.getAdapter().getItem(position);
					onClick(tipoReembolsoTO);
				}
			
			});
			
			// button must be assigned before the updateButton call below. It can only be clicked
			// after a valid selection, so the extra it sends is the adapter's current choice.
			button = mainView.findViewById(R.id.button);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),DespesasActivity.class);
					intent.putExtra("TipoReembolsoTOParam", adapter.getTipoReembolsoTOSelecionado());
					startActivity(intent);
				}
			});
			if (FragmentExtended.isOnline(getActivity())) {
				refresh();
			} else {
				waitConnection();
			}
			
			// selecionado starts false, so the button begins disabled at 0.4 alpha.
			updateButton();
			
			return mainView;
		}

		private View button;
		private boolean selecionado;
		
		@Override
		public void onClick(TipoReembolsoTO tipoReembolsoTO) {
			// A choice counts only with a non-blank id. For example, an id of "  " trims to length
			// 0, so the button stays disabled, yet the adapter still stores the item and redraws.
			selecionado = tipoReembolsoTO!=null && tipoReembolsoTO.getIdTipoReembolso()!=null && tipoReembolsoTO.getIdTipoReembolso().trim().length()>0;
			adapter.setTipoReembolsoTOSelecionado(tipoReembolsoTO);
			adapter.notifyDataSetChanged();
			updateButton();
		}

		private void updateButton() {
			float alpha = selecionado?1:0.4F;
			FieldHelper.setAlpha(button,alpha);
			button.setEnabled(selecionado);
		}
		
		@Override
		protected void refresh() {
			if (processo!=null){
				processo.cancel(true);
			}
			processo = new Processo();
			AsynctaskHelper.executeAsyncTask(processo, new Void[] {});
		}
		
		@Override
		public void onDestroy() {
			// The load is cancelled only on destroy, whereas TermosActivity cancels it on pause
			// and stop.
			super.onDestroy();
			if (processo!=null && !processo.isCancelled()){
				processo.cancel(true);
			}
		}

		/**
		 * Fetches the types with a GET to tipoReembolso/listar, sending id_operadora and mshash,
		 * and installs a new adapter.
		 */
		class Processo extends AsyncTask<Void, String, Boolean> {

			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgress();

			}

			private RetornoMensageriaWS<TipoReembolsoTO, CriticaMensageriaTO> retornoWS;
			
			@Override
			protected Boolean doInBackground(Void... params) {

				try {
					if (!FragmentExtended.isOnline(getActivity())) {
						return false;
					}
					try {
						Date beginDate = new Date();
						ObjectMapper mapper = ProcessoConfiguracao.mapper;
						JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class,TipoReembolsoTO.class,CriticaMensageriaTO.class);
						String idoperadora = customizacaoCliente.getIdOperadora();
						
						Map<String, String> parametros = new HashMap<String, String>();
						parametros.put("id_operadora", idoperadora);
						parametros.put("mshash", customizacaoCliente.getMsHash());

						String url = customizacaoCliente.getUrlBaseReembolsoCMS() + "tipoReembolso/listar";
						
						String ret = new RequestHelper(getActivity()).get(TAG, url, parametros);

						// The task returns true as soon as the response parses. Status and data
						// are checked later in onPostExecute.
						retornoWS = (RetornoMensageriaWS<TipoReembolsoTO, CriticaMensageriaTO>) mapper.readValue(ret, javaType);
						RequestHelper.fakeDelay(beginDate);
						return true;
					} catch (UnknownHostException e) {
						LogHelper.log(e);
					}
				} catch (Exception e) {
					LogHelper.log(e);
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Only cancellation is checked here; isAdded is not.
				if (isCancelled()) {
					return;
				}
				if (!result) {
					AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							refresh();
						}
					});

				} else {
					// On a false status the critique dialog is shown, but the list is still
					// displayed with whatever data came back.
					if (!retornoWS.getStatus()) {
						AlertAndroid.showCriticaDialog(getContext(),retornoWS.getCriticaList());
					} 
					showListview();
					
					// Null or empty data falls back to an empty list, so the adapter is built with
					// no rows.
					List<TipoReembolsoTO> objectsList = Collections.emptyList();
					if (retornoWS.getData()!=null && !retornoWS.getData().isEmpty()) {
						objectsList = retornoWS.getData();
					}
					// Each load builds a new adapter, which starts with no selected type.
					adapter = new TipoReembolsoAdapter(getActivity(), objectsList);
					// Registering the fragment routes radio-button clicks in the rows to onClick,
					// the same path used by row clicks.
					adapter.setTipoReembolsoSelectListener(TipoReembolsoFragment.this);
					listView.setAdapter(adapter);

				}

			}

		}

		@Override
		protected int getLayout() {
			return R.layout.ly_reembolsocms_tipo;
		}
	}



	
}
