/*
 * Shows the specialties available for a search, loads them from the "especialidades.php" service
 * and returns the user's choice to the calling screen. onCreateView reads the search criteria and
 * the operator id from the arguments. For the PROXIMO region it first gets location permission and
 * a device location, and for other regions it passes a null location; either way it then starts
 * Processo. Processo fills the list adapter in the background and, once it succeeds, turns on the
 * search menu. Tapping an item either opens SubEspecialidadeActivity for a result or finishes at
 * once with the chosen specialty.
 */
package br.com.lannevio.guia.especialidade;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.guia.regiao.NoLocationFrag;
import br.com.lannevio.guia.regiao.RegiaoActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.CriterioPesquisaTO;
import br.com.lannevio.to.EspecialidadeTO;
import br.com.lannevio.to.SubEspecialidadeTO;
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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class EspecialidadeActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getTituloEspecialidade();
	}

	/**
	 * The fragment's arguments are the launching intent's extras, so that intent must carry
	 * "criterioPesquisaTO" and "OperadoraGuiaTO.PARAM" for onCreateView and Processo to read.
	 */
	@Override
	public Fragment getFragment() {
		Fragment fragment = new EspecialidadeFrag();
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	public static class EspecialidadeFrag extends ListFragment {

		private AnalyticsHelper analyticsHelper;
		private CustomizacaoCliente customizacaoCliente;

		/**
		 * onRequestPermissionsResult matches this code; the subspecialty screen uses 200 for its
		 * own request.
		 */
		private static final int REQ_PERMISSION_LOCATION = 100;
		private CriterioPesquisaTO criterioPesquisaTO;
		private String idOperadora;
		/**
		 * Stays false until Processo sets an adapter, so the search menu never filters a null
		 * adapter.
		 */
		private boolean loaded = false;
		/**
		 * Kept in fields so onDestroy can cancel the running load and the pending location lookup.
		 */
		private Processo processo;
		private OnLocationFinish locationFinish;

		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			customizacaoCliente = new CustomizacaoCliente(getActivity());

			analyticsHelper = new AnalyticsHelper(getActivity());
			analyticsHelper.trackScreen(R.string.especialidades);

			criterioPesquisaTO = (CriterioPesquisaTO) getArguments().getSerializable("criterioPesquisaTO");
			idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");

			View view = super.onCreateView(inflater, container, savedInstanceState);

			if (view != null)
				view.setBackgroundColor(ContextCompat.getColor(this.getActivity(),R.color.bg_dark));

			if (FragmentExtended.isOnline(getActivity())) {

				// Only a "nearby" search needs the device location, which getParametersMap
				// receives; every other region goes straight to the load with a null location.
				if (criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.PROXIMO) {

					// The two failure callbacks swap layoutFrag for a NoLocationFrag page;
					// commitAllowingStateLoss lets that commit go through even when the callback
					// arrives after the state has been saved.
					locationFinish = new OnLocationFinish() {

						@Override
						public void OnLocationNotFound() {
							FragmentManager fm = getFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.layoutFrag, NoLocationFrag.getNotFoundFrag());
							ft.commitAllowingStateLoss();
						}

						// A found location starts the same load as the non-nearby branch, now with
						// a real location.
						public void OnLocationFinished(Location location) {
							processo = new Processo();
							AsynctaskHelper.executeAsyncTask(processo, new Location[] { location });
						}

						@Override
						public void OnLocationNotAvailable() {
							FragmentManager fm = getFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.layoutFrag, NoLocationFrag.getNotAvailableFrag());
							ft.commitAllowingStateLoss();
						}
					};

					if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						new LocationHelper().getCurrentLocationNew(getActivity(), locationFinish);
					} else {
						// When permission is missing, the load waits for
						// onRequestPermissionsResult; if the user denies it, the no-location page
						// is shown.
						requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQ_PERMISSION_LOCATION);
					}

				} else {
					processo = new Processo();
					AsynctaskHelper.executeAsyncTask(processo, new Location[] { null });
				}

			} else {
				AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.a_sua_conexao_de_internet_indisponivel);
			}

			// Needed for onCreateOptionsMenu to run at all; the search item is added there only
			// after the load finishes.
			setHasOptionsMenu(true);

			return view;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// cancel(true) makes onPostExecute skip its work, and the callback flag is set so a
			// late location result is marked cancelled.
			if (processo != null)
				processo.cancel(true);
			if (locationFinish != null)
				locationFinish.setCancelled(true);
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {

			EspecialidadeTO to = (EspecialidadeTO) getListAdapter().getItem(position);

			// A specialty with more than one subspecialty opens the subspecialty list, and that
			// screen's result comes back through onActivityResult; otherwise the specialty is
			// returned directly, with no subspecialty.
			if (to.getSubspecAsInt() > 1) {

				Intent intent = new Intent(getActivity(), SubEspecialidadeActivity.class);
				intent.putExtra("criterioPesquisaTO", criterioPesquisaTO);
				intent.putExtra("paramEspecialidadeTO", to);
				intent.putExtra("OperadoraGuiaTO.PARAM", idOperadora);

				startActivityForResult(intent, 0);

			} else {
				retornaSelecionado(to, null);
			}

		}

		/**
		 * Builds the result for the caller: the description, the CBO code and the subspecialty,
		 * which is null when none was picked. It then finishes the host activity, so it must run
		 * while the fragment is attached.
		 */
		protected void retornaSelecionado(EspecialidadeTO paramEspecialidadeTO, SubEspecialidadeTO paramSubespecialidadeTO) {
			Intent it = new Intent();
			it.putExtra("nmEspecialidade", paramEspecialidadeTO.getDescricao());
			it.putExtra("idEspecialidade", paramEspecialidadeTO.getCodigo_CBO());
			it.putExtra("paramSubespecialidadeTO", paramSubespecialidadeTO);
			getActivity().setResult(Activity.RESULT_OK, it);
			getActivity().finish();
		}

		/**
		 * Loads the specialties in the background; only doInBackground touches the network, and
		 * the list and dialogs are handled in onPostExecute on the UI thread.
		 */
		class Processo extends AsyncTask<Location, String, Boolean> {
			private ArrayList<EspecialidadeTO> itens;
			private AlertDialog.Builder builder;

			@Override
			protected void onPreExecute() {
				builder = new AlertDialog.Builder(getActivity());
			}

			@Override
			protected Boolean doInBackground(Location... params) {
				try {

					itens = new ArrayList<EspecialidadeTO>();
					EspecialidadeTO to = new EspecialidadeTO();
					to.setDescricao(getResources().getString(R.string.todos));
					itens.add(to);

					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("id_operadoras", idOperadora);
					// params[0] is null unless the region is PROXIMO.
					parameters.putAll(criterioPesquisaTO.getParametersMap(getActivity(), params[0]));

					UsuarioDAO uao = new UsuarioDAO(getActivity());
					UsuarioTO usuario = uao.findUsuario();
					// The user's company is sent only when a stored user exists and its company is
					// non-blank.
					if (usuario != null && StringHelper.isNotBlank(usuario.getEmpresa())) {
						parameters.put("empresa", usuario.getEmpresa());
					}

					String url = customizacaoCliente.getUrlBaseServicos() + "especialidades.php";
					String result = new RequestHelper(getActivity()).get("ProcessoEspecialidades", url, parameters);

					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("especialidade");
					Set<String> distinct = new HashSet<String>();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						EspecialidadeTO t = new EspecialidadeTO();

						JSONUtils.parseJsonObjectToObject(object, t);

						if (distinct.add(t.getCodigo_CBO()))
							itens.add(t);
					}

				} catch (Exception e) {
					// Any failure here, whether the request, a missing "especialidade" key or
					// parsing, ends as false, and onPostExecute shows the search-error dialog.
					LogHelper.log(e);
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				// After cancellation or detachment getActivity() is null, so nothing below may
				// run.
				if (isCancelled() || getActivity() == null)
					return;

				if (!result) {
					builder.setMessage(R.string.erro_na_busca);
					builder.setPositiveButton(R.string.ok, null);
					builder.create().show();
				} else {

					if (itens.size() == 1) { // so existe a entrada "todos"

						AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.prestador_nao_encontrado_no_plano);

					} else {

						EspecialidadeAdapter adapter = new EspecialidadeAdapter(getActivity(), itens);
						setListAdapter(adapter);
						loaded = true;
						// Rebuilds the options menu, so onCreateOptionsMenu now sees loaded ==
						// true and adds the search view.
						getActivity().invalidateOptionsMenu();

					}
				}
			}

		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);

			// The listener casts getListAdapter() to Filterable, which is only valid once Processo
			// has set the adapter.
			if (loaded) {
				// Associate searchable configuration with the SearchView
				inflater.inflate(R.menu.menu_search2, menu);
				SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
				SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
				searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String query) {
						// Filtering already happens on every keystroke, so a submit is simply
						// consumed.
						return true;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						((Filterable) getListAdapter()).getFilter().filter(newText);
						return true;
					}
				});
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only RESULT_OK from the subspecialty screen is forwarded, and the request code is
			// not checked. A cancelled subspecialty screen leaves this list open.
			if (resultCode == Activity.RESULT_OK) {
				EspecialidadeTO paramEspecialidadeTO = (EspecialidadeTO) data.getSerializableExtra("paramEspecialidadeTO");

				SubEspecialidadeTO paramSubespecialidadeTO = (SubEspecialidadeTO) data.getSerializableExtra("paramSubespecialidadeTO");

				retornaSelecionado(paramEspecialidadeTO, paramSubespecialidadeTO);

			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			// A grant fetches the location, reusing the callback built in onCreateView; a denial
			// or an empty result for this code shows the location-not-available page.
			if (requestCode == REQ_PERMISSION_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				new LocationHelper().getCurrentLocationNew(getActivity(), locationFinish);
			} else if (requestCode == REQ_PERMISSION_LOCATION && locationFinish != null) {
				locationFinish.OnLocationNotAvailable();
			}
		}

	}
}
