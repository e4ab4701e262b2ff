/*
 * Shows the status history of one card request. The activity hands its intent extras to Frag,
 * which reads the SegundaViaTO under SegundaViaTO.PARAM and, when online, runs ProcessoHistorico
 * to fetch the entries from "historico/listar" using the request's id. The result feeds
 * HistoricoSegundaViaAdapter; a failed call ends in a dialog that closes the screen, and a
 * server-side rejection shows the critique messages. As on the detail screen, the processo field
 * holds a single task, cancelled on each refresh and on destroy.
 */
package br.com.lannevio.segundavia.detalhe;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.segundavia.HistoricoSegundaViaTO;
import br.com.lannevio.segundavia.SegundaViaTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoricoSegundaViaActivity extends ContainerFragActivity {

    /**
     * Callers, such as the detail screen's status row, must put a SegundaViaTO under
     * SegundaViaTO.PARAM in the extras passed here.
     */
    @Override
    public Fragment getFragment() {
        Frag f = new Frag();
        f.setArguments(getIntent().getExtras());
        return f;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.historico);
    }

    public static class Frag extends ListFragmentBase {

        private static final String TAG = "HistoricoSegundaVia";

        /**
         * The running fetch, kept so refresh and onDestroy can cancel it.
         */
        private ProcessoHistorico processo;

        /**
         * Only its id is used, sent as the "id_solicitacao_cartao" parameter.
         */
        private SegundaViaTO segundaViaTO;

        private CustomizacaoCliente customizacaoCliente;

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            init(inflater);

            new AnalyticsHelper(getActivity()).trackScreen("Histórico Segunda Via");

            customizacaoCliente = new CustomizacaoCliente(getActivity());

            segundaViaTO = (SegundaViaTO) getArguments().getSerializable(SegundaViaTO.PARAM);

            // Offline, no request is made now and waitConnection is called instead.
            if (FragmentExtended.isOnline(getActivity()))
                refresh();
            else
                waitConnection();

            setHasOptionsMenu(true);

            return mainView;
        }

        @Override
        protected void refresh() {
            // Cancels any earlier fetch so its result cannot land after this newer one starts.
            if (processo != null)
                processo.cancel(true);

            processo = new ProcessoHistorico();
            AsynctaskHelper.executeAsyncTask(processo);
        }

        class ProcessoHistorico extends AsyncTask<String, String, Boolean> {

            private RetornoMensageriaWS<HistoricoSegundaViaTO, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected Boolean doInBackground(String... params) {
                try {

                    // Connectivity is checked again because it can drop before the task runs;
                    // false shows the same error dialog as a failed request.
                    if (!FragmentExtended.isOnline(getActivity())) {
                        return false;
                    }

                    // Start time of the request, handed to RequestHelper.fakeDelay once the
                    // response is read.
                    Date d = new Date();

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;

                    // The envelope type takes HistoricoSegundaViaTO as its data element, so each
                    // list entry is bound as one history entry.
                    JavaType ref = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class,
                            HistoricoSegundaViaTO.class, CriticaMensageriaTO.class);

                    Map<String, Object> par = new HashMap<>();
                    par.put("id_solicitacao_cartao", segundaViaTO.getId());

                    String url = customizacaoCliente.getUrlBaseSegundaVia() + "historico/listar";

                    retornoWS = mapper.readValue(new RequestHelper(getActivity())
                            .get(TAG, url, par), ref);

                    RequestHelper.fakeDelay(d);

                    return true;

                } catch (Exception e) {
                    // Any exception, from the network, parsing or a missing request, is logged and
                    // turned into false.
                    LogHelper.log(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A cancelled task leaves the views alone.
                if (isCancelled())
                    return;

                FragmentTransaction ft = getFragmentManager().beginTransaction();

                // With no history loaded, a non-cancelable dialog appears whose positive button
                // closes the activity; commitAllowingStateLoss lets it be added after the state
                // was saved.
                if (!result) {
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
                    alertDialogFragment.setCancelable(false);
                    alertDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    });
                    ft.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                    return;
                }

                // The server flagged an error: its critique messages are shown and the list is not
                // filled.
                if (retornoWS != null && !retornoWS.getStatus()) {
                    AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                    return;
                }

                showListview();

                // Passes the list to the adapter. If it is null, an empty list is passed instead,
                // so there are no items to display.
                List<HistoricoSegundaViaTO> lista = retornoWS.getData();
                fillFields(lista != null ? lista : new ArrayList<HistoricoSegundaViaTO>());
            }

        }

        /**
         * Unlike the detail screen there is no header; the adapter alone fills the list, one row
         * per history entry.
         */
        private void fillFields(List<HistoricoSegundaViaTO> lista) {
            listView.setHeaderDividersEnabled(false);
            listView.setFooterDividersEnabled(false);
            listView.setAdapter(new HistoricoSegundaViaAdapter(getActivity(), lista));
            listView.setSelector(android.R.color.transparent);
        }

        /**
         * Cancels a pending fetch so onPostExecute does not run against a destroyed fragment.
         */
        public void onDestroy() {
            super.onDestroy();

            if (processo != null)
                processo.cancel(true);
        }

    }

}
