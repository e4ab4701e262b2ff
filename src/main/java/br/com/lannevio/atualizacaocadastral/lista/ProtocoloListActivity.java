/*
 * Lists the user's registration-update protocols and is where the update flow starts and returns.
 * The activity reads the operator id and then picks a fragment: for two operator codes it loads an
 * operator-specific list fragment by class name, otherwise it uses the generic
 * ListAtualizacaoCadastralFrag. The generic fragment loads the protocols and the update
 * configuration on a background task and fills an adapter. It then rebuilds the menu to add a
 * search box that filters that adapter. The add item opens the form flow with the loaded
 * configuration, and tapping a row opens that protocol's detail screen.
 */
package br.com.lannevio.atualizacaocadastral.lista;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.atualizacaocadastral.detalhe.ProtocoloDetalheActivity;
import br.com.lannevio.atualizacaocadastral.inclusao.ApresentacaoActivity;
import br.com.lannevio.atualizacaocadastral.to.ConfiguracaoAtualizacaoTO;
import br.com.lannevio.atualizacaocadastral.to.ProtocoloTO;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.bradebex.mobile.R;

import java.util.Collections;
import java.util.List;

public class ProtocoloListActivity extends ContainerFragActivity {
    private String idOperadora;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getFragment reads idOperadora, so it is filled before the base onCreate runs.
        idOperadora = new CustomizacaoCliente(this).getIdOperadora();
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(this).getLabelDashboard(FuncionalidadeTP.ATUALIZACAO_DADOS_NATIVA);
    }

    @Override
    public Fragment getFragment() {
        // parseByCodigo's result is null-checked, so an id with no matching constant falls through
        // to the generic list.
        OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(idOperadora);
        Bundle args = getIntent().getExtras();
        // Without extras an empty Bundle is used, so the chosen fragment always gets non-null
        // arguments.
        if (args == null)
            args = new Bundle();
        Fragment f = null;

        // operator-specific fragments are loaded by class name
        if (operadoraTP != null)
            switch (operadoraTP) {
                case UNIMED_NERS:
                    try {
                        // The class is loaded by name, so this module holds no compile-time
                        // reference to it, and Class.forName plus newInstance need a public
                        // no-argument constructor. If loading fails, the error is logged and
                        // rethrown, so the screen fails instead of quietly falling back to the
                        // generic list.
                        f = (Fragment) Class.forName("br.com.lannevio.unimed.ners.atualizacaocadastral.BeneficiarioFragment").newInstance();
                    } catch (Exception e) {
                        LogHelper.log(e);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                case CASSI:
                    try {
                    f = (Fragment) Class.forName("br.com.lannevio.cassi.atualizacaocadastral.lista.ListAtualizacaoCadastralFrag").newInstance();
                } catch (Exception e) {
                    LogHelper.log(e);
                    throw new RuntimeException("Classe não encontrada");
                }
                    break;
            }
        // Any other operator, or an unrecognized id, gets the generic fragment.
        if (f==null)
            f = new ListAtualizacaoCadastralFrag();

        f.setArguments(args);
        return f;
    }


    public static class ListAtualizacaoCadastralFrag extends ListFragmentBase {
        private String idOperadora;
        private ProtocoloListProcesso processo;
        /**
         * Configuration from the last successful load. It stays null until then and is passed
         * unchanged to the form flow by the add item.
         */
        private ConfiguracaoAtualizacaoTO configuracaoAtualizacaoTO;
        private CustomizacaoCliente customizacaoCliente;
        /**
         * Set true after the first successful load and never reset; onCreateOptionsMenu adds the
         * search item only once it is true.
         */
        private boolean loaded=false;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            new AnalyticsHelper(getActivity()).trackScreen(R.string.atualizar_cadastro);


            idOperadora = customizacaoCliente.getIdOperadora();

            init(inflater);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!FragmentExtended.isOnline(getActivity())) {
                        FragmentExtended.toastResource(getActivity(), R.string.offline);
                        return;
                    }
                    ProtocoloTO c = (ProtocoloTO) parent.getAdapter().getItem(position);
                    Intent intent = new Intent(getActivity(), ProtocoloDetalheActivity.class);

                    intent.putExtra("ProtocoloTO", c);
                    startActivity(intent);
                }
            });
            // Sets the empty-state title in the activity's layout. Any exception, such as that
            // view being absent, is swallowed so the list still loads.
            try {
                ((TextView) getActivity().findViewById(R.id.textview_titulo)).setText(getString(R.string.empty_protocolos));
            } catch (Exception e) {
            }

            // Loads once now and again on each swipe-to-refresh; both paths check connectivity
            // first.
            verifyConnectionAndRefresh();

            if (mSwipeRefresh != null) {
                mSwipeRefresh.setOnRefreshListener(() -> {
                    verifyConnectionAndRefresh();
                });
            }

            setHasOptionsMenu(true);
            return mainView;
        }

        /**
         * refresh is called only when online; otherwise the base list fragment's waitConnection
         * handles the wait.
         */
        private void verifyConnectionAndRefresh() {
            if (FragmentExtended.isOnline(getActivity()))
                refresh();
            else
                waitConnection();
        }

        @Override
        protected void refresh() {
            // Cancelling the previous task keeps a slower, older load from overwriting a newer
            // one.
            if (processo != null)
                processo.cancel(true);
            processo = new Processo(getActivity(), customizacaoCliente, idOperadora);
            AsynctaskHelper.executeAsyncTask(processo);
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            if (processo != null)
                processo.cancel(true);
        }

        class Processo extends ProtocoloListProcesso {

            public Processo(Context context, CustomizacaoCliente customizacaoCliente, String idOperadora) {
                super(context, customizacaoCliente, idOperadora);
            }

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected void onPostExecute(Boolean ok) {

                // The swipe spinner is stopped before the cancellation check, so a cancelled load
                // does not leave it spinning.
                if (mSwipeRefresh!=null && mSwipeRefresh.isRefreshing())
                    mSwipeRefresh.setRefreshing(false);

                if (isCancelled())
                    return;

                if (!ok) {
                    AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refresh();
                        }
                    });
                } else {
                    // Stores the configuration the task loaded so the add item can pass it on.
                    ListAtualizacaoCadastralFrag.this.configuracaoAtualizacaoTO = configuracao;
                    showListview();

                    // A null or empty item list becomes an immutable empty list, so the adapter
                    // always gets a non-null list.
                    List list = Collections.emptyList();
                    if (itens != null && itens.size() > 0)
                        list = itens;
                    ProtocoloListAdapter adapter = new ProtocoloListAdapter(getActivity(), list);
                    listView.setAdapter(adapter);

                    loaded=true;

                    // Rebuilding the menu makes onCreateOptionsMenu run again with loaded true,
                    // which adds the search item.
                    getActivity().invalidateOptionsMenu();
                }
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Inflate the menu items for use in the action bar
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_add, menu);
            // The add item is always shown, while search is added only after a successful load,
            // when the list already has a ProtocoloListAdapter to cast to Filterable.
            if (loaded) {
                inflater.inflate(R.menu.menu_search2, menu);
                SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting only consumes the event; filtering happens on every text
                        // change.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Filtering is skipped while the adapter has no rows.
                        if (!listView.getAdapter().isEmpty())
                            ((Filterable) listView.getAdapter()).getFilter().filter(newText);
                        return true;
                    }

                });
            }
        }


        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            int id = item.getItemId();


            if (id == R.id.menu_add) {

                // Offline shows a toast and still consumes the click, so the form flow is not
                // opened.
                if (!FragmentExtended.isOnline(getActivity())) {
                    FragmentExtended.toastResource(getActivity(), R.string.offline);
                    return true;
                }


                Intent intent = new Intent(getActivity(), ApresentacaoActivity.class);
                // The configuration is passed as-is and is still null if no load has succeeded
                // yet.
                intent.putExtra("ConfiguracaoAtualizacaoTO", configuracaoAtualizacaoTO);
                startActivity(intent);
                return true;
            }

            return super.onOptionsItemSelected(item);
        }
    }
}
