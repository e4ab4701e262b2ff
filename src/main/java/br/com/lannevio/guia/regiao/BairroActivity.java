package br.com.lannevio.guia.regiao;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.BairroTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.JSONUtils;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BairroActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {

        return this.getResources().getString(R.string.bairro);
    }

    @Override
    public Fragment getFragment() {

        // The caller's extras become the fragment's arguments, which is where onCreateView reads
        // the ids from.
        Fragment frag = new BairroFrag();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    public static class BairroFrag extends ListFragment {

        /**
         * Kept so onDestroy can cancel a request that is still running. It stays null when the
         * device was offline at creation.
         */
        private Processo processo;
        /**
         * Gates the search menu. It turns true only after a successful load has set the list
         * adapter.
         */
        private boolean loaded = false;
        private CustomizacaoCliente customizacaoCliente;
        /**
         * Kept as a field because onListItemClick reuses it to record which kind of row was
         * tapped.
         */
        private AnalyticsHelper analyticsHelper;
        // parametros
        private String idEstado;
        private String idCidade;
        private String idPlano;
        private String idOperadora;

        public BairroFrag() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            this.customizacaoCliente = new CustomizacaoCliente(getActivity());
            analyticsHelper = new AnalyticsHelper(getActivity());
            analyticsHelper.trackScreen(R.string.bairro);

            // param
            idEstado = getArguments().getString("idEstado");
            idCidade = getArguments().getString("idCidade");
            idPlano = getArguments().getString("idPlano");
            // The operator id travels under this literal key, and CidadeFrag puts it under the
            // same text.
            idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");

            // The ListFragment's default list view gets the dark background. The null check covers
            // a parent that returns no view.
            View vw = super.onCreateView(inflater, container, savedInstanceState);
            if (vw != null) {
                vw.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
            }

            // The request starts only when a connection exists. Otherwise AlertAndroid shows the
            // notice and no task is created.
            if (FragmentExtended.isOnline(getActivity())) {
                processo = new Processo();
                AsynctaskHelper.executeAsyncTask(processo);
            } else {
                AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.a_sua_conexao_de_internet_indisponivel);
            }

            // Makes the framework call onCreateOptionsMenu. That method adds the search item only
            // once loaded is true.
            setHasOptionsMenu(true);

            return vw;
        }

        @Override
        public void onDestroy() {

            // cancel(true) interrupts the running request. AsyncTask then skips onPostExecute, so
            // a destroyed fragment never gets an adapter or a dialog.
            super.onDestroy();
            if (processo != null) {
                processo.cancel(true);
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            super.onCreateOptionsMenu(menu, inflater);
            // On the first call before data arrives this adds nothing. invalidateOptionsMenu in
            // onPostExecute triggers a second call with loaded set.
            if (loaded) {
                inflater.inflate(R.menu.menu_search2, menu);
                // Associate searchable configuration with the SearchView
                SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        // Submitting does nothing extra, because filtering already happens on
                        // every keystroke.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {

                        ((Filterable) getListAdapter()).getFilter().filter(newText);
                        // The cast holds because this listener exists only after loaded, and
                        // loaded is set right after setListAdapter installs the BairroAdapter.
                        return true;
                    }
                });
            }
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {

            BairroTO bairro = (BairroTO) getListAdapter().getItem(position);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("nmBairro", bairro.getBairro());
            returnIntent.putExtra("idBairro", bairro.getBairro().equals(getResources().getString(R.string.todos)) ? null : bairro.getBairro());
            returnIntent.putExtra("bairroLat", bairro.getLat());
            returnIntent.putExtra("bairroLon", bairro.getLon());

            // The analytics label depends on whether the tapped row's name is null.
            if (bairro.getBairro() == null) {
                analyticsHelper.trackButton("TODOS", AnalyticsHelper.CategoriaTracker.BAIRRO);
            } else {
                analyticsHelper.trackButton("Específico", AnalyticsHelper.CategoriaTracker.BAIRRO);
            }
            // CidadeFrag receives this RESULT_OK intent in onActivityResult, and finishing this
            // screen hands control back to it.
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }

        /**
         * An inner class so the background work can read the fragment's ids and
         * customizacaoCliente directly.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            /**
             * Built on the UI thread before the work starts. It is used only when the load fails.
             */
            private AlertDialog.Builder builder;
            /**
             * Filled on the worker thread and handed to the adapter on the UI thread only after
             * doInBackground returns.
             */
            private final ArrayList<BairroTO> itens = new ArrayList<BairroTO>();

            /**
             * Passed to RequestHelper as the request's tag.
             */
            private static final String TAG = "ProcessoLoadBairros";

            @Override
            protected void onPreExecute() {

                builder = new AlertDialog.Builder(getActivity());
            }

            @Override
            protected Boolean doInBackground(Void... s) {

                try {
                    // todos
                    BairroTO bairro = new BairroTO();
                    bairro.setBairro(getResources().getString(R.string.todos));
                    itens.add(bairro);

                    Map<String, String> parameters = new HashMap<String, String>();

                    // The filter parameters come from the arguments read in onCreateView; a
                    // missing argument is put in as null.
                    parameters.put("id_operadoras", idOperadora);
                    parameters.put("plan", idPlano);
                    parameters.put("id_cidades", idCidade);
                    parameters.put("id_estados", idEstado);

                    // The stored user's company is sent only when that user exists and the company
                    // is not blank.
                    UsuarioTO usuario = new UsuarioDAO(getActivity()).findUsuario();
                    if (usuario != null && StringHelper.isNotBlank(usuario.getEmpresa())) {
                        parameters.put("empresa", usuario.getEmpresa());
                    }

                    String urlService = customizacaoCliente.getUrlBaseServicos() + "bairros.php";
                    String response = new RequestHelper(getActivity()).get(TAG, urlService, parameters);

                    // The response must be a JSON object holding a "bairros" array. Bad JSON or a
                    // missing key throws and ends in the catch below.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray bairros = jsonObject.getJSONArray("bairros");
                    for (int i = 0; i < bairros.length(); i++) {
                        jsonObject = bairros.getJSONObject(i);

                        bairro = new BairroTO();
                        // JSONUtils fills the new BairroTO from the keys of one array item.
                        JSONUtils.parseJsonObjectToObject(jsonObject, bairro);

                        itens.add(bairro);
                    }

                } catch (Exception e) {
                    // Every exception, whether network, JSON or parsing, gives false and so the
                    // generic server-failure dialog.
                    LogHelper.log(e);
                    return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // Skips all UI work when the task was cancelled or the fragment is no longer
                // attached, since getActivity is then null.
                if (!isCancelled() && getActivity() != null) {
                    if (result) {
                        BairroAdapter adapter = new BairroAdapter(getActivity(), itens);
                        setListAdapter(adapter);

                        // loaded is set before invalidateOptionsMenu so the rebuilt menu includes
                        // the search view.
                        loaded = true;
                        getActivity().invalidateOptionsMenu();
                    } else {
                        builder.setMessage(R.string.falha_acesso_servidor);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.create().show();
                    }
                }
            }
        }
    }
}
