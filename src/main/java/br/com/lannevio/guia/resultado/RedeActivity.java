/*
 * Shows the results of a provider network search: the host activity supplies one fragment that
 * reads the search criteria from the launching intent, adds a list child fragment, and runs a
 * background search whose results fill that list and prepare a map fragment. Before searching it
 * checks the fine-location permission; with it, the device position is fetched and passed to the
 * search, and without it the search runs with no position or, for a nearby-region search, a
 * no-location screen replaces the content. A second, optional task fetches a date that is shown as
 * the action bar subtitle. The options menu switches between list and map and, when location is
 * allowed, between alphabetical and distance sorting.
 */
package br.com.lannevio.guia.resultado;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.guia.regiao.NoLocationFrag;
import br.com.lannevio.guia.regiao.RegiaoActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.RedeTO;
import br.com.lannevio.to.SecoesResultadoTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.JSONUtils;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.OnLocationFinish;
import br.com.lannevio.util.RequestHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.SupportMapFragment;
import com.bradebex.mobile.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Container activity whose only content is ResultadoFrag; the title text comes from the client
 * customization instead of a fixed resource.
 */
public class RedeActivity extends ContainerFragActivity {

	@Override
	public FragmentExtended getFragment() {
		// The intent extras are copied as arguments, but ResultadoFrag reads its criteria straight
		// from the activity intent in onCreateView.
		ResultadoFrag f = new ResultadoFrag();
		f.setArguments(getIntent().getExtras());
		return f;
	}
	
	@Override
	public String getActivityTitle() {
		CustomizacaoCliente customizacao = new CustomizacaoCliente(this);
		return customizacao.getTituloResultadoRede();
	}
	
	/**
	 * Owns the whole result screen: the permission and location flow, both background tasks, the
	 * list and map child fragments, and the menu state.
	 */
	public static class ResultadoFrag extends FragmentExtended {
		
		public static final String PARAM_ITENS = "resultadoRedeItens";
		private static final int PERMISSION_LOCATION = 100;
		/**
		 * Preference key that starts as true and is written as false after the first permission
		 * answer, so searches that are not for nearby providers ask for location only once.
		 */
		private static final String PERMISSION_LOCATION_FIRST_TIME = "com.bradebex.mobile2.guia.resultado.RedeActivity.ResultadoFrag.PERMISSION_LOCATION_FIRST_TIME";

		private CriterioPesquisaTO criterioPesquisaTO;
		private CustomizacaoCliente customizacaoCliente;
		/**
		 * Shared formatter with no grouping and at most one fraction digit, using the default
		 * locale's separator; for example, 1234.56 becomes 1234.6 with a dot separator or 1234,6
		 * with a comma.
		 */
		public final static NumberFormat decimal;
		static {
			decimal = NumberFormat.getInstance();
			decimal.setGroupingUsed(false);
			decimal.setMaximumFractionDigits(1);
		}
		/**
		 * Filled by Processo in the background: every row that passed the distance filter,
		 * including section header rows, in the order the list shows them.
		 */
		private ArrayList<RedeTO> listaOrdenada;
		/**
		 * The subset of listaOrdenada whose address may be shown; it is passed to the map
		 * fragment.
		 */
		private ArrayList<RedeTO> listaOrdenadaMapa;
		private Processo processo;
		private ProcessoDataRedeCredenciada processoDataRedeCredenciada;
		/** progress */
		private View progress;
		/**
		 * Stays null until a successful search finishes, and the map menu item does nothing while
		 * it is null.
		 */
		private SupportMapFragment resultadoInMap = null;
		/**fragment list */
		private RedeListFragment resultadoInList;
		/**
		 * True while the map fragment is the one shown in R.id.frame; the map menu item flips it
		 * only when the swap really happens.
		 */
		boolean showMapa = false;
		private boolean isInSortByAZ = false;
		private AnalyticsHelper analyticsHelper;

		/**
		 * Set when fine location is granted, either at creation or in the permission callback; it
		 * controls whether the sort menu item is made visible.
		 */
		private boolean hasLocationPermission = false;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
      
