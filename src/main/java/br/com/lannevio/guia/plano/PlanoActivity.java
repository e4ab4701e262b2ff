/*
 * Lets the user pick a health plan of one operator and returns it to the caller. The activity
 * hands its intent extras to PlanoFrag as arguments. The fragment reads the operator id, fetches
 * plans with a ProcessoPlano subclass when online, and fills the list with a PlanoAdapter on
 * success. Tapping a selectable row ends the activity with RESULT_OK, the plan's name and its
 * legacy code. The button of a plan with subplans opens SubplanoActivity instead. A search item
 * appears only after a successful load and filters as the user types.
 */
package br.com.lannevio.guia.plano;

import android.app.SearchManager;
import android.content.Context;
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

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.guia.subplano.SubplanoActivity;
import br.com.lannevio.to.PlanoTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.bradebex.mobile.R;

public class PlanoActivity extends ContainerFragActivity {

    public PlanoActivity() {}

    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(this).getTituloPlano();
    }

    @Override
    public Fragment getFragment() {
        PlanoFrag planoFrag = new PlanoFrag();
        // The fragment needs these extras because it reads the operator id from them; with no
        // extras getExtras returns null and the fragment has no arguments.
        planoFrag.setArguments(getIntent().getExtras());
        return planoFrag;
    }

    public static class PlanoFrag extends ListFragmentBase {

        private String idOperadora;
        /**
         * False until the first successful load; onCreateOptionsMenu adds the search item only
         * when this is true.
         */
        private boolean loaded = false;
        private CustomizacaoCliente customizacaoCliente;

        public PlanoFrag() {}

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            new AnalyticsHelper(getActivity()).trackScreen(R.string.planos);
            idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");
            init(inflater);
            mainView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_dark));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PlanoTO plano = (PlanoTO) parent.getAdapter().getItem(position);
                    // section headers have no id and are not selectable
                    if (plano.getId() != null) {
                        Intent data = new Intent();
                        data.putExtra("nmPlano", plano.getDescricao());
                        // idPlano carries the legacy code, not the id, so the caller receives the
                        // plan's name and that code.
                        data.putExtra("idPlano", plano.getCodigo_legado());
                        getActivity().setResult(RESULT_OK, data);
                        getActivity().finish();
                    }
                }
            });

            // With no connection the fetch is not started here, and waitConnection is called
            // instead.
            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                waitConnection();
            }
            // Required for onCreateOptionsMenu to be called, which is where the search item is
            // added once loaded is true.
            setHasOptionsMenu(true);
            return mainView;
        }

        private ProcessoPlano processo;
        @Override
        protected void refresh() {
            // Cancelling the previous task first means only the latest fetch can update the list,
            // since onPostExecute ignores cancelled tasks.
            if (processo != null) {
                processo.cancel(true);
            }
            processo = new Processo(getActivity(),customizacaoCliente,idOperadora);
            AsynctaskHelper.executeAsyncTask(processo, new Void[0]);
        }

        class Processo extends ProcessoPlano {

            public Processo(Context context, CustomizacaoCliente customizacaoCliente, String idOperadora) {
                super(context, customizacaoCliente, idOperadora);
            }

            protected void onPreExecute() {
                showProgress();
            }

            /**
             * Runs on the main thread after doInBackground, where success is false if fetching or
             * parsing threw. A cancelled task leaves the screen untouched.
             */
            protected void onPostExecute(final Boolean success) {
                if (!isCancelled()) {
                    if (!success) {
                        AlertDialogFragment alert = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                        // commitAllowingStateLoss keeps the commit from throwing if the fragment's
                        // state was already saved when the result arrives.
                        getFragmentManager().beginTransaction().add(alert, "AlertDialogFragment").commitAllowingStateLoss();
                    } else {
                        showListview();
                        // The row button opens the subplans screen with the whole PlanoTO and the
                        // operator id and leaves this screen open, unlike a row tap.
                        PlanoAdapter.OnClickPlanoListener onClickPlano = new PlanoAdapter.OnClickPlanoListener() {
                            @Override
                            public void onClickPlano(PlanoTO plano) {
                                Intent it = new Intent(getContext(), SubplanoActivity.class);
                                it.putExtra("idPlano",plano);
                                it.putExtra("OperadoraGuiaTO.PARAM",idOperadora);
                                startActivity(it);
                            }
                        };
                        PlanoAdapter adapter = new PlanoAdapter(getActivity(), itens, onClickPlano);
                        // Must be set before rows are created, since the adapter picks the row
                        // layout only when it inflates a row.
                        adapter.setShowButton(true);
                        listView.setAdapter(adapter);
                        loaded = true;
                        // Rebuilds the options menu so that the search item, skipped while loaded
                        // was false, now appears.
                        getActivity().invalidateOptionsMenu();
                    }
                }
            }
        }

        public void onDestroy() {
            super.onDestroy();
            // Cancels a running fetch so that its result is not applied after the fragment is
            // gone.
            if (processo != null) {
                processo.cancel(true);
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater mInflater) {
            super.onCreateOptionsMenu(menu, mInflater);
            if (loaded) {
                mInflater.inflate(R.menu.menu_search2, menu);
                SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
                MenuItem item = menu.findItem(R.id.search);
                SearchView searchView = (SearchView) item.getActionView();
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
                // Each change to the text filters the adapter. The cast relies on the adapter set
                // in onPostExecute being Filterable.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return true;
                    }
                    @Override
                    public boolean onQueryTextChange(String s) {
                        ((Filterable) listView.getAdapter()).getFilter().filter(s);
                        return true;
                    }
                });
            }
        }

        @Override
        protected int getLayout() {
            return R.layout.ly_listagem_pinned_only;
        }
    }

}
