/*
 * Shows the status history of one reimbursement. The activity hosts a list fragment that takes the
 * ReembolsoTO from the intent extras, fetches its history from the reimbursement web service on a
 * background task, and fills the list with SituacaoAdapter. The fragment keeps the running task in
 * a field, so a refresh or onDestroy cancels it first. The task returns true only when the request
 * and the JSON parse succeed. The result then shows one of three things: a dialog that closes the
 * activity, a critique fragment when the service reports a false status, or the list.
 */
package br.com.lannevio.reembolsocms.detalhe;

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
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.reembolsocms.to.HistoricoTO;
import br.com.lannevio.reembolsocms.to.ReembolsoTO;
import br.com.lannevio.to.CriticaMensageriaTO;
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

public class SituacaoActivity extends ContainerFragActivity {

    @Override
    public Fragment getFragment() {
        // Forwards the launching intent's extras as fragment arguments; the fragment reads the
        // "ReembolsoTO" entry from them in onCreateView.
        Frag frag = new Frag();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.historico);
    }

    public static class Frag extends ListFragmentBase {
        private static final String TAG = "HistoricoReembolsoCMS";
        private CustomizacaoCliente customizacaoCliente;
        private ReembolsoTO reembolsoTO;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            init(inflater);

            new AnalyticsHelper(getActivity()).trackScreen("Histórico Reembolso CMS");
            customizacaoCliente = new CustomizacaoCliente(getActivity());

            // The arguments must hold a ReembolsoTO under this key; its id is sent as id_reembolso
            // in the request.
            reembolsoTO = (ReembolsoTO) getArguments().getSerializable("ReembolsoTO");

            // When offline at start, no request is made here and waitConnection is called instead.
            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                waitConnection();
            }

            setHasOptionsMenu(true);
            return mainView;
        }

        private Processo processo;

        @Override
        protected void refresh() {
            // Cancelling the previous task keeps one request in flight, and a cancelled AsyncTask
            // does not deliver its result through onPostExecute.
            if (processo != null)
                processo.cancel(true);
            processo = new Processo();
            AsynctaskHelper.executeAsyncTask(processo, new String[0]);
        }

        private void fillFields(List<HistoricoTO> objeto) {
            // Header and footer dividers are disabled, and the transparent selector leaves tapped
            // history rows unhighlighted.
            listView.setHeaderDividersEnabled(false);
            listView.setFooterDividersEnabled(false);

            listView.setAdapter(new SituacaoAdapter(getActivity(), objeto));
            listView.setSelector(android.R.color.transparent);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // Cancels an unfinished request so its result is not delivered to a fragment that is
            // being destroyed.
            if (null != processo)
                processo.cancel(true);
        }

        class Processo extends AsyncTask<String, String, Boolean> {
            /**
             * Written on the background thread in doInBackground and read in onPostExecute, which
             * AsyncTask runs on the main thread after doInBackground returns.
             */
            private RetornoMensageriaWS<HistoricoTO, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected Boolean doInBackground(String... args) {
                try {
                    // Connectivity is checked again because it can change between refresh() and
                    // the start of the background work.
                    if (FragmentExtended.isOnline(getActivity())) {
                        Date inicio = new Date();

                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        // Builds the type RetornoMensageriaWS<HistoricoTO, CriticaMensageriaTO>
                        // explicitly because generic arguments are erased at runtime and Jackson
                        // needs them to deserialize the envelope.
                        JavaType type = mapper.getTypeFactory().constructParametricType(
                                RetornoMensageriaWS.class,
                                HistoricoTO.class,
                                CriticaMensageriaTO.class);

                        String id_cliente = customizacaoCliente.getIdOperadora();
                        Map<String, String> mapParams = new HashMap<String, String>();
                        mapParams.put("id_operadora", id_cliente);
                        mapParams.put("mshash", customizacaoCliente.getMsHash());
                        mapParams.put("id_reembolso", String.valueOf(reembolsoTO.getIdReembolso()));

                        // URL
                        String url = customizacaoCliente.getUrlBaseReembolsoCMS()
                                + "historico/listar";

                        // REQUEST
                        String result = new RequestHelper(getActivity()).get(TAG, url,
                                mapParams);

                        // PARSE JSON
                        retornoWS = mapper.readValue(result, type);

                        RequestHelper.fakeDelay(inicio);

                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    LogHelper.log(e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A cancelled task leaves the screen untouched.
                if (!isCancelled()) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    if (!result) {
                        AlertDialogFragment dialog = AlertDialogFragment.newInstance(R.string.informacao,
                                R.string.falha_acesso_servidor);
                        // The dialog cannot be dismissed, so the user must press the positive
                        // button, which finishes the activity.
                        dialog.setCancelable(false);
                        dialog.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        });
                        // commitAllowingStateLoss lets the commit go through even when the task
                        // finishes after the activity's state was saved.
                        ft.add(dialog, "AlertDialogFragment").commitAllowingStateLoss();
                    } else {
                        // A false status means the service sent critiques instead of data; they go
                        // to CriticaFrag with criticaCloseActivityParam set to true.
                        if (retornoWS != null && retornoWS.getStatus() == false) {
                            Fragment fragCritica = CriticaFrag.getInstance(retornoWS.getCriticaList());
                            Bundle criticaArgs = new Bundle();
                            criticaArgs.putSerializable("criticaCloseActivityParam", true);
                            fragCritica.setArguments(criticaArgs);
                            getFragmentManager().beginTransaction().add(fragCritica, null)
                                    .commitAllowingStateLoss();
                        } else {
                            showListview();
                            fillFields(retornoWS.getData());
                        }
                    }
                }
            }
        }
    }
}