			customizacaoCliente = new CustomizacaoCliente(getActivity());
			analyticsHelper = new AnalyticsHelper(getContext());
            analyticsHelper.trackScreen(R.string.resultado);
			Bundle extras = getActivity().getIntent().getExtras();
			// The criteria object must be in the activity extras; the search, the permission
			// decision and the location callbacks all read it.
			criterioPesquisaTO = (CriterioPesquisaTO) extras.getSerializable("criterioPesquisaTO");
			
            View viewGroup = inflater.inflate(R.layout.ly_listagem_rede, null, false);
            progress = viewGroup.findViewById(br.com.lannevio.mutua.R.id.progress);
            // The list fragment is added at once, so it exists before results arrive; Processo
            // fills it later through setItens.
            resultadoInList = new RedeListFragment();
            Bundle params = new Bundle();
            params.putSerializable("criterioPesquisaTO", criterioPesquisaTO);
            resultadoInList.setArguments(params);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame, resultadoInList);
            fragmentTransaction.commit();

            // The date request runs in parallel with the search and does not depend on it.
            if (customizacaoCliente.mostrarDataRedeCredenciada()) {
                iniciaProcessoDataRedeCredenciada(new ProcessoDataRedeCredenciada());
            }

			boolean hasAccessPermission = false;
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
			boolean permissionFistTime = sharedPreferences.getBoolean(PERMISSION_LOCATION_FIRST_TIME,true);

