/*
 * Shows the change history of one registration protocol as a list, loaded from a web service. Frag
 * reads the ProtocoloTO from its arguments, then refresh starts a Processo task. The task sends a
 * GET request with the carrier id, hash and protocol id, then parses the JSON into a
 * RetornoMensageriaWS. Back on the UI thread, a failure offers a retry, a false status shows the
 * critique messages, and otherwise the list is filled through HistoricoAdapter. The processo field
 * holds the running task, so a new refresh or onDestroy can cancel it.
 */
package br.com.lannevio.atualizacaocadastral.detalhe;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.atualizacaocadastral.to.ProtocoloTO;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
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

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoricoActivity extends ContainerFragActivity {
    @Override
    public Fragment getFragment() {
        Frag frag = new Frag();
        // Passes the launching intent's extras on, so that Frag can read the ProtocoloTO argument.
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.historico);
    }

    public static class Frag extends ListFragmentBase {
        private static final String TAG = "HistoricoCadastroNativo";
        /**
         * Set in onCreateView before the first refresh; the background task reads the hash and
         * base URL from it.
         */
        private CustomizacaoCliente customizacaoCliente;
        private Processo processo;
        private ProtocoloTO protocoloTO;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            init(inflater);
            new AnalyticsHelper(getActivity()).trackScreen("Histórico Cadastro Nativo");

            customizacaoCliente = new CustomizacaoCliente(getActivity());
            // Must be set before refresh. If it is absent, the task fails when it reads the
            // protocol id, and the retry dialog is shown.
            protocoloTO = (ProtocoloTO) getArguments().getSerializable("ProtocoloTO");

            refresh();
            setHasOptionsMenu(true);
            return mainView;
        }

        @Override
        protected void refresh() {
            // Cancels the earlier load so that its result is dropped by the isCancelled check in
            // onPostExecute.
            if (processo != null) {
                processo.cancel(true);
            }

            processo = new Processo();
            AsynctaskHelper.executeAsyncTask(processo, new String[0]);
        }

        private void fillFields(List<HistoricoTO> data) {
            listView.setHeaderDividersEnabled(false);
            listView.setFooterDividersEnabled(false);
            listView.setAdapter(new HistoricoAdapter(getActivity(), data));
            listView.setSelector(android.R.color.transparent);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (processo != null) {
                processo.cancel(true);
            }
        }

        /**
         * Returns true only when the device is online and the response was fetched and parsed;
         * retornoWS then holds the parsed reply.
         */
        class Processo extends AsyncTask<String, String, Boolean> {
            private RetornoMensageriaWS<HistoricoTO, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected Boolean doInBackground(String... arg0) {
                try {
                    // When offline, no request is made and false is returned, which leads to the
                    // retry dialog.
                    if (FragmentExtended.isOnline(getActivity())) {
                        Date inicio = new Date();

                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        // Builds the generic type RetornoMensageriaWS<HistoricoTO,
                        // CriticaMensageriaTO> so that Jackson deserializes the payload and the
                        // critique list with their element types.
                        JavaType type = mapper.getTypeFactory().constructParametricType(
                                RetornoMensageriaWS.class, HistoricoTO.class,
                                CriticaMensageriaTO.class);

                        String idOperadora = new CustomizacaoCliente(getContext()).getIdOperadora();
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("id_operadora", idOperadora);
                        params.put("mshash", customizacaoCliente.getMsHash());
                        params.put("id_protocolo", protocoloTO.getIdProtocolo());

                        // The history endpoint path is appended to the client's configured base
                        // URL for registration updates.
                        String url = customizacaoCliente.getUrlAtualizacaoCadastral() + "formulario/historico";
                        RequestHelper request = new RequestHelper(getActivity());
                        String json = request.get(TAG, url, params);

                        retornoWS = mapper.readValue(json, type);
                        RequestHelper.fakeDelay(inicio);
                        return true;
                    }
                } catch (Exception e) {
                    // Any failure in the request or in parsing is logged and reported as false.
                    LogHelper.log(e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(final Boolean success) {
                // A task cancelled by refresh or onDestroy leaves the UI alone, so a stale result
                // never replaces a newer one.
                if (isCancelled()) {
                    return;
                }

                getFragmentManager().beginTransaction();

                // There are three outcomes: a failed load offers a retry that calls refresh again,
                // a reply whose status is false shows its critiques, and any other reply shows the
                // list.
                if (!success) {
                    AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refresh();
                        }
                    });
                } else if (retornoWS != null && !retornoWS.getStatus()) {
                    AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                } else {
                    showListview();
                    // The parsed data list is handed straight to the adapter as its backing list.
                    fillFields(retornoWS.getData());
                }
            }

        }

    }

}
