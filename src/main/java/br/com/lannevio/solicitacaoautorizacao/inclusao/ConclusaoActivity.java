/*
 * Submits a finished authorization request form to the server and shows the confirmation screen
 * with the returned protocol and request date. The activity hosts ConclusaoFragment and gives it
 * the intent extras. The fragment reads the member, form fields, guide type and configuration from
 * those extras, then runs Processo, which posts them and parses the reply into retornoWS.
 * Processo.onPostExecute then offers a retry, passes the server's critique list to AlertAndroid,
 * or reveals the content and calls fillFields. Both the back key and the button lead to
 * ProtocoloListActivity.
 */
package br.com.lannevio.solicitacaoautorizacao.inclusao;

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
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.solicitacaoautorizacao.lista.ProtocoloListActivity;
import br.com.lannevio.solicitacaoautorizacao.to.CadastroConfirmacaoTO;
import br.com.lannevio.solicitacaoautorizacao.to.ConfiguracaoAutorizacaoTO;
import br.com.lannevio.solicitacaoautorizacao.to.TipoGuiaTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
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

public class ConclusaoActivity  extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        return getString(R.string.concluido);
    }

    @Override
    public Fragment getFragment() {
        // The fragment gets the same extras as this activity's intent, so whichever screen starts
        // this activity must put every key that onCreateView reads.
        Fragment fragment = new ConclusaoFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar can return null when the theme has no action bar, so it is checked
        // before hiding.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never returns to the form; it always goes to the protocol
        // list.
        backToList();
    }

    public void backToList() {
        Intent intent = new Intent(this, ProtocoloListActivity.class);
        // With CLEAR_TOP, if a ProtocoloListActivity is already in the task, every activity above
        // it is finished, this one included; otherwise a new list is started on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public static class ConclusaoFragment extends FragmentExtended {
        final static String TAG = "ConclusaoSolicAutrizacao";
        /**
         * The task that posts the form. refresh replaces it, and it is cancelled in onDestroy.
         * Because the instance is retained, it and its resultado survive view recreation.
         */
        private Processo processo;
        private View progress;
        private TextView protocolo, data, labelProtocolo;
        private GrupoFamiliaTO grupoFamiliaTO;
        private CustomizacaoCliente customizacaoCliente;
        private TipoGuiaTO tipoGuia;
        /**
         * The form answers as a single string, sent unchanged as the campos parameter.
         */
        private String campos;
        private ConfiguracaoAutorizacaoTO configuracaoAutorizacao;
        private View contentView, button;

        public ConclusaoFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            View view = inflater.inflate(R.layout.ly_atualizacao_conclusao, null, false);

            new AnalyticsHelper(getActivity()).trackScreen("Conclusão Solicitação Autorização");

            // All four extras are expected to be present. grupoFamiliaTO, tipoGuia and
            // configuracaoAutorizacao are read later in the task and in fillFields without null
            // checks.
            grupoFamiliaTO = (GrupoFamiliaTO) getArguments().getSerializable("GrupoFamiliaTOParam");
            campos = (String) getArguments().getSerializable("FormularioActivityParam");
            tipoGuia = (TipoGuiaTO) getArguments().getParcelable("TipoGuiaTO");
            // Read under the key ConfiguracaoAtualizacaoTO, the same key TiposGuiaFragment uses
            // when it starts the form.
            configuracaoAutorizacao = (ConfiguracaoAutorizacaoTO) getArguments().getSerializable("ConfiguracaoAtualizacaoTO");

            protocolo = (TextView) view.findViewById(R.id.textview_protocolo);
            labelProtocolo = (TextView) view.findViewById(R.id.labelProtocolo);

            data = (TextView) view.findViewById(R.id.textview_data);
            progress = view.findViewById(R.id.progress);
            contentView = view.findViewById(R.id.main_content);
            button = view.findViewById(R.id.button);
            // The cast requires this fragment to be hosted by ConclusaoActivity.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ConclusaoActivity) getActivity()).backToList();
                }
            });

            // The request is sent when the first view exists. The progress view stays visible
            // until onPostExecute. The fragment and its task outlive a recreated view, so the form
            // is posted once; a result that came before the recreation is shown again.
            setRetainInstance(true);
            if (savedInstanceState == null) {
                refresh();
            } else if (processo != null && processo.resultado != null) {
                // resultado is also set after a failure, so in that case the retry dialog is shown
                // again instead of the content.
                processo.onPostExecute(processo.resultado);
            }

            return view;
        }

        /**
         * Cancelling the running task first means only the newest task reaches the body of
         * onPostExecute. THREAD_POOL_EXECUTOR keeps the task from queuing behind other AsyncTasks
         * on the default serial executor.
         */
        protected void refresh() {
            if (processo != null) {
                processo.cancel(true);
            }
            processo = new Processo();
            processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        /**
         * Both arguments may be null, since onPostExecute passes null, null when nothing was
         * parsed. Each field is filled only when its value is present; otherwise the layout's own
         * text stays. A protocol of 12345 is shown as #12345 unless the configuration hides both
         * the label and the value.
         */
        private void fillFields(CadastroConfirmacaoTO cadastrar_confirmarTO, Date dtRetorno) {

            if (cadastrar_confirmarTO != null && cadastrar_confirmarTO.getProtocolo() != null) {

                if(configuracaoAutorizacao.ocultarProtocolo()) {
                    labelProtocolo.setVisibility(View.GONE);
                    protocolo.setVisibility(View.GONE);
                } else {
                    protocolo.setText("#" + cadastrar_confirmarTO.getProtocolo());
                }
            }

            if (dtRetorno != null) {
                data.setText(getString(R.string.data_solicitacao__, DataHelper.format(dtRetorno)));
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (processo != null) {
                processo.cancel(true);
            }
        }

        /**
         * Posts the form off the main thread. The Boolean is true only when nothing threw; the
         * server's own verdict is retornoWS.getStatus().
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            private RetornoMensageriaWS<CadastroConfirmacaoTO, CriticaMensageriaTO> retornoWS;
            /**
             * Stays null until an uncancelled onPostExecute runs. onCreateView reads it to replay
             * the result on a new view.
             */
            private Boolean resultado;

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean sucesso = true;
                try {
                    // When offline, the task returns false without a request, which leads to the
                    // retry dialog.
                    if (!isOnline(getActivity())) {
                        return false;
                    }

                    // Taken before the request so that fakeDelay can measure the elapsed time
                    // afterwards.
                    Date timestamp = new Date(); // para o FakeDelay

                    String idOperadora = customizacaoCliente.getIdOperadora();

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;

                    UsuarioTO usuario = new UsuarioDAO(getContext()).findUsuario();
                    JavaType objectType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, CadastroConfirmacaoTO.class, CriticaMensageriaTO.class);

                    Map<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("mshash", customizacaoCliente.getMsHash());
                    parameters.put("id_operadora", idOperadora);
                    parameters.put("campos", campos);
                    parameters.put("matricula", usuario.getMatricula());
                    // Sends "t" when the selected member isTitular, otherwise "d".
                    parameters.put("tipo", grupoFamiliaTO.isTitular() ? "t" : "d");
                    parameters.put("nome", usuario.getNome());
                    parameters.put("tipo_guia", tipoGuia.getIdTipoGuia().toString());
                    // The holder's matricula comes from the local GrupoFamiliaDAO and is sent even
                    // when the member is the holder.
                    parameters.put("matricula_titular",  new GrupoFamiliaDAO(getContext()).findTitular().getMatricula());



                    // equipe_atendimento_cms is added only when the member carries a LoginTO;
                    // otherwise the key is left out.
                    LoginTO loginTO = grupoFamiliaTO.getLoginTO();
                    if (loginTO != null) {
                        parameters.put("equipe_atendimento_cms", loginTO.getEQUIPE_ATENDIMENTO_CMS());
                    }

                    String url = customizacaoCliente.getUrlBaseSolicitacaoAutorizacao() + "formulario/submit_formulario";
                    RequestHelper httpClient = new RequestHelper(getContext());
                    // Any failure here, including a body that does not parse as
                    // RetornoMensageriaWS, is caught below and turns the result to false.
                    String response = httpClient.post( TAG, url, parameters);
                    retornoWS = mapper.readValue(response, objectType);

                    // Reached only when the post and the parse succeed; a failure skips the delay.
                    RequestHelper.fakeDelay(timestamp);
                } catch (Exception e) {
                    sucesso = false;
                    LogHelper.log(e);
                }
                return sucesso;
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {
                if (isCancelled()) {
                    return;
                }
                // Stored before branching so that both success and failure can be replayed after
                // recreation.
                resultado = sucesso;

                if (!sucesso) {
                    AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refresh();
                        }
                    });
                    return;
                }

                // A reply whose status is false carries critiques instead of data. A true status,
                // or a body that parsed to null, shows the confirmation.
                if (retornoWS != null && !retornoWS.getStatus()) {
                    AlertAndroid.showCriticaDialogAndFinish(getActivity(), retornoWS.getCriticaList());
                } else {
                    progress.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);

                    if (retornoWS == null) {
                        fillFields(null, null);
                    } else {
                        // Only the first item of the data list is used; a true status is expected
                        // to come with at least one item.
                        fillFields(retornoWS.getData().get(0), retornoWS.getDtRetorno());
                    }
                }
            }
        }
    }
}
