/*
 * Loads the status history of one protocol from a web service and lists it. The fragment takes the
 * ProtocoloTO and the list of all statuses from its arguments, then refresh starts a Processo task
 * that sends a GET request in the background and parses the JSON reply. Back on the UI thread the
 * task shows one of three things: a retry dialog when the request failed, the service's critique
 * messages when the reply reports a false status, or otherwise the list filled through
 * HistoricoAdapter. The adapter uses the status list to turn status ids into names. Because
 * refresh and onDestroy cancel the current task, only the newest task can update the screen.
 */
package br.com.lannevio.solicitacaoautorizacao.detalhe;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.solicitacaoautorizacao.to.ProtocoloTO;
import br.com.lannevio.solicitacaoautorizacao.to.TodosStatusTO;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoricoActivity extends ContainerFragActivity
{
	
	@Override
	public Fragment getFragment()
	{
		Frag frag = new Frag();
		// The arguments must carry "ProtocoloTO" and "ProtocoloStatus", which onCreateView reads.
		Bundle args = getIntent().getExtras();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public String getActivityTitle()
	{
		return getString(R.string.historico);
	}
	
	public static class Frag extends ListFragmentBase
	{
		private static final String TAG = "HistoricoCadastroNativo";
		private Processo processo;
		private ProtocoloTO protocoloTO;
		private CustomizacaoCliente customizacaoCliente;
		/**
		 * Catalogue of status ids and names, passed to the adapter for the name lookup.
		 */
		private List<TodosStatusTO> todosStatusTOList = new ArrayList<>();
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			init(inflater);
			new AnalyticsHelper(getActivity()).trackScreen("Histórico Cadastro Nativo");
			customizacaoCliente = new CustomizacaoCliente(getActivity());
			protocoloTO = (ProtocoloTO) getArguments().getSerializable("ProtocoloTO");
			// The statuses are appended to the existing list, not swapped in, and this same list
			// object is what fillFields gives to the adapter.
			todosStatusTOList.addAll((List<TodosStatusTO>) getArguments().getSerializable("ProtocoloStatus"));
			refresh();
			setHasOptionsMenu(true);
			return mainView;
		}
		
		@Override
		protected void refresh()
		{
			
			// Cancelling the running task first makes its onPostExecute see isCancelled and skip
			// the UI, so only the newest request updates the screen.
			if (processo != null)
			{
				processo.cancel(true);
			}
			
			processo = new Processo();
			AsynctaskHelper.executeAsyncTask(processo, new String[0]);
		}
		
		private void fillFields(List<HistoricoTO> historicoList)
		{
			listView.setHeaderDividersEnabled(false);
			listView.setFooterDividersEnabled(false);
			listView.setAdapter(new HistoricoAdapter(getActivity(), historicoList, todosStatusTOList));
			listView.setSelector(android.R.color.transparent);
		}
		
		@Override
		public void onDestroy()
		{
			super.onDestroy();
			if (processo != null)
			{
				processo.cancel(true);
			}
		}
		
		class Processo extends AsyncTask<String, String, Boolean>
		{
			
			/**
			 * Set in doInBackground and read in onPostExecute after the request succeeded.
			 */
			private RetornoMensageriaWS<HistoricoTO, CriticaMensageriaTO> retornoWS;
			
			@Override
			protected void onPreExecute()
			{
				showProgress();
			}
			
			@Override
			protected Boolean doInBackground(String... params)
			{
				
				try
				{
					
					// When offline nothing is sent and the method falls through to false, which
					// leads to the retry dialog.
					if (FragmentExtended.isOnline(getActivity()))
					{
						
						Date aux = new Date();
						ObjectMapper mapper = ProcessoConfiguracao.mapper;
						// Builds the generic type RetornoMensageriaWS<HistoricoTO,
						// CriticaMensageriaTO> so Jackson can fill both type parameters, which a
						// plain class literal cannot express.
						JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, HistoricoTO.class, CriticaMensageriaTO.class);
						
						String id_operadora = customizacaoCliente.getIdOperadora();
						Map params_map = new HashMap<>();
						params_map.put("id_operadora", id_operadora);
						params_map.put("mshash", customizacaoCliente.getMsHash());
						params_map.put("id_protocolo", protocoloTO.getIdProtocolo());
						
						String url = customizacaoCliente.getUrlBaseSolicitacaoAutorizacao() + "formulario/historico";
						
						String jsonReceive = new RequestHelper(Frag.this.getActivity()).get(TAG, url, params_map);
						retornoWS = mapper.readValue(jsonReceive, javaType);
						
						// Called with the time captured just before the request was sent.
						RequestHelper.fakeDelay(aux);
						
						return true;
					}
				}
				catch (Exception e)
				{
					LogHelper.log(e);
				}
				
				return false;
			}
			
			@Override
			protected void onPostExecute(Boolean sucesso)
			{
				if (!isCancelled())
				{
					getFragmentManager().beginTransaction();
					
					if (!sucesso)
					{
						AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								refresh();
							}
						});
					}
					else
					{
						// A reply that parsed but carries a false status shows its critique list
						// instead of the history.
						if (retornoWS != null && !retornoWS.getStatus())
						{
							AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
						}
						else
						{
							showListview();
							fillFields(retornoWS.getData());
						}
					}
				}
			}
			
		}
	}
}
