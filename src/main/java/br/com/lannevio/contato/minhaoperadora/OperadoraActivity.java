/*
 * Shows the operator details screen as a fragment inside a container activity. When offline, the
 * fragment shows the cached record, or a dialog when nothing is cached. When online, it runs
 * Processo, which loads without a progress dialog, then stores the result, rebuilds the adapter
 * and shows the list. The task is cancelled on destroy, and a cancelled task leaves the UI alone.
 * A logo is added as a header above the rows.
 */
package br.com.lannevio.contato.minhaoperadora;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.contato.ProcessoOperadora;
import br.com.lannevio.persistencia.dao.OperadoraDAO;
import br.com.lannevio.persistencia.po.OperadoraPO;
import br.com.lannevio.to.OperadoraTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.bradebex.mobile.R;

public class OperadoraActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(getContext()).getLabelMinhaOperadora();
    }

    @Override
    public Fragment getFragment() {
        return new MinhaOperadoraFrag();
    }

    public static class MinhaOperadoraFrag extends ListFragmentBase {
        private Processo processo;
        private OperadoraTO operadoraTO;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            new AnalyticsHelper(getActivity()).trackScreen(R.string.minha_operadora);
            init(inflater);
            // Offline, no request is made and only the local cache is used.
            if (!FragmentExtended.isOnline(getActivity())) {
                OperadoraPO o = new OperadoraDAO(getActivity()).find();
                if (o == null) {
                    AlertAndroid.showConfirmDialogAndFinish(getActivity(), R.string.informacao, R.string.nao_foi_possivel_buscar_dados_pela_internet);
                } else {
                    operadoraTO = o.getOperadoraTO();
                    showListview();
                    refresh();
                }
            } else {
                // Cancels a task from an earlier view creation so only one request delivers its
                // result to this fragment.
                if (processo != null) {
                    processo.cancel(true);
                }
                processo = new Processo(getActivity());
                // Runs on the thread pool rather than the default serial executor, so other queued
                // tasks cannot delay it.
                processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            return mainView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (processo != null) {
                processo.cancel(true);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            final ImageView logo = new ImageView(getContext());
            logo.setImageResource(R.drawable.logo_login);
            listView.setHeaderDividersEnabled(true);
            // The header is not selectable, so taps on the logo do not reach the adapter's click
            // handling.
            listView.addHeaderView(logo, null, false);
        }

        @Override
        protected void refresh() {
            // A new adapter is built on each refresh because the adapter fixes its rows from
            // operadoraTO when it is constructed.
            final MinhaOperadoraAdapter adapter = new MinhaOperadoraAdapter(getActivity(), operadoraTO);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(adapter);
        }

        class Processo extends ProcessoOperadora {

            public Processo(Context context) {
                super(context);
            }

            @Override
            protected void onPostExecute(OperadoraTO operadoraTO) {
                // Results of a task cancelled in onDestroy or by a newer task are discarded.
                if (!isCancelled()) {
                    if (operadoraTO == null) {
                        // The builder is only created when the progress dialog is shown
                        if (builder == null) {
                            builder = new AlertDialog.Builder(context);
                        }
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setMessage(getResources().getString(R.string.erro_na_busca));
                        builder.setPositiveButton(R.string.ok, null);
                        builder.create().show();
                    } else {
                        // Kept in the fragment so later refresh calls build the adapter from this
                        // record.
                        MinhaOperadoraFrag.this.operadoraTO = operadoraTO;
                        refresh();
                        showListview();
                    }
                }
            }

            @Override
            public boolean getShowProgress() {
                // No progress dialog here, so builder stays null until the error branch creates
                // it.
                return false;
            }
        }
    }
}
