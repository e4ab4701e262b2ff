/*
 * Lets the user pick a city within a state, then chains into BairroActivity to pick a
 * neighbourhood, and returns state, city and neighbourhood together as one result. The fragment
 * reads the state id and name, plan and operator from the intent extras and, when online, fetches
 * cidades.php in a background task. Each JSON item becomes a CidadeTO shown through CidadeAdapter.
 * A tap stores the city's IBGE code and name in fields and starts BairroActivity for a result.
 * onActivityResult then combines those fields with the neighbourhood extras and finishes. The
 * search menu appears only after a successful load, as in BairroFrag.
 */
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
import br.com.lannevio.to.CidadeTO;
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

public class CidadeActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {

        return this.getResources().getString(R.string.cidade);
    }

    @Override
    public Fragment getFragment() {

        Fragment frag = new CidadeFrag();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    public static class CidadeFrag extends ListFragment {

        /**
         * Kept so onDestroy can cancel a running load. It stays null when the device was offline
         * at creation.
         */
        private Processo processo;
        private boolean loaded = false;
        private CustomizacaoCliente customizacaoCliente;
        // parametros
        private String idEstado;
        /**
         * Not read from the arguments; onListItemClick sets it and onActivityResult reads it, so a
         * tap must come before the result.
         */
        private String idCidade;
        private String idPlano;
        private String idOperadora;
        /**
         * Set with idCidade on tap and returned alongside it.
         */
        private String nmCidade;
        private String nmEstado;

        public CidadeFrag() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            this.customizacaoCliente = new CustomizacaoCliente(getActivity());
            // The helper is not kept because nothing else in this fragment tracks events.
            new AnalyticsHelper(getActivity()).trackScreen(R.string.cidade);

            // param
            idEstado = getArguments().getString("idEstado");
            // nmEstado is not sent to any request; it is only passed back in the final result.
            nmEstado = getArguments().getString("nmEstado");
            idPlano = getArguments().getString("idPlano");
            idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");

            View vw = super.onCreateView(inflater, container, savedInstanceState);
            if (vw != null) {
                vw.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
            }

            // The load starts only with a connection. Otherwise AlertAndroid shows the notice and
            // no task exists.
            if (FragmentExtended.isOnline(getActivity())) {
                processo = new Processo();
                AsynctaskHelper.executeAsyncTask(processo);
            } else {
                AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.a_sua_conexao_de_internet_indisponivel);
            }

            // Lets onCreateOptionsMenu run. It adds the search item only after loaded is true.
            setHasOptionsMenu(true);

            return vw;
        }

        @Override
        public void onDestroy() {

            super.onDestroy();
            // Interrupts an unfinished request. AsyncTask then skips onPostExecute for the
            // cancelled task.
            if (processo != null) {
                processo.cancel(true);
            }
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {

            // A tap while offline only shows the popup and does not navigate.
            if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                CidadeTO cidade = (CidadeTO) getListAdapter().getItem(position);

                Intent cidadeIntent = new Intent(getActivity(), BairroActivity.class);

                // The city id sent on is the IBGE code, not a name.
                idCidade = cidade.getCodigo_IBGE();
                nmCidade = cidade.getNome();

                cidadeIntent.putExtra("idCidade", idCidade);
                cidadeIntent.putExtra("idPlano", idPlano);
                cidadeIntent.putExtra("idEstado", idEstado);
                // BairroFrag reads the operator id under this same literal key.
                cidadeIntent.putExtra("OperadoraGuiaTO.PARAM", idOperadora);

                // onActivityResult does not check this request code; it relies on resultCode
                // alone.
                startActivityForResult(cidadeIntent, 0);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // If BairroActivity ends without RESULT_OK, for example on back, nothing happens and
            // this list stays open.
            if (resultCode == Activity.RESULT_OK) {
                Intent returnIntent = new Intent();

                returnIntent.putExtra("idEstado", idEstado);
                returnIntent.putExtra("nmEstado", nmEstado);
                returnIntent.putExtra("idCidade", idCidade);
                returnIntent.putExtra("nmCidade", nmCidade);
                returnIntent.putExtra("nmBairro", data.getStringExtra("nmBairro"));
                returnIntent.putExtra("idBairro", data.getStringExtra("idBairro"));
                returnIntent.putExtra("bairroLat", data.getStringExtra("bairroLat"));
                returnIntent.putExtra("bairroLon", data.getStringExtra("bairroLon"));

                // The combined state, city and neighbourhood go to this activity's own caller, and
                // the chain closes.
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            super.onCreateOptionsMenu(menu, inflater);
            // Empty on the first call. invalidateOptionsMenu after a successful load rebuilds the
            // menu with search.
            if (loaded) {
                inflater.inflate(R.menu.menu_search2, menu);
                // Associate searchable configuration with the SearchView
                SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        // Submitting does nothing extra; filtering follows each text change.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {

                        ((Filterable) getListAdapter()).getFilter().filter(newText);
                        // The Filterable cast holds because the listener exists only after
                        // setListAdapter has run.
                        return true;
                    }
                });
            }
        }

        class Processo extends AsyncTask<Void, String, Boolean> {

            private AlertDialog.Builder builder;
            private final ArrayList<CidadeTO> itens = new ArrayList<CidadeTO>();
            /**
             * Holds the exception message for the error dialog; it can be null when the exception
             * has none.
             */
            String msg;

            @Override
            protected void onPreExecute() {
                builder = new AlertDialog.Builder(getActivity());
            }

            @Override
            protected Boolean doInBackground(Void... s) {
                try {
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("id_operadora", idOperadora);
                    parameters.put("plan", idPlano);
                    parameters.put("id_estados", idEstado);

                    UsuarioTO usuario = new UsuarioDAO(getActivity()).findUsuario();
                    if (usuario != null && StringHelper.isNotBlank(usuario.getEmpresa())) {
                        parameters.put("empresa", usuario.getEmpresa());
                    }

                    String urlService = customizacaoCliente.getUrlBaseServicos() + "cidades.php";
                    // Uses the four-argument get overload, which also receives the operator id.
                    String response = new RequestHelper(getActivity()).get("ProcessoCidade", urlService, parameters, idOperadora);
                    // The response must be an object with a "cidades" array. Bad JSON or a missing
                    // key throws into the catch.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray cidades = jsonObject.getJSONArray("cidades");
                    for (int i = 0; i < cidades.length(); i++) {
                        jsonObject = cidades.getJSONObject(i);

                        CidadeTO cidade = new CidadeTO();
                        JSONUtils.parseJsonObjectToObject(jsonObject, cidade);
                        itens.add(cidade);
                    }
                } catch (Exception e) {
                    LogHelper.log(e);
                    // The message is stored for onPostExecute, since the worker thread cannot show
                    // a dialog.
                    msg = e.getMessage();
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Skips UI work when the task was cancelled or the fragment has left its activity.
                if (!isCancelled() && getActivity() != null) {
                    if (result) {
                        CidadeAdapter adapter = new CidadeAdapter(getActivity(), itens);
                        setListAdapter(adapter);

                        // Set before invalidateOptionsMenu so the rebuilt menu includes the search
                        // view.
                        loaded = true;
                        getActivity().invalidateOptionsMenu();
                    } else {
                        // Unlike BairroFrag, this dialog shows the exception's own message under
                        // the search-error title.
                        builder.setMessage(msg);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setTitle(getResources().getString(R.string.erro_na_busca));
                        builder.setPositiveButton(R.string.ok, null);
                        builder.create().show();
                    }
                }
            }
        }
    }
}
