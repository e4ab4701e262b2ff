/*
 * Lists the states returned by a remote service and passes the user's state, city and
 * neighbourhood choice back to the caller. The activity supplies a title and an EstadoFrag that
 * receives the launching intent's extras. When online, the fragment starts a background Processo
 * as its view is created. Processo sends the plan, the operator and the stored user's empresa,
 * parses the "estados" JSON array and hands the states to an EstadoAdapter. Tapping a state opens
 * CidadeActivity for a result, and a RESULT_OK reply is copied, with the chosen state added, into
 * this activity's own result. If only one state comes back, the list is skipped and this activity
 * finishes while CidadeActivity opens.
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
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.EstadoTO;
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

public class EstadoActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        return getResources().getString(R.string.estado);
    }

    @Override
    public Fragment getFragment() {
        Fragment frag = new EstadoFrag();
        // EstadoFrag reads "OperadoraGuiaTO.PARAM" and "idPlano" from these arguments, so the
        // launching intent is expected to carry those extras.
        frag.setArguments(getIntent().getExtras());
        return frag;
    }


    public static class EstadoFrag extends ListFragment {

        /**
         * Fetches the states off the UI thread. The itens list is filled in doInBackground and
         * read only in onPostExecute, after the background work has returned.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            private final ArrayList<EstadoTO> itens = new ArrayList<EstadoTO>();
            private AlertDialog.Builder          builder;

            @Override
            protected void onPreExecute() {
                // Built on the UI thread before the request runs, so onPostExecute can reuse it to
                // show the error dialog.
                builder = new AlertDialog.Builder(getActivity());
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {
                try {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id_operadora", idOperadora);
                    params.put("id_plano", idPlano);

                    // empresa is sent only when a stored user exists and has a non-blank empresa.
                    // Otherwise the request carries just the operator and plan ids.
                    String empresa = null;
                    UsuarioTO usuario = new UsuarioDAO(getActivity()).findUsuario();
                    if ((usuario != null) && (StringHelper.isNotBlank(usuario.getEmpresa()))) {
                        empresa = usuario.getEmpresa();
                        params.put("empresa", empresa);
                    }

                    String url = customizacaoCliente.getUrlBaseServicos() + "estados.php";
                    // The operator id is passed again outside the parameter map, next to the tag
                    // "ProcessoEstado".
                    String response = new RequestHelper(getActivity()).get("ProcessoEstado", url, params, idOperadora);

                    // extrai os objetos e preenche a lista de itens
                    JSONObject objJson1 = new JSONObject(response);
                    // The response must be a JSON object holding an "estados" array. Malformed
                    // JSON or a missing key throws, and the catch below turns that into false.
                    JSONArray arrayJson = objJson1.getJSONArray("estados");
                    for (int i = 0; i < arrayJson.length(); i++) {
                        // objJson1 is reused for each array element, and JSONUtils copies that
                        // element's fields into a fresh EstadoTO.
                        objJson1 = arrayJson.getJSONObject(i);
                        EstadoTO estado = new EstadoTO();
                        JSONUtils.parseJsonObjectToObject(objJson1, estado);
                        itens.add(estado);
                    }
                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // The fragment may have been destroyed (onDestroy cancels the task) or detached
                // while the request ran. Without an activity, neither the adapter nor the dialog
                // can be set up.
                if (isCancelled() || (getActivity() == null)) {
                    return;
                }

                if (!success) {
                    builder.setMessage(R.string.erro_na_busca);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.create().show();
                } else {
                    // tratamento para listar na tela
                    ListAdapter listAdapter = new EstadoAdapter(getActivity(), itens);
                    setListAdapter(listAdapter);
                    // loaded is set before invalidateOptionsMenu so that the rebuilt menu includes
                    // the search item.
                    loaded = true;
                    getActivity().invalidateOptionsMenu();

                    // With exactly one state there is nothing to choose. The state is selected
                    // with forceNextActivity true, and this activity finishes so that
                    // CidadeActivity's result goes straight to whoever started it.
                    if (itens.size() == 1) {
                        selecionaEstado(itens.get(0), true);
                        getActivity().finish();
                    }
                }
            }

        }

        /**
         * Kept so onDestroy can cancel a request that is still running.
         */
        private Processo processo;

        private String                idPlano;
        private CustomizacaoCliente   customizacaoCliente;
        private String                idOperadora;


        /**
         * Stays false until states load successfully, which keeps the search menu hidden until
         * there is a list to filter.
         */
        private boolean loaded = false;
        /**
         * Holds the last selected state so onActivityResult can add it to the city and
         * neighbourhood data it relays.
         */
        private String idEstado, nmEstado;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            customizacaoCliente = new CustomizacaoCliente(getActivity());
            new AnalyticsHelper(getActivity()).trackScreen(R.string.estado);

            // These keys match the extras RegiaoFrag puts in the intent that starts this activity.
            idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");
            idPlano = getArguments().getString("idPlano");

            View view = super.onCreateView(inflater, container, savedInstanceState);
            if (view != null) {
                view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_dark));
            }


            //Processo
            if (FragmentExtended.isOnline(getActivity())) {
                processo = new Processo();
                AsynctaskHelper.executeAsyncTask(processo);
            } else {
                AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.a_sua_conexao_de_internet_indisponivel);
            }

            // Turns the menu on; onCreateOptionsMenu still adds search only after loaded becomes
            // true.
            setHasOptionsMenu(true);

            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (processo != null) {
                // Cancelling lets onPostExecute's isCancelled check skip the UI work.
                processo.cancel(true);
            }

        }

        @Override
        public void onListItemClick(ListView listView, View v, int position, long id) {

            // Verifica se existe conexão com internet
            if (!FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                return;
            }

            // Read from the list's adapter, which is the EstadoAdapter installed after loading.
            EstadoTO estado = (EstadoTO) listView.getAdapter().getItem(position);
            selecionaEstado(estado, false);

        }

        /**
         * Records the state's UF as idEstado and its name as nmEstado, then opens CidadeActivity
         * with the plan and operator ids. In forward mode, FLAG_ACTIVITY_FORWARD_RESULT hands
         * CidadeActivity's result to this activity's caller, because the caller finishes this
         * activity right away. Otherwise the result comes back to onActivityResult here.
         */
        private void selecionaEstado(EstadoTO estado, boolean forceNextActivity) {

            Intent intent = new Intent(getActivity(), CidadeActivity.class);

            idEstado = estado.getUf();
            nmEstado = estado.getNome();

            intent.putExtra("idEstado", idEstado);
            intent.putExtra("nmEstado", nmEstado);
            intent.putExtra("idPlano", idPlano);
            intent.putExtra("OperadoraGuiaTO.PARAM", idOperadora);


            if (forceNextActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
            } else {
                startActivityForResult(intent, 0);
            }
        }


        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only RESULT_OK is relayed. Any other result leaves this screen open so another state
            // can be picked.
            if (resultCode == Activity.RESULT_OK) {
                // a informacao no Estado apenas repassa o resultado da selecao de cidade/bairro
                Intent intent = new Intent();
                intent.putExtra("idEstado", idEstado);
                intent.putExtra("nmEstado", nmEstado);
                intent.putExtra("idCidade", data.getStringExtra("idCidade"));
                intent.putExtra("nmCidade", data.getStringExtra("nmCidade"));
                intent.putExtra("nmBairro", data.getStringExtra("nmBairro"));
                intent.putExtra("idBairro", data.getStringExtra("idBairro"));
                intent.putExtra("bairroLat", data.getStringExtra("bairroLat"));
                intent.putExtra("bairroLon", data.getStringExtra("bairroLon"));

                // The stored idEstado and nmEstado come from the selecionaEstado call that opened
                // CidadeActivity.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }


        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);

            // Before loading there is no adapter, so the search view is not added.
            if (loaded) {
                inflater.inflate(R.menu.menu_search2, menu);

                SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

                // Submitting is consumed with no action, because each text change already filters
                // the adapter through its Filterable interface.
                SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        ((Filterable) getListAdapter()).getFilter().filter(newText);
                        return true;
                    }
                };

                searchView.setOnQueryTextListener(onQueryTextListener);
            }
        }

    }
}
