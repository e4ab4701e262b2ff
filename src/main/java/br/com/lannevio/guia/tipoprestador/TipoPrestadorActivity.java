/*
 * Shows a list of provider types for the user to pick one, then hands the choice back to the
 * caller through setResult. The activity only supplies a title from CustomizacaoCliente and a
 * TipoPrestadorFrag that gets the intent extras as its arguments. The fragment reads the search
 * criteria and, when the region is PROXIMO, first gets the device location, asking for the
 * permission if needed. It then runs Processo, which fetches the types from the server off the UI
 * thread. Once the list arrives, the search menu is enabled and its text filters the adapter.
 */
package br.com.lannevio.guia.tipoprestador;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.guia.regiao.NoLocationFrag;
import br.com.lannevio.guia.regiao.RegiaoActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.TipoPrestadorTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.JSONUtils;
import br.com.lannevio.util.LocationHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.OnLocationFinish;
import br.com.lannevio.util.RequestHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipoPrestadorActivity extends ContainerFragActivity {

    public String getActivityTitle() {
    	CustomizacaoCliente cliente = new CustomizacaoCliente(this);
        return cliente.getTituloTipoPrestador();
    }

    /**
     * The launching intent's extras become the fragment's arguments, so they must carry
     * "criterioPesquisaTO" and "OperadoraGuiaTO.PARAM", which onCreateView reads.
     */
    public Fragment getFragment() {
        Fragment Fragment = new TipoPrestadorFrag();
        Fragment.setArguments(getIntent().getExtras());
        return Fragment;
    }

    public static class TipoPrestadorFrag extends ListFragment {

    	private AnalyticsHelper analyticsHelper;
		private CustomizacaoCliente customizacaoCliente;
    	
    	/**
    	 * Becomes true once Processo has set the adapter. Until then onCreateOptionsMenu adds no
    	 * search item, because the filter needs a Filterable adapter to exist.
    	 */
    	private boolean loaded = false;
    	private static final int REQ_PERMISSION_LOCATION = 200;
        /**
         * Kept as a field because onRequestPermissionsResult reuses it after the permission prompt
         * and onDestroy flags it cancelled.
         */
        private OnLocationFinish locationFinish;
        
    	@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
    		
    		this.customizacaoCliente = new CustomizacaoCliente(getActivity());
    		
    		analyticsHelper = new AnalyticsHelper(getActivity());
    		analyticsHelper.trackScreen(R.string.tipo_de_prestador);

    		criterioPesquisaTO = (CriterioPesquisaTO)getArguments().getSerializable("criterioPesquisaTO");
            idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");
            
            final View view = super.onCreateView(inflater, container, savedInstanceState);
            
            if (view != null) {
            	view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
            }
            
            // When offline, no request is made: the user sees an information dialog and the
            // activity finishes.
            if (FragmentExtended.isOnline(getActivity())) {
                if (criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.PROXIMO) {
                	
                    // Each outcome either starts Processo with the location that was found or
                    // swaps a NoLocationFrag into R.id.layoutFrag.
                    locationFinish = new OnLocationFinish() {

						@Override
						public void OnLocationNotFound() {
							// commitAllowingStateLoss lets the swap happen even if the location
							// result arrives after the activity saved its state, where a plain
							// commit would throw.
							FragmentTransaction transaction = getFragmentManager()
                                    .beginTransaction();
                            transaction.replace(R.id.layoutFrag,
                                    NoLocationFrag.getNotFoundFrag());
                            transaction.commitAllowingStateLoss();
						}

						@Override
						public void OnLocationFinished(Location location) {
							processo = new Processo();
	                        AsynctaskHelper.executeAsyncTask(processo, location);
						}

						@Override
						public void OnLocationNotAvailable() {
							FragmentTransaction transaction = getFragmentManager()
									.beginTransaction();
							transaction.replace(R.id.layoutFrag,
									NoLocationFrag.getNotAvailableFrag());
							transaction.commitAllowingStateLoss();
						}
					};
					
					// If the permission is missing, the request goes out here and the lookup
					// continues in onRequestPermissionsResult.
					if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
							PackageManager.PERMISSION_GRANTED) {
                        LocationHelper locationHelper = new LocationHelper();
                        locationHelper.getCurrentLocationNew(getActivity(), locationFinish);
                    } else {
                        // You can directly ask for the permission.
                        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQ_PERMISSION_LOCATION);
                    }

                } else {
                    // Regions other than PROXIMO need no location, so Processo runs at once with a
                    // null location for getParametersMap.
                    processo = new Processo();
                    AsynctaskHelper.executeAsyncTask(processo, (Location) null);
                }
            } else {
            	AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.a_sua_conexao_de_internet_indisponivel);
            }
            
            setHasOptionsMenu(true);
            return view;
        }

    	@Override
    	public void onDestroy() {
    		super.onDestroy();

    		// Once the task is cancelled, AsyncTask will not call onPostExecute to update this
    		// fragment, and the location listener is flagged cancelled as well.
    		if (processo != null) {
    			processo.cancel(true);
    		}

    		if (locationFinish != null) {
    			locationFinish.setCancelled(true);
            }
    	}

        @Override
    	public void onListItemClick(ListView l, View v, int position, long id) {
            Intent intent = new Intent();

            TipoPrestadorTO item = (TipoPrestadorTO) getListAdapter().getItem(position);

            intent.putExtra("nmTipoPrestador", item.getDescricao());
            String idTipo = item.getClasse();
        	intent.putExtra("idTipoPrestador", idTipo);
        	
        	if (idTipo == null) {
        		analyticsHelper.trackButton("TODOS", AnalyticsHelper.CategoriaTracker.TIPO_PRESTADOR); 
        	} else {
        		analyticsHelper.trackButton("Específico", AnalyticsHelper.CategoriaTracker.TIPO_PRESTADOR);
        	}
        	
        	// The caller receives nmTipoPrestador and idTipoPrestador with RESULT_OK, and this
        	// screen closes.
        	getActivity().setResult(Activity.RESULT_OK, intent);
        	getActivity().finish();
        }

    	@Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    		super.onCreateOptionsMenu(menu, inflater);
    		
    		// Before the data arrives no menu is added; Processo sets loaded and calls
    		// invalidateOptionsMenu so that this method runs again.
    		if (loaded) {
	    		inflater.inflate(R.menu.menu_search2, menu);
	
				SearchManager searchManager = (SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);
				MenuItem item = menu.findItem(R.id.search);
				SearchView searchView = (SearchView)item.getActionView();
	
				searchView.setSearchableInfo(searchManager
						.getSearchableInfo(getActivity().getComponentName()));
	
				// Every change to the text filters the adapter right away. Submitting is consumed
				// and does nothing more, since the list is already filtered.
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextChange(String newText) {
						((Filterable)getListAdapter()).getFilter().filter(newText);
						return true;
					}
					@Override
					public boolean onQueryTextSubmit(String query) {
						return true;
					}
				});	
    		}
        }

        private Processo processo = null;
        private CriterioPesquisaTO criterioPesquisaTO;
        private String idOperadora;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Only the first result is checked, because only one permission was requested. A
            // refusal, or an empty result array, falls back to the "not available" screen.
            if (requestCode == REQ_PERMISSION_LOCATION) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationHelper locationHelper = new LocationHelper();
                    locationHelper.getCurrentLocationNew(getActivity(), locationFinish);
                } else if (locationFinish != null) {
                    locationFinish.OnLocationNotAvailable();
                }
            }
        }

		/**
		 * Fetches the provider types for the given location, which is null outside PROXIMO, and
		 * reports success as a Boolean. itens, filled in doInBackground, is read later in
		 * onPostExecute, and msg keeps the exception message.
		 */
		class Processo extends AsyncTask<Location, String, Boolean> {

			private AlertDialog.Builder builder;
			String msg;
			private ArrayList<TipoPrestadorTO> itens;

			@Override
			protected void onPreExecute() {
				// The builder is created here, on the UI thread before the work starts, so
				// onPostExecute has it ready for the error dialog.
				builder = new AlertDialog.Builder(getActivity());
			}

			@Override
			protected Boolean doInBackground(Location... params) {
				try {

					itens = new ArrayList<TipoPrestadorTO>();

					TipoPrestadorTO item = new TipoPrestadorTO();
					item.setDescricao(getResources().getString(R.string.todos));
					itens.add(item);

					// The query parameters are the operator id, whatever the search criteria
					// derive from the location, and the user's company when one is stored and not
					// blank.
					Map<String, String> hash = new HashMap<String, String>();
					hash.put("id_operadoras", idOperadora);
					hash.putAll(criterioPesquisaTO.getParametersMap(getActivity(),
							params[0]));

					UsuarioTO usuario = new UsuarioDAO(getActivity()).findUsuario();
					if (usuario != null && StringHelper.isNotBlank(usuario.getEmpresa())) {
						hash.put("empresa", usuario.getEmpresa());
					}

					String url = customizacaoCliente.getUrlBaseServicos() + "tipo_prestador.php";
					String result = new RequestHelper(getActivity()).get("ProcessoLeadTipoPrestador", url, hash);
					JSONObject json = new JSONObject(result);

					JSONArray jsonArray = json.getJSONArray("tipo_prestador");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);

						TipoPrestadorTO tipoPrestadorTO = new TipoPrestadorTO();
						JSONUtils.parseJsonObjectToObject(object, tipoPrestadorTO);

						itens.add(tipoPrestadorTO);
					}

				} catch (Exception e) {
					// Any failure, whether in the request or in the JSON, ends up here and makes
					// onPostExecute show the search error dialog.
					LogHelper.log(e);
					msg = e.getMessage();
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// A detached fragment has no activity to show dialogs on, so the result is
				// dropped.
				if (!isCancelled() && getActivity() != null) {
					if (!result) {
						builder.setMessage(R.string.erro_na_busca);
						builder.setPositiveButton(R.string.ok, null);
						builder.create().show();
					} else {
						if (itens.size() == 1) {
							AlertAndroid.showConfirmDialogAndFinish(getActivity(),
									R.string.informacao,
									R.string.prestador_nao_encontrado_no_plano);
						} else {
							setListAdapter(new TipoPrestadorAdapter(getActivity(),
									itens));
							loaded = true;
							getActivity().invalidateOptionsMenu();
						}
					}
				}
			}
		}
    }
}
