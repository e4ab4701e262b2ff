/*
 * Shows the subspecialties of one specialty, loads them from the "sub_especialidades.php" service
 * and hands the selection back to EspecialidadeActivity. It uses the same flow as the specialty
 * screen. onCreateView reads the criteria, the parent specialty and the operator id from the
 * arguments. For the PROXIMO region it obtains permission and a location; otherwise it uses a null
 * location. Processo then fetches, deduplicates and displays the list, and only after that is
 * search enabled. A tap always finishes the screen with RESULT_OK, carrying the parent specialty
 * and, when it has a code, the chosen subspecialty.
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

public class SubEspecialidadeActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getTituloSubespecialidade();
	}

	/**
	 * The intent's extras become the fragment's arguments. They must include
	 * "paramEspecialidadeTO", since Processo sends its CBO code as "espec".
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
		 * This code differs from the specialty screen's 100, and onRequestPermissionsResult acts
		 * only on it.
		 */
		private static final int REQ_PERMISSION_LOCATION = 200;

		private CriterioPesquisaTO criterioPesquisaTO;
		private EspecialidadeTO especialidadeTO;
		private String idOperadora;
		/**
		 * Set only after a successful load; onCreateOptionsMenu checks it before wiring a filter
		 * to the adapter.
		 */
		private boolean loaded = false;
		private Processo processo;
		/**
		 * Held so onDestroy can cancel it, and so onRequestPermissionsResult can reuse it after a
		 * grant or report a denial through it.
		 */
		private OnLocationFinish locationFinish;

		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			customizacaoCliente = new CustomizacaoCliente(getActivity());

			analyticsHelper = new AnalyticsHelper(getActivity());
			analyticsHelper.trackScreen(R.string.subespecialidades);

			criterioPesquisaTO = (CriterioPesquisaTO) getArguments().getSerializable("criterioPesquisaTO");
			especialidadeTO = (EspecialidadeTO) getArguments().getSerializable("paramEspecialidadeTO");
			idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");

			View view = super.onCreateView(inflater, container, savedInstanceState);

			if (view != null)
				view.setBackgroundColor(ContextCompat.getColor(this.getActivity(),R.color.bg_dark));

			if (FragmentExtended.isOnline(getActivity())) {

				// Only PROXIMO searches wait for a location; other regions load immediately, with
				// params[0] null.
				if (criterioPesquisaTO.getItemRegiao() == RegiaoActivity.ItemRegiao.PROXIMO) {

					// When the location is missing or unavailable, layoutFrag is replaced with a
					// NoLocationFrag page. commitAllowingStateLoss keeps a late callback from
					// failing after the state has been saved.
					locationFinish = new OnLocationFinish() {

						@Override
						public void OnLocationNotFound() {
							FragmentManager fm = getFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.layoutFrag, NoLocationFrag.getNotFoundFrag());
							ft.commitAllowingStateLoss();
						}

						// Starts the load once a location is known.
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
						// The load is deferred until onRequestPermissionsResult.
						requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQ_PERMISSION_LOCATION);
					}
				} else {
					processo = new Processo();
					AsynctaskHelper.executeAsyncTask(processo, new Location[] { null });
				}

			} else {
				AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.a_sua_conexao_de_internet_indisponivel);
			}

			// Without this call onCreateOptionsMenu is not invoked; it adds the search view only
			// once the load has finished.
			setHasOptionsMenu(true);

			return view;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// A cancelled task skips onPostExecute's work, and the location callback is flagged so
			// a result that arrives later is marked cancelled.
			if (processo != null)
				processo.cancel(true);
			if (locationFinish != null)
				locationFinish.setCancelled(true);
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {

			// Every tap returns RESULT_OK. EspecialidadeActivity forwards the result through
			// retornaSelecionado, so the parent specialty is always put in.
			Intent it = new Intent();
			SubEspecialidadeTO subEspecialidadeTO = (SubEspecialidadeTO) getListAdapter().getItem(position);
			// A subspecialty is sent only when it has a cod_legado. Otherwise the extra is absent,
			// and the caller reads null for "paramSubespecialidadeTO".
			if (subEspecialidadeTO.getCod_legado() != null)
				it.putExtra("paramSubespecialidadeTO", subEspecialidadeTO);
			it.putExtra("paramEspecialidadeTO", especialidadeTO);
			getActivity().setResult(Activity.RESULT_OK, it);
			getActivity().finish();

		}

		class Processo extends AsyncTask<Location, String, Boolean> {
			private ArrayList<SubEspecialidadeTO> itens;
			private AlertDialog.Builder builder;

			@Override
			protected void onPreExecute() {

				builder = new AlertDialog.Builder(getActivity());

			}

			@Override
			protected Boolean doInBackground(Location... param) {
				try {

					itens = new ArrayList<SubEspecialidadeTO>();
					SubEspecialidadeTO to = new SubEspecialidadeTO();
					to.setDescricao(getResources().getString(R.string.todos));
					itens.add(to);

					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("id_operadoras", idOperadora);
					parameters.putAll(criterioPesquisaTO.getParametersMap(getActivity(), param[0]));
					// The parent specialty's CBO code narrows the request to its subspecialties.
					parameters.put("espec", especialidadeTO.getCodigo_CBO());

					UsuarioDAO uao = new UsuarioDAO(getActivity());
					UsuarioTO usuario = uao.findUsuario();
					// The company is sent only for a stored user with a non-blank company.
					if (usuario != null && StringHelper.isNotBlank(usuario.getEmpresa())) {
						parameters.put("empresa", usuario.getEmpresa());
					}

					String url = customizacaoCliente.getUrlBaseServicos() + "sub_especialidades.php";
					String result = new RequestHelper(getActivity()).get("ProcessoSubespecialidades",url, parameters);

					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("sub_especialidade");

					Set<String> distinct = new HashSet<String>();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						SubEspecialidadeTO t = new SubEspecialidadeTO();
						JSONUtils.parseJsonObjectToObject(object, t);
						if (distinct.add(t.getCod_legado()))
							itens.add(t);
					}

				} catch (Exception e) {
					// Any exception, whether network, JSON or a missing "sub_especialidade" key,
					// returns false, and onPostExecute shows the search-error dialog instead of a
					// list.
					LogHelper.log(e);
					return false;
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {

				// The task may finish after onDestroy or after detachment; in both cases
				// getActivity() can be null, so nothing below runs.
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

						SubEspecialidadeAdapter adapter = new SubEspecialidadeAdapter(getActivity(), itens);
						setListAdapter(adapter);
						loaded = true;
						// Triggers onCreateOptionsMenu again, now with loaded true, so the search
						// view appears.
						getActivity().invalidateOptionsMenu();

					}
				}
			}

		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);

			// The text listener casts the list adapter to Filterable, which needs Processo to have
			// set it.
			if (loaded) {
				// Associate searchable configuration with the SearchView
				inflater.inflate(R.menu.menu_search2, menu);
				SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
				SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
				searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String query) {
						// The search is applied as the text changes, so a submit only needs to be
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
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			// An empty grantResults array means the request was interrupted; it is treated as a
			// denial, and the no-location page is shown.
			if (requestCode == REQ_PERMISSION_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				new LocationHelper().getCurrentLocationNew(getActivity(), locationFinish);
			} else if (requestCode == REQ_PERMISSION_LOCATION && locationFinish != null) {
				locationFinish.OnLocationNotAvailable();
			}
		}
	}
}
