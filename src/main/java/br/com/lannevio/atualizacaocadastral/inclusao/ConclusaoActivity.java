/*
 * Shows the screen that ends a registration-update form. The activity hosts ConclusaoFragment. The
 * fragment reads the family-group member and the serialized form fields from the intent extras,
 * then posts them on a background task. The task's result drives the screen: a failure opens a
 * retry dialog that starts a fresh task, server validation messages open a critique dialog, and
 * success hides the progress view and fills in the protocol number and request date. The fragment
 * is retained, so the task and its stored result outlive a recreated view, and both the button and
 * the back key return to the protocol list.
 */
package br.com.lannevio.atualizacaocadastral.inclusao;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.atualizacaocadastral.lista.ProtocoloListActivity;
import br.com.lannevio.atualizacaocadastral.to.CadastroConfirmacaoTO;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.TitularTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts a single ConclusaoFragment and sends both the back key and the fragment's button to the
 * same backToList navigation.
 */
public class ConclusaoActivity extends ContainerFragActivity {



    @Override
    public String getActivityTitle() {
        return getString(R.string.concluido);
    }

    @Override
    public Fragment getFragment() {
        ConclusaoFragment frag = new ConclusaoFragment();
        // Passing the intent extras through unchanged lets the fragment read GrupoFamiliaTOParam
        // and FormularioActivityParam exactly as the caller put them.
        frag.setArguments(getIntent().getExtras());


        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the activity has no action bar, so the check keeps
        // hide from throwing.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();


    }

    /**
     * Back never returns to the finished form; it goes to the list, just like the fragment's
     * button.
     */
    @Override
    public void onBackPressed() {
        backToList();
    }

