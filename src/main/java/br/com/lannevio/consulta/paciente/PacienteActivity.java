/*
 * Hosts a list fragment of family-group members, using the launching intent's extras as its
 * arguments. The list comes from the local database: active members of the selected contract, or
 * every stored member when no contract is selected. When PARAM_PACIENTE_WS is "1", a background
 * task asks the scheduling web service which patients are available. It then shows only the local
 * members whose login JSON carries a matching internal system id. Otherwise the local list is
 * shown at once. Tapping a member that is not blocked returns it to the caller, or opens
 * PARAM_NEXT_SCREEN with it under "GrupoFamiliaTOParam".
 */
package br.com.lannevio.consulta.paciente;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.po.GrupoFamiliaPO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.PacienteTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaWS;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PacienteActivity extends ContainerFragActivity {

	public static String PARAM_DATA = "paramData";
	public static String PARAM_PACIENTE_WS = "paramPacienteWS";
	public static final String PARAM_NEXT_SCREEN = "paramNextScreen";
	/**
	 * Compared as a string with the PARAM_PACIENTE_WS extra to switch the web-service filtering
	 * on.
	 */
	public static final String SIM_AS_STRING = "1";
	public static final String NAO_AS_STRING = "0";

    @Override
    public String getActivityTitle() {
        return getString(R.string.beneficiario);
    }

    @Override
    public Fragment getFragment() {
        Frag fragment = new Frag();
        // Copies the intent extras into the fragment's arguments. The keys that Frag checks in
        // getArguments therefore match the extras it reads back from the activity intent.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class Frag  extends ListFragment {

		private List<GrupoFamiliaTO> lista;
		private PacienteAdapter pacienteAdapter;
    	private View viewPrincipal;
    	private Class nextScreen;
		private String paramDataInicial;
		private String paramPacienteWS;
		private String paramIdSistemaInterno;
		private CustomizacaoCliente customizacaoCliente;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// When no next screen is given, nextScreen stays null and a tap returns the member as
			// the activity result.
			if (getArguments() != null && getArguments().containsKey(PARAM_NEXT_SCREEN)) {
				nextScreen = (Class) getArguments().getSerializable(PARAM_NEXT_SCREEN);
			}
			// Presence is checked on the arguments but the value is read from the activity's
			// intent extras. getFragment copies the same extras, so both hold the same keys.
			if (getArguments() != null && getArguments().containsKey(PARAM_PACIENTE_WS)) {
				paramPacienteWS = getActivity().getIntent().getExtras().getString(PARAM_PACIENTE_WS);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

			new AnalyticsHelper(getActivity()).trackScreen(R.string.paciente);
			String cdContratoSelecionado = ContratoPrefs.getCdContratoSelecionado(getActivity());
			customizacaoCliente = new CustomizacaoCliente(getActivity());
    		viewPrincipal =  super.onCreateView(inflater, parent, savedInstanceState);
    		viewPrincipal.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
    		
    		
    		lista = new ArrayList();
    		
    		// With a contract selected, the DAO returns TOs directly. Without one, every stored PO
    		// is converted to its TO, and no active filter is applied.
    		if (cdContratoSelecionado != null) {
				GrupoFamiliaDAO  grupoFamiliaDAO = new GrupoFamiliaDAO(getActivity());
    			lista  = grupoFamiliaDAO.findAtivoByContrato(cdContratoSelecionado);
    		} else {
				GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getActivity());
    			List<GrupoFamiliaPO> grupoFamiliaPOList = grupoFamiliaDAO.findAll();
            	for (GrupoFamiliaPO p : grupoFamiliaPOList) {
            		GrupoFamiliaTO to = p.getGrupoFamiliaTO();
            		lista.add(to);
            	}
    		}

    		if (paramPacienteWS != null && paramPacienteWS.equals(SIM_AS_STRING)) {

    			GrupoFamiliaDAO grupoFamiliaDAO_PW= new GrupoFamiliaDAO(getActivity());
				GrupoFamiliaTO grupoFamiliaTOLogado;
				// Which logged-in member is looked up depends on whether the customization uses
				// contract selection. That member's stored login JSON supplies the internal id
				// sent to the service.
				if(customizacaoCliente.getUtilizacaSelecaoContratos()) {
					grupoFamiliaTOLogado = grupoFamiliaDAO_PW .findLogadoByContrato(cdContratoSelecionado);
				} else {
					GrupoFamiliaDAO grupoFamiliaDAO = new GrupoFamiliaDAO(getContext());
					grupoFamiliaTOLogado = grupoFamiliaDAO.findLogado();
				}
				try {
					paramIdSistemaInterno = ProcessoConfiguracao.mapper.readValue(grupoFamiliaTOLogado.getJsonRetornoLogin() ,LoginTO.class).getID_SISTEMA_INTERNO();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The start date is optional. Without it, "data_inicial" goes out as null.
				if (getArguments() != null && getArguments().containsKey(PARAM_DATA)) {
					paramDataInicial = getActivity().getIntent().getExtras().getString(PARAM_DATA);
				}
				// In this mode no adapter is set here. The list stays empty until the task's
				// onPostExecute installs the filtered adapter.
				refreshPacienteWS();
			}  else {
				pacienteAdapter = new PacienteAdapter(getActivity(), lista);
				setListAdapter(pacienteAdapter);
			}
    		
    		return viewPrincipal;
    	}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			GrupoFamiliaTO grupoFamiliaTO = pacienteAdapter.getItem(position);

			// Blocked members only get an informational dialog and are never passed on.
			if(grupoFamiliaTO.getBloqueado()){
				AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.paciente_selecionado_inativo);
			} else {
				// Without a next screen, the member is put in the result intent and the activity
				// finishes. Otherwise the next screen starts and this list stays on the back
				// stack.
				if (nextScreen == null) {
					Intent intent = new Intent();
					intent.putExtra("GrupoFamiliaTOParam", (Parcelable) grupoFamiliaTO);
					getActivity().setResult(RESULT_OK, intent);
					getActivity().finish();
				}else {
					Intent minhaIntent = new Intent(getActivity(), nextScreen);
					minhaIntent.putExtra("GrupoFamiliaTOParam", (Parcelable) grupoFamiliaTO);
					startActivity(minhaIntent);
				}
			}
		}

		protected void refreshPacienteWS() {
			AsynctaskHelper.executeAsyncTask(new ProcessoPacienteWS());
		}

		class ProcessoPacienteWS  extends AsyncTask<String, String, Boolean> {

			private RetornoListaWS<PacienteTO> retornoWS;

			private static final String TAG = "ProcessoListarPacienteDisponivel";
			private String TAG_LIFE_CICLE = "lifecicle";

			@Override
			protected void onPreExecute() {
				LogHelper.log(TAG_LIFE_CICLE, "onPreExecute");
				// Cancelling the loading dialog cancels the task. AsyncTask then skips
				// onPostExecute, and the isCancelled check guards the same case.
				DialogCarregando dialog = new DialogCarregando();
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					public void onCancel(DialogInterface dialog) {
						ProcessoPacienteWS.this.cancel(true);
					}
				});
				dialog.show(getFragmentManager(), "DialogCarregando");
			}

			@Override
			protected Boolean doInBackground(String... params) {
				LogHelper.log(TAG_LIFE_CICLE, "doInBackground");
				try {
					// ACCEPT_SINGLE_VALUE_AS_ARRAY lets a lone object where a list is expected be
					// read as a one-element list.
					ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

					String idOperadora = customizacaoCliente.getIdOperadora();
					Map map = new HashMap();
					map.put("id_operadora", idOperadora);
					map.put("data_inicial", paramDataInicial);
					map.put("x_id_sistema_interno", paramIdSistemaInterno);

					String url = customizacaoCliente.getUrlBaseAgendamento() + "?route=webservice/routing/listarPacienteDisponivel";
					RequestHelper requestHelper = new RequestHelper(getActivity());

					// Network or parsing errors land in the catch and give FALSE, which
					// onPostExecute turns into the server-failure alert.
					String retorno = requestHelper.post(TAG, url, map);
					retornoWS = mapper.readValue(retorno, new TypeReference<RetornoListaWS<PacienteTO>>() {});

				} catch (Exception ex) {
					LogHelper.log(ex);
					return Boolean.FALSE;
				}

				return Boolean.TRUE;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				LogHelper.log(TAG_LIFE_CICLE, "onPostExecute");
				// A fragment detached meanwhile (the screen recreated) has no activity to show it in.
				if (!isCancelled() && isAdded()) {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					// The failure alert cannot be cancelled, and its positive button finishes the
					// whole activity.
					if (!result) {
						AlertDialogFragment alert = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
						alert.setCancelable(false);
						alert.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								getActivity().finish();
							}
						});
						ft.add(alert, "AlertDialogFragment").commitAllowingStateLoss();
					}
					else {
						// A response with status false shows the service's critique list, and no
						// adapter is set.
						if ((retornoWS != null && !retornoWS.getStatus())) {
							AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
						} else {
							// The identifiers of the available patients are collected first. Each
							// local member is kept when its login JSON's ID_SISTEMA_INTERNO is
							// among them, and the list keeps the local order. With registros ids
							// "10" and "12" and local members with ids "10" and "11", only the
							// first member is shown. A member whose JSON fails to parse is left
							// out.
							List<String> pacienteAgendamentoTOList = new ArrayList<>();
							String id;
							for (PacienteTO to : retornoWS.getRegistros()) {
								id = to.getIdentificadorBeneficiario();
								pacienteAgendamentoTOList.add(id);
							}

							List<GrupoFamiliaTO> pacienteSistemaTOList = new ArrayList<>();
							for (GrupoFamiliaTO to : lista) {
								try {
									String idSistemaPaciente = ProcessoConfiguracao.mapper.readValue(to.getJsonRetornoLogin(), LoginTO.class).getID_SISTEMA_INTERNO();
									if (pacienteAgendamentoTOList.contains(idSistemaPaciente)) {
										pacienteSistemaTOList.add(to);
									}
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							pacienteAdapter = new PacienteAdapter(getActivity(), pacienteSistemaTOList);
							setListAdapter(pacienteAdapter);
						}
					}
					// On every path that gets past the isCancelled/isAdded check, the loading
					// dialog is looked up by its tag and removed. Commits allow state loss, so a
					// saved state does not make them throw.
					FragmentActivity a = getActivity();
					FragmentManager fragmentManager = a.getSupportFragmentManager();
					Fragment f = fragmentManager.findFragmentByTag("DialogCarregando");
					if (f != null) {
						fragmentManager.beginTransaction().remove(f).commitAllowingStateLoss();
					}
				}
			}
		}

    }
}
