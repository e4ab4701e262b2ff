/*
 * Loads a reimbursement's status history from the web service and shows it as a list. onCreateView
 * reads the Reembolso from its arguments, then either waits for a connection or calls refresh,
 * which starts a Processo task. The task shows progress and sends a GET to the history endpoint
 * with the reimbursement key and operator id. It parses the JSON into a RetornoListaComCriticaWS
 * of ReembolsoHistorico. Back on the main thread, the result becomes a failure alert, a
 * CriticaFrag holding the service's criticisms, or the list adapter. onDestroy cancels the task
 * last started.
 */
package br.com.lannevio.reembolsoextrato.detalhe.historico;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.reembolsoextrato.model.Reembolso;
import br.com.lannevio.reembolsoextrato.model.ReembolsoHistorico;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaWS;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoricoReembolsoFragment extends ListFragmentBase {

    /**
     * Holds the task most recently started by refresh, so onDestroy can cancel it.
     */
    private Processo processo;
    private Reembolso reembolso;
    private CustomizacaoCliente customizacaoCliente;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first, before listView and mainView are used below.
        init(inflater);
        customizacaoCliente = new CustomizacaoCliente(getActivity());
        // Both reembolso and customizacaoCliente are set before refresh, since the background task
        // reads them.
        reembolso = getArguments().getParcelable("Reembolso.PARAM");
        if (!FragmentExtended.isOnline(getActivity())) {
            waitConnection();
        } else {
            refresh();
        }

        listView.setSelector(android.R.color.transparent);

        return mainView;
    }

    @Override
    protected void refresh() {
        // Each call starts a new task and stores it in processo, replacing the previous reference.
        AsynctaskHelper.executeAsyncTask(processo = new Processo(), new String[]{});
    }

    class Processo extends AsyncTask<String, String, Boolean> {
        private RetornoListaComCriticaWS<ReembolsoHistorico> retornoWS;

        @Override
        protected void onPreExecute() {
            showProgress();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Connectivity is checked again because it may drop between refresh and execution.
                // If offline, the method returns false and the failure alert is shown.
                if (FragmentExtended.isOnline(getActivity())) {
                    try {
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        TypeFactory factory = mapper.getTypeFactory();
                        // The generic type is built at runtime because
                        // RetornoListaComCriticaWS.class alone cannot tell Jackson that the items
                        // are ReembolsoHistorico.
                        JavaType javaType = factory.constructParametricType(RetornoListaComCriticaWS.class, ReembolsoHistorico.class);

                        Map<String, String> parameters = new HashMap<String, String>();
                        parameters.put("chave_reembolso", reembolso.getChaveReembolso());
                        parameters.put("id_operadora", customizacaoCliente.getIdOperadora());

                        // The endpoint is the client's reimbursement base URL with
                        // "historico_reembolso" appended directly.
                        String string = customizacaoCliente.getUrlBaseExtratoReembolso() + "historico_reembolso";
                        String dadosWS = new RequestHelper(getActivity()).get(
                                "ProcessoHistoricoReembolso", string, parameters
                        );

                        // A request or parsing error falls to the outer catch, is logged, and
                        // yields false.
                        retornoWS = mapper.readValue(dadosWS, javaType);
                        return true;
                    } catch (UnknownHostException e) {
                        LogHelper.log(e);
                    }
                }
            } catch (Exception e) {
                LogHelper.log(e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // UI work is skipped once the task is cancelled or the fragment has no activity, since
            // the fragment manager and adapter need one.
            if (!isCancelled() && getActivity() != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (!result) {
                    // commitAllowingStateLoss lets the alert be added even after the activity
                    // saved its state, where commit would throw.
                    transaction.add(AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor), "AlertDialogFragment").commitAllowingStateLoss();
                } else {
                    // Starts as an empty list, so when criticisms are shown the list view gets an
                    // empty adapter.
                    List<ReembolsoHistorico> lista = Collections.emptyList();

                    // A false status means the service returned criticisms instead of data. They
                    // go to a CriticaFrag with criticaCloseActivityParam set to true.
                    if (retornoWS != null && !retornoWS.getStatus()) {
                        CriticaFrag criticaFrag = new CriticaFrag();
                        Bundle aBundle = new Bundle();
                        // The list is copied into an ArrayList, which is Serializable, so it can
                        // go into the Bundle.
                        aBundle.putSerializable("criticaTOList", new ArrayList<>(retornoWS.getCriticaList()));
                        aBundle.putBoolean("criticaCloseActivityParam", true);
                        criticaFrag.setArguments(aBundle);
                        getFragmentManager().beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
                    } else {
                        lista = retornoWS.getData();
                    }

                    showListview();
                    HistoricoReembolsoAdapter adapter = new HistoricoReembolsoAdapter(getActivity(), lista);
                    listView.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (processo != null) {
            // cancel(true) interrupts the background thread. AsyncTask then skips onPostExecute,
            // and the isCancelled check there covers any remaining race.
            processo.cancel(true);
        }
    }
}