    public void backToList() {
        Intent intent = new Intent(this, ProtocoloListActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing ProtocoloListActivity
        // in the task, so the completed form flow leaves the back stack instead of a second list
        // being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public static class ConclusaoFragment extends FragmentExtended {

        static final String TAG = "ConclusaoCadastroNativo";
        /**
         * Member whose data is being updated; it supplies the matricula, tipo and nome request
         * parameters.
         */
        private GrupoFamiliaTO grupoFamiliaTO;
        /**
         * Current submission task, kept so it can be cancelled on refresh or destroy and so its
         * result can be replayed after recreation.
         */
        private Processo processo;
        private CustomizacaoCliente customizacaoCliente;
        /**
         * Form fields already serialized by the form screen, sent unchanged as the campos
         * parameter.
         */
        private String campos;
        private TextView protocolo;
        private TextView data;
        private View progress;
        private View contentView;
        private View button;

        public ConclusaoFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            customizacaoCliente = new CustomizacaoCliente(getActivity());

            View layout = inflater.inflate(R.layout.ly_atualizacao_conclusao, null, false);
            // The screen is recorded under a fixed analytics name on every view creation,
            // including recreations.
            new AnalyticsHelper(getActivity()).trackScreen("Conclusão Atualizacao Cadastral");
            // A missing GrupoFamiliaTOParam leaves grupoFamiliaTO null, so the task throws inside
            // its try block and the user sees the retry dialog.
            grupoFamiliaTO = (GrupoFamiliaTO) getArguments().getSerializable("GrupoFamiliaTOParam");
            campos = (String) getArguments().getSerializable("FormularioActivityParam");
            protocolo = (TextView) layout.findViewById(R.id.textview_protocolo);
            data = (TextView) layout.findViewById(R.id.textview_data);
            progress = layout.findViewById(R.id.progress);
            // The view fields are reassigned on every onCreateView, so a task that finishes after
            // a recreation updates the new views.
            contentView = layout.findViewById(R.id.main_content);

            button = layout.findViewById(R.id.button);
            // The cast assumes the fragment is hosted by ConclusaoActivity, as getFragment above
            // does.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ConclusaoActivity) getActivity()).backToList();
                }
            });

            // The fragment and its task outlive a recreated view, so the form is posted once; a
            // result that came before the recreation is shown again on the new view.
            setRetainInstance(true);
            if (savedInstanceState == null)
                refresh();
            else if (processo != null && processo.resultado != null)
                processo.onPostExecute(processo.resultado);

            return layout;
        }

        /**
         * Cancels any task still running before starting a new one, so only the latest task
         * updates the screen.
         */
        protected void refresh() {
            if (processo != null)
                processo.cancel(true);
            processo = new Processo();
            // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of
            // queuing it behind them on the default serial executor.
            processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Each value is written only when present, and the layout's own texts stay otherwise. For
         * example, protocol 12345 is shown as #12345, and the date goes through DataHelper.format
         * into the data_solicitacao__ string.
         */
        private void fillFields(CadastroConfirmacaoTO confirmacao, Date dtEnvio) {
            if (confirmacao != null && confirmacao.getProtocolo() != null)
                protocolo.setText("#" + confirmacao.getProtocolo());
            if (dtEnvio != null)
                data.setText(getString(R.string.data_solicitacao__, DataHelper.format(dtEnvio)));


        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling on destroy keeps a late result from driving dialogs and views of a
            // fragment that is gone.
            if (processo != null)
                processo.cancel(true);

        }

        /**
         * Posts the form and parses the reply; true means a non-empty data list or the server's
         * validation messages came back, false covers offline, empty reply and any exception.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {
            /**
             * Parsed reply, set on the background thread and read in onPostExecute on the UI
             * thread.
             */
            private RetornoMensageriaWS<CadastroConfirmacaoTO, CriticaMensageriaTO> retornoWS;
            /**
             * Stays null until onPostExecute runs for a task that was not cancelled; onCreateView
             * uses it to tell a finished task from a running one.
             */
            private Boolean resultado;

            @Override
            protected Boolean doInBackground(Void... vs) {


                try {
                    // Being offline counts as failure, so the user gets the retry dialog and no
                    // request is sent.
                    if (!FragmentExtended.isOnline(getActivity()))
                        return false;
                    // Start time taken before the request and handed to RequestHelper.fakeDelay
                    // after a good reply.
                    Date dtVerstart = new Date();
                    String operadora = customizacaoCliente.getIdOperadora();

                    ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
                    // Builds the generic type RetornoMensageriaWS<CadastroConfirmacaoTO,
                    // CriticaMensageriaTO> so Jackson fills the data and critique lists with those
                    // element types rather than with plain maps.
                    JavaType javaType = objectMapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, new Class[]{CadastroConfirmacaoTO.class, CriticaMensageriaTO.class});

                    Map<String, String> params = new HashMap<>();
                    params.put("mshash", customizacaoCliente.getMsHash());
                    params.put("id_operadora", operadora);
                    params.put("campos", campos);
                    params.put("matricula", grupoFamiliaTO.getMatricula());
                    // t marks the holder and d a dependent, the same code that
                    // ProtocoloListAdapter tests for.
                    params.put("tipo", grupoFamiliaTO.isTitular() ? "t" : "d");
                    params.put("nome", grupoFamiliaTO.getNome());

                    // The holder's matricula is sent only when a holder is stored locally;
                    // otherwise the parameter is left out.
                    TitularTO titular = new GrupoFamiliaDAO(getContext()).findTitular();
                    if (titular!=null)
                        params.put("matricula_titular", titular.getMatricula());

                    // The endpoint path is appended directly to the configured base URL, with no
                    // separator added here.
                    String url = customizacaoCliente.getUrlAtualizacaoCadastral() + "formulario/submit_formulario";

                    // Any network or parsing error throws, is logged in the catch, and yields
                    // false.
                    retornoWS = objectMapper.readValue(new RequestHelper(getContext()).post(TAG, url, params), javaType);


                    // An empty data list counts as failure unless the status is false, which is
                    // why onPostExecute can safely read element 0.
                    if (retornoWS == null || retornoWS.getStatus() && (retornoWS.getData() == null || retornoWS.getData().isEmpty()))
                        return false;

                    RequestHelper.fakeDelay(dtVerstart);
                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }

                return true;
            }


            @Override
            protected void onPostExecute(Boolean ok) {

                // A cancelled task returns before storing resultado, so it is never replayed after
                // a recreation.
                if (isCancelled())
                    return;
                resultado = ok;

                // The retry button calls refresh, which replaces this task with a new one.
                if (!ok) {
                    AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refresh();
                        }
                    });
                } else {
                    // Status false is the server rejecting the form: its critique list is shown
                    // and the progress view stays visible.
                    if (retornoWS != null && !retornoWS.getStatus()) {
                        AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                    } else {

                        progress.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        if (retornoWS == null) {
                            fillFields(null, null);
                        } else {
                            fillFields(retornoWS.getData().get(0), retornoWS.getDtRetorno());
                        }
                    }
                }
            }
        }
    }
}
