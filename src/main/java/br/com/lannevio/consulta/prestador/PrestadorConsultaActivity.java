/*
 * Loads the doctors available for a consultation search and lists them. getFragment passes the
 * intent extras to Frag as arguments. Frag reads the search filter from them and, if the device is
 * online, starts Processo. Processo runs montarParametros and posts the result to the scheduling
 * web service on a background thread, then parses the JSON reply. On the main thread it shows an
 * error dialog, the server's messages, or the list plus alert toasts. Tapping a row either shows
 * that doctor's alert or opens AgendaConsultaActivity with the filter and the chosen doctor.
 */
package br.com.lannevio.consulta.prestador;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.AgendaConsultaActivity;
import br.com.lannevio.consulta.PesquisaConsultaFiltroTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.PrestadorConsultaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PrestadorConsultaActivity extends ContainerFragActivity {

	public static class Frag extends ListFragment  {

		/**
		 * Kept so onDestroy can cancel the request. Stays null when the fragment is created
		 * offline.
		 */
		private Processo processo;

		/**
		 * Read from the arguments in onCreateView. Used in the background by montarParametros and
		 * forwarded to the agenda screen on item click.
		 */
		private PesquisaConsultaFiltroTO filtroTO;
		private View viewPrincipal;
		/**
		 * Inflated in onCreateView but attached only in onActivityCreated, once the ListView
		 * exists.
		 */
		private View emptyView;

        /**
         * Created in onCreateView before Processo starts, because both montarParametros and
         * doInBackground read it on the worker thread.
         */
        protected CustomizacaoCliente customizacaoCliente;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            new AnalyticsHelper(getActivity()).trackScreen(R.string.medicos_disponiveis);
			// This layout contains the progress view that Processo hides once the search succeeds.
			viewPrincipal = inflater.inflate(R.layout.ly_list_prestador_consulta, null);
			
			//Empty View
			emptyView  = inflater.inflate(R.layout.ly_empty_list, null);

            customizacaoCliente = new CustomizacaoCliente(getActivity());

            TextView txt = (TextView)emptyView.findViewById(R.id.textview_subtitulo);
            txt.setText(customizacaoCliente.getTxNenhumPrestador());
			
			this.filtroTO = getArguments().getParcelable("filtroPesquisaConsultaTO");
			// When offline no task is started and processo stays null, so only the toast appears
			// and the list gets no adapter.
			if(FragmentExtended.isOnline(getActivity())){
				processo = new Processo();
				AsynctaskHelper.executeAsyncTask(processo, new Void[0]);
			}else{
				FragmentExtended.toastResource(getActivity(), R.string.offline);
			}
			return viewPrincipal;
		}

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {

            if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                PrestadorConsultaTO prestadorConsultaTO = ((PrestadorConsultaAdapter)l.getAdapter()).getItem(position);

                // A doctor with a non-blank alert cannot be booked from here: the alert text is
                // shown instead of opening the agenda.
                if (StringHelper.isNotBlank(prestadorConsultaTO.getAlerta())) {
                    AlertAndroid.showCriticaDialog(getContext(), prestadorConsultaTO.getAlerta());
                } else {
                    Intent intent = new Intent(getActivity(), AgendaConsultaActivity.class);
                    intent.putExtra("filtroPesquisaConsultaTO", filtroTO);
                    // The cast picks the putExtra(String, Parcelable) overload. It fails at
                    // runtime if PrestadorConsultaTO does not implement Parcelable.
                    intent.putExtra("PrestadorConsultaTO", (Parcelable) prestadorConsultaTO);
                    startActivity(intent);
                }
            }
        }


        @Override
		public void onDestroy() {
			super.onDestroy();
			// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the reply
			// never touches a destroyed fragment.
			if(processo != null){
				processo.cancel(true);
			}
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) { 
			super.onActivityCreated(savedInstanceState);
			//Add Emptyview to Listview
			((ViewGroup)getListView().getParent()).addView(emptyView);
			getListView().setEmptyView(emptyView);
			// Hidden right after registration so it does not show while the request is loading.
			// Once setListAdapter runs, the ListView shows it whenever the adapter is empty.
			emptyView.setVisibility(View.GONE);
		}
		
		
		/**
		 * Runs on the background thread and builds the form fields for the POST. Any exception
		 * thrown here, whether an IOException or a null in the filter chain, is caught in
		 * doInBackground and reported as a failed search.
		 */
		protected Map<String, String> montarParametros() throws IOException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id_operadora", customizacaoCliente.getIdOperadora());
			map.put("ID_SISTEMA_INTERNO", new GrupoFamiliaDAO(getActivity()).findLogado().getLoginTO().getID_SISTEMA_INTERNO());
			map.put("DATA_DE", DataHelper.format(this.filtroTO.getData(), "yyyy/MM/dd"));
			
			//Paciente
			if(this.filtroTO.getPacienteTO()!= null){
				String idPlano = this.filtroTO.getPacienteTO().getIdPlano();
				// Falls back to getIdPlanoJson only when getIdPlano is null; an empty string is
				// still sent as is.
				map.put("CONV_ID", idPlano==null?this.filtroTO.getPacienteTO().getIdPlanoJson():idPlano);
				map.put("PAC_MATR", this.filtroTO.getPacienteTO().getMatricula());
                if(StringHelper.isNotBlank(this.filtroTO.getPacienteTO().getMatriculaAntiga())){
                    map.put("PAC_MATR_ANTIGO", this.filtroTO.getPacienteTO().getMatriculaAntiga());
                }
			}
			
			map.put("PRE_NOME", this.filtroTO.getNome());
			// getUsaPrograma chooses the source for ESP_ID, PROC_ID, UNI_ATE_ID, PRE_ID, DISP_ID
			// and PROG_ID. When true, values come from the program specialty and its selected
			// promotion, so both must be non-null. Otherwise they come from the consultation
			// specialty.
			map.put("ESP_ID", this.filtroTO.getUsaPrograma()?
					this.filtroTO.getEspecialidadeProgramaTO().getId():
					this.filtroTO.getEspecialidadeConsultaTO().getId());

            if(this.filtroTO.getEspecialidadeServicoTO() != null){
                map.put("SERVICO_ID", this.filtroTO.getEspecialidadeServicoTO().getId());
            }


			map.put("PROC_ID", this.filtroTO.getUsaPrograma()?
					this.filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdProcedimentoPromocao():
					this.filtroTO.getEspecialidadeConsultaTO().getIdProcedimento());
			
			map.put("UNI_ATE_ID",	this.filtroTO.getUsaPrograma()?
					this.filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdLocal():
					(this.filtroTO.getLocalConsultaTO() != null?this.filtroTO.getLocalConsultaTO().getId():""));

            map.put("PROMO",this.filtroTO.getUsaPrograma()?"S":"N");

            // PRE_ID, DISP_ID and PROG_ID are only meaningful for a program, so in a regular
            // search each is sent as an empty string.
            map.put("PRE_ID",	this.filtroTO.getUsaPrograma()?
                    this.filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdPrestador():
                    "");
            map.put("DISP_ID",	this.filtroTO.getUsaPrograma()?
                    this.filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdDisponibilidade():
                    "");

            map.put("PROG_ID",	this.filtroTO.getUsaPrograma()?
                    this.filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getIdPrograma():
                    "");

            // Checked independently of getUsaPrograma. EVENTO_ID is sent whenever a selected
            // promotion with an event id exists, and each link of the chain is null-checked first.
            if(this.filtroTO.getEspecialidadeProgramaTO() != null &&
                    this.filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado() != null &&
                    this.filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getEventoId() != null){
                map.put("EVENTO_ID",this.filtroTO.getEspecialidadeProgramaTO().getPromocaoSaudeTOSelecionado().getEventoId());
            }

            if (this.filtroTO.getPacienteTO() != null) {
                map.put("integracao", this.filtroTO.getPacienteTO().getObjetoIntegracao());
            }

            return map;
		}
		
		/**
		 * Inner, not static: it reads the fragment's filter, customization and views directly. It
		 * returns true only when both the POST and the parsing succeed, and only then is retornoWS
		 * set.
		 */
		class Processo extends AsyncTask<Void, String, Boolean> {
			private static final String TAG = "ProcessoLoadPrestador";
			private RetornoListaWS<PrestadorConsultaTO> retornoWS;

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Connectivity is checked again because it may have changed between starting
					// the task and running it.
					if(!FragmentExtended.isOnline(getActivity())){
						return false;
					}

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    // Builds the full generic type RetornoListaWS<PrestadorConsultaTO> so Jackson
                    // creates PrestadorConsultaTO elements instead of plain maps.
                    JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, PrestadorConsultaTO.class);

					RequestHelper requestHelper = new RequestHelper(getActivity());
					Map<String, String> map = montarParametros();
                    String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/prestadorDisponivel";
					String s = requestHelper.post(TAG, url, map);
					retornoWS = mapper.readValue(s, type);
				} catch (Exception e) {
					LogHelper.log(e);
					return false;
				} 
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Guards against a cancel that lands after doInBackground has already finished.
				if (!isCancelled()) {
					FragmentTransaction fragmentTranscation = getFragmentManager().beginTransaction();
					if (!result) {
						AlertDialogFragment fragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
						fragmentTranscation.add(fragment, "AlertDialogFragment");
						// commitAllowingStateLoss keeps the commit from throwing if the activity
						// has already saved its state while the request ran.
						fragmentTranscation.commitAllowingStateLoss();
					} else {
						// A parsed reply can still report failure through its status; in that case
						// the server's critique list is shown and no adapter is set.
						if(!retornoWS.getStatus()) {
                            AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
						}else {
							PrestadorConsultaAdapter adapter = new PrestadorConsultaAdapter(getActivity(),retornoWS.getRegistros());
							setListAdapter(adapter);

                            // Each server alert becomes its own toast: it lasts 4500 ms and can be
                            // dismissed by touch.
                            for (AlertaTO alerta : retornoWS.getAlertaList()) {

                                SuperCardToast superCardToast = new SuperCardToast(getActivity());
                                superCardToast.setText(alerta.getDescricao());
                                superCardToast.setDuration(4500);
                                superCardToast.setTouchToDismiss(true);
                                superCardToast.setBackground(R.color.alerta_topo_background);
                                superCardToast.setTextColor(getResources().getColor(R.color.primary_text));

                                superCardToast.show();
                            }
						}
						viewPrincipal.findViewById(R.id.progress).setVisibility(View.GONE);
					}
				}
			}

		}
	}

    /* (non-Javadoc)
     * @see br.com.lannevio.ContainerFragActivity#getActivityTitle()
     */
    @Override
    public String getActivityTitle() {
        return getString(R.string.medicos_disponiveis);
    }

    @Override
    public Fragment getFragment() {
        // The intent extras become the fragment arguments, which is how Frag finds
        // "filtroPesquisaConsultaTO". Subclasses can override instantiateFragment to supply a
        // different fragment.
        Fragment fragment = instantiateFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    protected Fragment instantiateFragment() {
        return new Frag();
    }
}
