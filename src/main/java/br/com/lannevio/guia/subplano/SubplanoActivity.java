/*
 * Screen listing the sub-plans of a selected plan. The activity takes its title from the customer
 * customization and hosts a list fragment that receives the launch intent's extras as its
 * arguments. The fragment starts a download task when online, cancelling any earlier one first.
 * Its inner task subclass shows either an error dialog or the filled list once the download ends.
 */
package br.com.lannevio.guia.subplano;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.guia.plano.PlanoAdapter;
import br.com.lannevio.to.PlanoTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.bradebex.mobile.R;

public class SubplanoActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        return customizacaoCliente.getTituloSubplano();
    }

    @Override
    public Fragment getFragment() {
        SubplanoFrag frag = new SubplanoFrag();
        // Passing the intent extras through is what gives the fragment its operator id and plan.
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    public static class SubplanoFrag extends ListFragmentBase {

        private CustomizacaoCliente customizacaoCliente;

        private ProcessoSubplano processo;

        private String idOperadora;
        private PlanoTO planoTO;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The up button is shown with a close icon. Tapping it finishes the activity in
            // onOptionsItemSelected.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_clear);
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                getActivity().finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            customizacaoCliente = new CustomizacaoCliente(getActivity());

            AnalyticsHelper analyticsHelper = new AnalyticsHelper(getActivity());
            analyticsHelper.trackScreen(R.string.subplanos);

            // Runs before mainView and listView are touched below.
            init(inflater);

            // The plan arrives as a serialized PlanoTO under the key idPlano, and the operator id
            // under OperadoraGuiaTO.PARAM.
            idOperadora = getArguments().getString("OperadoraGuiaTO.PARAM");
            planoTO = (PlanoTO) getArguments().getSerializable("idPlano");

            mainView.setBackgroundColor(getResources().getColor(android.R.color.white));
            listView.setDividerHeight(0);
            listView.setDrawSelectorOnTop(false);
            listView.setSelector(android.R.color.transparent);

            // When offline, waitConnection is called instead of loading.
            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                waitConnection();
            }

            setHasOptionsMenu(true);

            return mainView;
        }

        @Override
        protected void refresh() {
            // Only one download runs at a time. A running task is cancelled before a new one
            // starts, and the isCancelled check then makes the old task ignore its result.
            if (processo != null) processo.cancel(true);
            processo = new Processo(getActivity(), customizacaoCliente, idOperadora, planoTO);
            AsynctaskHelper.executeAsyncTask(processo);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling here keeps a late result from touching a destroyed fragment.
            if (processo != null) processo.cancel(true);
        }

        @Override
        protected int getLayout() {
            return R.layout.ly_listagem_pinned_only;
        }

        class Processo extends ProcessoSubplano {

            public Processo(final Context context, final CustomizacaoCliente customizacaoCliente, final String idOperadora, final PlanoTO planoTO) {
                super(context, customizacaoCliente, idOperadora, planoTO);
            }

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                // A task that was replaced or cancelled on destroy must not update the screen.
                if (isCancelled()) return;

                if (!success) {
                    AlertDialogFragment frag = AlertDialogFragment.newInstance(
                            R.string.informacao, R.string.erro_na_busca);
                    // commitAllowingStateLoss lets the dialog be added even if the fragment's
                    // state was already saved while the download ran.
                    getFragmentManager().beginTransaction().add(frag, "AlertDialogFragment").commitAllowingStateLoss();
                } else {
                    showListview();

                    PlanoAdapter adapter = new PlanoAdapter(getActivity(), itens);
                    // The sub-plan list shows the plan rows without the adapter's button.
                    adapter.setShowButton(false);
                    listView.setAdapter(adapter);
                    // Rebuilds the options menu now that the items are shown.
                    getActivity().invalidateOptionsMenu();
                }
            }
        }
    }

}