			if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				hasAccessPermission = true;
			}

			// Three outcomes follow. If permission is granted, the position is fetched and the
			// search starts from the callback. If the search is for nearby providers, or this is
			// the first time, the permission is requested. Otherwise the search starts right away
			// with no position.
			if (hasAccessPermission) {
				hasLocationPermission = true;
				LocationHelper locationHelper = new LocationHelper();
				locationHelper.getCurrentLocationNew(getActivity(), locationFinish);
			} else if (criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.PROXIMO || permissionFistTime) {
				requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_LOCATION);
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						iniciaProcesso(new Processo(), null);
					}
				});
            }

            // Registered after hasLocationPermission may have been set above, so a later menu
            // creation can show the sort item.
            setHasOptionsMenu(true);

            return viewGroup;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == PERMISSION_LOCATION) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                // Recorded whatever the answer is, so a later non-nearby search falls straight to
                // the no-location branch instead of prompting again.
                sharedPreferences.edit().putBoolean(PERMISSION_LOCATION_FIRST_TIME,false).commit();

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasLocationPermission = true;
                    LocationHelper locationHelper = new LocationHelper();
                    locationHelper.getCurrentLocationNew(getActivity(), locationFinish);
                } else if (criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.PROXIMO) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layoutFrag, NoLocationFrag.getNotAvailableFrag());
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iniciaProcesso(new Processo(), null);
                        }
                    });
                }

			}
		}
		
	    @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	        super.onCreateOptionsMenu(menu,inflater);
	        inflater.inflate(R.menu.menu_mapa, menu);
			// The sort item is hidden in the menu resource by default, as implied by making it
			// visible only when location is allowed.
			if (hasLocationPermission) {
				menu.findItem(R.id.menu_ordenacao).setVisible(true);
			}
	    }
		    
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Cancelling makes each task's onPostExecute return early, so no views are touched
			// after the fragment is gone.
			if(processo != null){
				processo.cancel(true);
			}
			
			if(processoDataRedeCredenciada != null){
			    processoDataRedeCredenciada.cancel(true);
            }

            // Flags the location callback as cancelled when the fragment is destroyed, so a
            // position that arrives late is meant not to start a search.
            if(locationFinish != null) {
                locationFinish.setCancelled(true);
            }
		}
		
        /**
         * Any search still running is cancelled before the new one starts, so only the latest
         * result reaches the UI. A fresh Processo is passed each time because an AsyncTask can
         * execute only once. The location may be null, and in that case the criteria build their
         * parameters without a position.
         */
        private void iniciaProcesso(Processo processo, Location location) {
            if (this.processo != null) {
                this.processo.cancel(true);
            }
            this.processo = processo;
            // The thread pool executor lets this task run at the same time as the date task,
            // instead of waiting behind it on the default serial executor.
            this.processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    location);
        }

        /**
         * Same replace-and-cancel pattern as iniciaProcesso, applied to the date request.
         */
        private void iniciaProcessoDataRedeCredenciada(ProcessoDataRedeCredenciada processoDataRedeCredenciada) {
            if (this.processoDataRedeCredenciada != null) {
                this.processoDataRedeCredenciada.cancel(true);
            }

            this.processoDataRedeCredenciada = processoDataRedeCredenciada;
            this.processoDataRedeCredenciada.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Fetches the date the network data was received and shows it as the action bar subtitle;
         * any failure is only logged and the subtitle is left as it was.
         */
        public class ProcessoDataRedeCredenciada extends AsyncTask<Void, String, Void> {

            private String data = null;

            @Override
            protected Void doInBackground(Void... params) {
                // Uses the operator from the criteria when it is filled in, and falls back to the
                // client's configured operator.
                String idOperadora = StringHelper.isBlank(criterioPesquisaTO.getIdOperadora()) ? customizacaoCliente.getIdOperadora() : criterioPesquisaTO.getIdOperadora();
                Map<String, String> mapRequest = new HashMap<>();
                mapRequest.put("id_operadora", idOperadora);;
                // Starts as an empty string, so if the request or parsing throws, the blank check
                // in onPostExecute skips the subtitle.
                data = new String();

                try {
                    String url = customizacaoCliente.getUrlBaseServicos() + "rede_data_atualizada.php";
                    String response = new RequestHelper(getActivity()).get("ProcessoDataRedeCred", url, mapRequest);
                    JSONObject jsonObject = new JSONObject(response);
                    data = jsonObject.getString("data_recebimento");

                } catch (Exception e) {
                    LogHelper.log(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                if(!isCancelled()) {
                    if(data != null && StringHelper.isNotBlank(data)) {
                        // The date string is inserted as-is into the cadastro_atualizado_em
                        // resource text.
                        String subTitulo = getResources().getString(R.string.cadastro_atualizado_em, data);
                        ActionBar actionBar = ((ActivityExtended)getActivity()).getSupportActionBar();
                        actionBar.setSubtitle(subTitulo);
                    }
                }
            }

        }

		/**
		 * Runs the network search. On success it leaves listaOrdenada and listaOrdenadaMapa filled
		 * on the fragment; any exception makes it return false, and onPostExecute then shows a
		 * server failure dialog.
		 */
		class Processo extends AsyncTask<Location, String, Boolean> {
	        private static final String TAG = "ProcessoListaPrestador";
	        private Map<String, SecoesResultadoTO> secaoTOList;
	        private Map<String, List<RedeTO>> secaoRedeTOList;

            @Override
            protected Boolean doInBackground(Location... params) {
                try {
                    String idOperadora;
                    if (StringHelper.isBlank(criterioPesquisaTO.getIdOperadora())) {
                    	idOperadora = customizacaoCliente.getIdOperadora();
                    } else {
                    	idOperadora = criterioPesquisaTO.getIdOperadora();
                    }

                    Map<String, String> mapRequest = new HashMap<String, String>();

                    mapRequest.put("id_operadoras", idOperadora);
                    mapRequest.put("ope", idOperadora);
                    mapRequest.put("isQA", "S");
                    mapRequest.put("isweb", "S");

                    // Criteria parameters are added last, so any key they share with the fixed
                    // entries above replaces those values.
                    mapRequest.putAll(criterioPesquisaTO.getParametersMap(getContext(), params[0]));

                    UsuarioDAO usuarioDAO = new UsuarioDAO(getActivity());
                    UsuarioTO usuarioTO = usuarioDAO.findUsuario();

                    if(usuarioTO != null && StringHelper.isNotBlank(usuarioTO.getEmpresa())) {
                    	mapRequest.put("empresa", usuarioTO.getEmpresa());
                    }

                    // With section prioritization on, the search asks for section data and a
                    // second request loads the section definitions below.
                    if(customizacaoCliente.getUtilizaSecaoPriorizacaoRedeAsBoolean()) {
                    	mapRequest.put("secoes", "S");
                    }

                    if(customizacaoCliente.getUtilizaAgrupamentoEspecialidadeAsBoolean()) {
                    	mapRequest.put("espagr", "S");
                    }

                    if(!criterioPesquisaTO.getQualificacoes().isEmpty()) {
                    	mapRequest.put("qualificacoes", criterioPesquisaTO.getQualificacoes());
                    }

                    if (criterioPesquisaTO.isAcessibilidade()){
                    	mapRequest.put("aces", "S");
					}

                    if (criterioPesquisaTO.isAtendimento24h()){
                    	mapRequest.put("vqh", "S");
					}
                    
                    String url = customizacaoCliente.getUrlBaseServicos() + "busca_rede.php";
                    String response = new RequestHelper(getActivity()).get("ProcessoListaPrestador", url, mapRequest);

                    JSONObject jsonObjectSecoes;
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray sec_result;
                    JSONArray jsonArray;
                    SecoesResultadoTO secoesResultadoTO;
                    JSONObject oValorSecao;
                    List<RedeTO> listSecoes;
                    secaoRedeTOList = null;
                    secaoTOList = null;

                    // Both maps are LinkedHashMaps keyed by section code, so the sections keep the
                    // server's order, and each section starts with an empty bucket that is filled
                    // by the loop over the network items.
                    if(customizacaoCliente.getUtilizaSecaoPriorizacaoRedeAsBoolean()) {
                        Map<String, String> mapRequestSecoes = new HashMap<String, String>();
                        mapRequestSecoes.put("id_ope", idOperadora);
                        if(usuarioTO != null && StringHelper.isNotBlank(usuarioTO.getEmpresa())) {
                        	mapRequestSecoes.put("empresa", usuarioTO.getEmpresa());
                        }
                        String urlSecoes = customizacaoCliente.getUrlBaseServicos() + "secoes_resultados.php";
                        String responseSecoes = new RequestHelper(getActivity()).get("ProcessoListaPrestador", urlSecoes, mapRequestSecoes);
                        jsonObjectSecoes = new JSONObject(responseSecoes);
                        sec_result = jsonObjectSecoes.getJSONArray("sec_result");
                        secaoTOList = new LinkedHashMap<String, SecoesResultadoTO>();
                        secaoRedeTOList = new LinkedHashMap<String, List<RedeTO>>();

                        for(int i = 0; i < sec_result.length(); i++){
                            oValorSecao = sec_result.getJSONObject(i);
                            secoesResultadoTO = new SecoesResultadoTO();
                            JSONUtils.parseJsonObjectToObject(oValorSecao, secoesResultadoTO);
                            listSecoes = new ArrayList<RedeTO>();
                            secaoRedeTOList.put(secoesResultadoTO.getCodigo_secao(), listSecoes);
                            secaoTOList.put(secoesResultadoTO.getCodigo_secao(), secoesResultadoTO);
                        }
                    }

                    // The network array is read after the section request, so either request
                    // failing ends the task with false.
                    jsonArray = jsonObject.getJSONArray("rede");

                    List<RedeTO> redeList = new ArrayList<RedeTO>();
                    RedeTO redeTO;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        oValorSecao = jsonArray.getJSONObject(i);
                        redeTO = new RedeTO();
                        JSONUtils.parseJsonObjectToObject(oValorSecao, redeTO);

                        if(customizacaoCliente.getUtilizaSecaoPriorizacaoRedeAsBoolean()){
                            // An item whose sec_res matches no known section code has no bucket
                            // and is dropped from the results.
                            List<RedeTO> redeTOList = secaoRedeTOList.get(redeTO.getSec_res());
                            if(redeTOList != null) {
                                redeTOList.add(redeTO);
                            }
                        } else {
                            redeList.add(redeTO);
                        }
                    }

                    // Builds the final list section by section: a header row, built with the
                    // boolean constructor, followed by that section's items.
                    if(customizacaoCliente.getUtilizaSecaoPriorizacaoRedeAsBoolean()) {
                        for (Map.Entry<String, SecoesResultadoTO> entry : secaoTOList.entrySet()) {
                            RedeTO redeHeader = new RedeTO(true);
                            List<RedeTO> redeTOList = secaoRedeTOList.get(entry.getKey());
                            redeHeader.setNome(entry.getValue().getDescricao_secao());
                            redeHeader.setEsp(entry.getValue().getDetalhamento_secao());
                            
                            // Skips a section only when its code has no bucket.
                            if(redeTOList == null){
                                continue;
                            }
                            
                            if(redeTOList.isEmpty()) {
                                // When this customization flag returns true, an empty section
                                // still appears as its header plus a plain placeholder row naming
                                // the section; when it returns false, the section is left out.
                                if (customizacaoCliente.getOcultaSecaoSemRegistrosResultadoGuia()) {
                                    redeList.add(redeHeader);
                                    redeHeader = new RedeTO();
                                    redeHeader.setNome(getString(R.string.nenhum_item_encontradao_secao, entry.getValue().getDescricao_secao().toUpperCase(Locale.getDefault())));
                                    redeList.add(redeHeader);
                                }
                            } else {
                                redeList.add(redeHeader);
                                redeList.addAll(redeTOList);
                            }
                        }
                    } else {
                        // Without sections, a search that names a neighbourhood is split in two:
                        // items whose bairro equals the criteria name, ignoring case, come first
                        // under an em_bairro header, and all others follow under a
                        // nearby-neighbourhoods header. Each header is added only if its group is
                        // not empty.
                        if(criterioPesquisaTO.getIdBairro() != null) {
                            List<RedeTO> listDentroBairro = new ArrayList<RedeTO>();
                            List<RedeTO> listForaBairro = new ArrayList<RedeTO>();
                            for (RedeTO redeTO2 : redeList) {
                                if(criterioPesquisaTO.getNmBairro().equalsIgnoreCase(redeTO2.getBairro())) {
                                    listDentroBairro.add(redeTO2);
                                } else {
                                    listForaBairro.add(redeTO2);
                                }
                            }


                            List<RedeTO> listaFinal = new ArrayList<RedeTO>();
                            if(!listDentroBairro.isEmpty()) {
                                RedeTO redeTO2 = new RedeTO();
                                redeTO2.setNome(getString(R.string.em_bairro, criterioPesquisaTO.getNmBairro().toUpperCase(Locale.getDefault())));
                                redeTO2.setSection(true);
                                listaFinal.add(redeTO2);
                                listaFinal.addAll(listDentroBairro);
                            }

                            if(!listForaBairro .isEmpty()) {
                                RedeTO redeTO2 = new RedeTO();
                                redeTO2.setNome(getString(R.string.em_bairros_proximos_a_, criterioPesquisaTO.getNmBairro().toUpperCase(Locale.getDefault())));
                                redeTO2.setSection(true);
                                listaFinal.add(redeTO2);
                                listaFinal.addAll(listForaBairro);
                            }

                            redeList = listaFinal;
                        }
                    }

                    // Distance limit taken from the selected distance option; when no option is
                    // set, null means nothing is filtered.
                    Integer faixaDistancia = null;
                    if (criterioPesquisaTO.getItemDistancia() != null) {
                        faixaDistancia = criterioPesquisaTO.getItemDistancia().getFaixa();
                    }

                    listaOrdenada = new ArrayList<RedeTO>();
                    listaOrdenadaMapa = new ArrayList<RedeTO>();
                    for (RedeTO redeTO2 : redeList) {

                        // An item is dropped only when both a limit and a distance exist and the
                        // distance is larger; for example, with a limit of 5, an item at 7.3 is
                        // skipped, one at 4.9 is kept, and one with no distance is kept. Header
                        // rows pass through this same check.
                        if (faixaDistancia != null && redeTO2.getDistancia() != null &&  redeTO2.getDistanciaAsFloat() > faixaDistancia) {
                            continue;
                        }
                        // Only items flagged to show their address go to the map list, but every
                        // item that passes goes to the text list.
                        if(redeTO2.geteExibe_endereco()){
                            listaOrdenadaMapa.add(redeTO2);
                        }
                        listaOrdenada.add(redeTO2);
                    }

                } catch (Exception e) {
					LogHelper.log(e);
					return false;
				}

                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // A task that was cancelled by a newer search or by onDestroy leaves the UI
                // untouched.
                if (isCancelled()) {
                    return;
                }

                progress.setVisibility(View.GONE);

                // The alert is added with commitAllowingStateLoss, so it is still added even when
                // the activity state has already been saved.
                if (!success) {
                    AlertDialogFragment mAlerta = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(mAlerta, "AlertDialogFragment").commitAllowingStateLoss();
                } else {
                    if (listaOrdenada.isEmpty()) {

                        // The dialog is shown and the code continues, so the list and map
                        // fragments still receive the empty results.
                        AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.prestador_nao_encontrado);
                    }

                    Bundle params = new Bundle();
                    params.putSerializable("criterioPesquisaTO", criterioPesquisaTO);
                    params.putSerializable(PARAM_ITENS, listaOrdenadaMapa);


                    resultadoInList.setItens(listaOrdenada);

                    // The map fragment is only created here, and it is what the map menu item will
                    // show; it receives the criteria and the map list.
                    resultadoInMap = new RedeMapFragment();
                    resultadoInMap.setArguments(params);
                }
            }
        }
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
	    	if (item.getItemId() == R.id.menu_mapa) {

	    		// Before the first successful search there is nothing to switch to, so the tap is
	    		// consumed silently.
	    		if(resultadoInMap == null) {
					return true;
				}

	    		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
				if (showMapa) {
					fragmentTransaction.replace(R.id.frame, resultadoInList );
					item.setIcon(R.drawable.icon_nav_map);
					showMapa = !showMapa;
				} else{
					// Google Play services must be available before the map is shown; otherwise
					// the platform's error dialog appears, the empty transaction is committed and
					// showMapa is left unchanged.
					int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
					if (status != ConnectionResult.SUCCESS) {
						Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 1, new DialogInterface.OnCancelListener() {

							public void onCancel(DialogInterface arg0) {

							}
						});
						dialog.show();
					}else{
						fragmentTransaction.replace(R.id.frame, resultadoInMap);
						item.setIcon(R.drawable.icon_nav_list);
						showMapa = !showMapa;
					}
				}
				fragmentTransaction.commitAllowingStateLoss();

	        } else if (item.getItemId() == R.id.menu_ordenacao) {

				if(resultadoInList != null) {
					// Assigns and tests at once: the flag is flipped, and its new value chooses
					// the branch. After a sort by A-Z, the item offers distance sorting, and the
					// reverse.
					if(isInSortByAZ = !isInSortByAZ) {
						resultadoInList.onSortedByAZ();
						Toast.makeText(getActivity(), "Ordenado por A-Z", Toast.LENGTH_SHORT).show();
						item.setTitle("Ordenar por Distância");
						Drawable iconDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable.icon_nav_sort_distance));
						// The icon is wrapped before tinting so that the tint applies to this
						// wrapped copy used by the item.
						DrawableCompat.setTint(iconDrawable, getResources().getColor(R.color.action_menu_color));
						item.setIcon(iconDrawable);
					} else {
						resultadoInList.onSortedByDistance();
						Toast.makeText(getActivity(), "Ordenado por Distância", Toast.LENGTH_SHORT).show();
						item.setTitle("Ordenar por A-Z");
						Drawable iconDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable.icon_nav_sort_az));
						DrawableCompat.setTint(iconDrawable, getResources().getColor(R.color.action_menu_color));
						item.setIcon(iconDrawable);
					}

				}
			} else {
	    		return super.onOptionsItemSelected(item);
	    	}
	        return true;
	    }

		/**
		 * Shared location callback used both at creation and after the permission is granted. Its
		 * callbacks may arrive off the UI thread, so each search start is posted through
		 * runOnUiThread.
		 */
		private final OnLocationFinish locationFinish = new OnLocationFinish() {

			@Override
			public void OnLocationNotFound() {
                // For nearby searches a missing position ends in the not-found screen; other
                // searches warn with a toast and run without a location.
                if (criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.PROXIMO) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layoutFrag, NoLocationFrag.getNotFoundFrag());
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toastResource(R.string.localizacao_nao_disponivel);
                            iniciaProcesso(new Processo(), null);
                        }
                    });
				}
			}
			
			@Override
			public void OnLocationFinished(final Location loc) {

				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The received position is passed to the search, where the criteria turn
						// it into request parameters.
						iniciaProcesso(new Processo(), loc);
					}
				});
			}
			
			@Override
			public void OnLocationNotAvailable() {
                // Same split as OnLocationNotFound, but the nearby case shows the not-available
                // screen and the fallback search shows no toast.
                if (criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.PROXIMO) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layoutFrag, NoLocationFrag.getNotAvailableFrag());
                    fragmentTransaction.commitAllowingStateLoss();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
					iniciaProcesso(new Processo(), null);
				}
			});
                }
            }
		};
	}
}
