/*
 * Shows the reimbursement terms of use and records the beneficiary's acceptance. The activity
 * passes its intent extras, or an empty Bundle, to a fragment. Once created and online, the
 * fragment loads the configuration in a background task, stores it through
 * ConfiguracaoReembolsoPrefs and shows its terms text. The footer button starts a second task that
 * posts the logged-in beneficiary's acceptance. Only a successful server status sets RESULT_OK and
 * finishes the activity. Each task is kept in a field, so starting a new run cancels the previous
 * one.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.reembolsocms.ConfiguracaoReembolsoPrefs;
import br.com.lannevio.reembolsocms.lista.ReembolsoCMSActivity;
import br.com.lannevio.reembolsocms.to.ConfiguracaoTO;
import br.com.lannevio.reembolsocms.to.TermosTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.FooterButton;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TermosActivity extends ContainerFragActivity {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getActivityTitle() {
		return getString(R.string.termos_de_uso);
	}
	
	@Override
	public Fragment getFragment() {
		// getExtras returns null when the intent has no extras, so an empty Bundle is used and the
		// fragment always gets non-null arguments.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		TermosFragment fragment = new TermosFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	

	public static class TermosFragment extends ListFragmentBase {
		
		private View viewProgress;
		private View viewContent;
		private View viewPrincipal;
		
		
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

			// The root view is kept in a field because Processo.onPostExecute later binds the
			// title and the terms text on it through AQuery.
			viewPrincipal = inflater.inflate(R.layout.ly_reembolsocms_termos, null);	
			viewProgress = viewPrincipal.findViewById(R.id.progress);
			viewContent = viewPrincipal.findViewById(R.id.content);
			
			FooterButton btnConcordo = viewPrincipal.findViewById(R.id.button);
			btnConcordo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Nothing is sent while offline. An acceptance still in flight is cancelled
					// first, so repeated taps leave only the newest task running.
					if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
						if (processoAceiteTermos!= null){
							processoAceiteTermos.cancel(true);
						}
						initProcessoAceitaTermos();
					}
				}
			});

			// When offline, only a toast is shown and no load is started from here.
			if (FragmentExtended.isOnline(getActivity())) {
				refresh();
			} else {
				FragmentExtended.toastResource(getActivity(), R.string.offline);
			}
			return viewPrincipal;
		}

		/**
		 * A fresh task is built on every call because an AsyncTask instance can execute only once.
		 */
		protected void initProcessoAceitaTermos() {
			processoAceiteTermos = new ProcessoAceiteTermos();
			AsynctaskHelper.executeAsyncTask(processoAceiteTermos, new Void[] {});
		}

		Processo processo;
		ProcessoAceiteTermos processoAceiteTermos;
		
		@Override
		protected void refresh() {
			if (processo!=null){
				processo.cancel(true);
			}
			processo = new Processo();
			AsynctaskHelper.executeAsyncTask(processo, new Void[] {});
		}

		/**
		 * Runs from Processo.onPreExecute. finishLoading is reached only on the success path, so
		 * after a failure or a critique the progress view stays up behind the dialog.
		 */
		private void startLoading() {
			viewProgress.setVisibility(View.VISIBLE);
			viewContent.setVisibility(View.GONE);
		}

		private void finishLoading() {
			viewProgress.setVisibility(View.GONE);
			viewContent.setVisibility(View.VISIBLE);
		}
		
		
		@Override
		public void onPause() {
			super.onPause();
			if (processo!=null && !processo.isCancelled()){
				processo.cancel(true);
			}
		}
		
		@Override
		public void onStop() {
			super.onStop();
			if (processo!=null && !processo.isCancelled()){
				processo.cancel(true);
			}
		}


		/**
		 * Posts the acceptance with matricula_beneficiario. It returns false when offline, on a
		 * false status or on any exception. onPostExecute ignores the result, so the only visible
		 * outcome is the activity finishing on success.
		 */
		class ProcessoAceiteTermos extends AsyncTask<Void, String, Boolean> {
			
			private static final String TAG = "ProcessoInserirTermosReembolso";


			@Override
			protected void onPreExecute() {
				super.onPreExecute();


			}

			private RetornoMensageriaWS<TermosTO, CriticaMensageriaTO> retornoWS;

			@Override
			protected Boolean doInBackground(Void... params) {

				try {
					if (!FragmentExtended.isOnline(getContext())) {
						return false;
					}
					try {
						Date beginDate = new Date();

						ObjectMapper mapper = ProcessoConfiguracao.mapper;
						JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class,TermosTO.class,CriticaMensageriaTO.class);

						// If no logged-in group is found, the call on it throws; the outer catch
						// logs that and the task returns false.
						GrupoFamiliaTO grupoFamiliaTO = new GrupoFamiliaDAO(getContext()).findLogado();

						CustomizacaoCliente nstCustomizacaoCliente = new CustomizacaoCliente(getContext());

						Map<String, String> parametros = new HashMap<String, String>();
						parametros.put("matricula_beneficiario",grupoFamiliaTO.getMatricula());

						String url = nstCustomizacaoCliente.getUrlBaseReembolsoCMS() + "termoUso/inserir";
						
						String ret = new RequestHelper(getContext()).post(TAG, url, parametros);

						// The screen only finishes when the server reports the acceptance as
						// successful.
						retornoWS = (RetornoMensageriaWS<TermosTO, CriticaMensageriaTO>) mapper.readValue(ret, javaType);
						if (retornoWS == null || !retornoWS.getStatus()) {
							return false;
						}
						 
						
						RequestHelper.fakeDelay(beginDate);

						// setResult comes before finish so the caller receives RESULT_OK together
						// with this intent.
						Intent intent = new Intent(getContext(), ReembolsoCMSActivity.class);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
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
			}

		}

		
		
		
		/**
		 * Loads the operator configuration with a GET to configuracao/carregar, sending
		 * id_operadora and mshash, and binds its first entry to the screen.
		 */
		class Processo extends AsyncTask<Void, String, Boolean> {
			
			private static final String TAG = "ProcessoTermosReembolso";

			@Override
			protected void onPreExecute() {
				startLoading();
			}

			private RetornoMensageriaWS<ConfiguracaoTO, CriticaMensageriaTO> retornoWS;
			
			@Override
			protected Boolean doInBackground(Void... params) {

				try {
					if (!FragmentExtended.isOnline(getActivity())) {
						return false;
					}
					Date beginDate = new Date();
					ObjectMapper mapper = ProcessoConfiguracao.mapper;
					JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class,ConfiguracaoTO.class,CriticaMensageriaTO.class);
					CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
					String idoperadora = customizacaoCliente.getIdOperadora();
					
					Map<String, String> parametros = new HashMap<>();
					parametros.put("id_operadora", idoperadora);
					parametros.put("mshash", customizacaoCliente.getMsHash());

					String url = customizacaoCliente.getUrlBaseReembolsoCMS() + "configuracao/carregar";

					String ret = new RequestHelper(getContext()).get(TAG, url, parametros);

					retornoWS = (RetornoMensageriaWS<ConfiguracaoTO, CriticaMensageriaTO>) mapper.readValue(ret, javaType);

					
					RequestHelper.fakeDelay(beginDate);

					// The task succeeds only when the parsed data list is non-empty. A response
					// with a false status but with data still returns true, and onPostExecute
					// shows its critique.
					if (retornoWS == null || retornoWS.getData() == null || retornoWS.getData().isEmpty()) {
						return false;
					}
					return true;
				} catch (Exception e) {
					LogHelper.log(e);
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The isAdded check is needed because the steps below call getString and
				// getContext, which need an attached fragment.
				if (isCancelled() || !isAdded()) {
					return;
				}
				// A false result covers being offline, an exception, or missing or empty data.
				// Each of these offers a retry that calls refresh.
				if (!result) {
					AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							refresh();
						}
					});

				} else {
					if (retornoWS != null && !retornoWS.getStatus()) {
						AlertAndroid.showCriticaDialog(getContext(),retornoWS.getCriticaList());
					} else {
						finishLoading();
						
						// version stays "" when package info is unavailable, so the title is still
						// formatted, just with an empty version.
						String version = "";
						try {
							if (getContext()!=null && getContext().getPackageManager()!=null) {
								PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
								version = pInfo.versionName;
							}
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						AQuery aq = new AQuery(viewPrincipal);
						
						aq.id(R.id.textview_termo_reembolso_title).text(getString(R.string.termos_reembolso_title,version));
						
						
						// Index 0 is safe because doInBackground returned true only for a
						// non-empty list. Any later entries are ignored.
						ConfiguracaoTO configuracaoTO = retornoWS.getData().get(0);
						ConfiguracaoReembolsoPrefs.set(getContext(), configuracaoTO);
						
						aq.id(R.id.textview_termo_reembolso_content).text(configuracaoTO.getTermoUso());

					}
				}

			}

		}

	}



	
}
