/*
 * Shows the details of one authorization-request protocol. The activity hosts a single fragment
 * and hands it the launching intent's extras as arguments. The fragment reads the protocol, the
 * list of known statuses and the screen configuration from those arguments, then runs a background
 * task that fetches the protocol's details from a web service. The task keeps the response in a
 * field, and `onPostExecute` uses it to fill fixed labels and build rows for each group of request
 * fields. The progress view is shown while loading and swapped for the content only after a
 * successful fetch.
 */
package br.com.lannevio.solicitacaoautorizacao.detalhe;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.solicitacaoautorizacao.to.CadastroCampoRetorno;
import br.com.lannevio.solicitacaoautorizacao.to.ConfiguracaoAutorizacaoTO;
import br.com.lannevio.solicitacaoautorizacao.to.ProtocoloDetalheTO;
import br.com.lannevio.solicitacaoautorizacao.to.ProtocoloDetalheWrapper;
import br.com.lannevio.solicitacaoautorizacao.to.ProtocoloGrupoTO;
import br.com.lannevio.solicitacaoautorizacao.to.ProtocoloTO;
import br.com.lannevio.solicitacaoautorizacao.to.TodosStatusTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocoloDetalheActivity extends ContainerFragActivity {
    private String idOperadora;
    private CustomizacaoCliente customizacaoCliente;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Both fields are set before `super.onCreate`, so they are already available to anything
        // the base class runs during its own `onCreate`.
        customizacaoCliente = new CustomizacaoCliente(this);
        idOperadora = customizacaoCliente.getIdOperadora();

        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.detalhes);
    }

    @Override
    public Fragment getFragment() {

        // A null extras Bundle is replaced with an empty one, so the fragment always gets a
        // non-null arguments Bundle whose lookups simply return null for absent keys.
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            extras = new Bundle();

        Fragment frag = new DetailAtualzacaoCadastralFragment();
        frag.setArguments(extras);
        return frag;
    }


    /**
     * Fragment that loads and renders the protocol detail; its views, task and configuration are
     * all taken from the arguments set by `getFragment`.
     */
    public static class DetailAtualzacaoCadastralFragment extends ListFragmentBase {
        private final static String TAG = "DetalheSolicAutorizacao";
        private View viewPrincipal;
        private View viewProgress;
        private View viewContent;
        private Processo processo;
        private ProtocoloTO protocoloTO;
        private ConfiguracaoAutorizacaoTO configuracaoAutorizacao;
        private CustomizacaoCliente customizacaoCliente;

        private Map<String, CadastroCampoRetorno> data = new HashMap<String, CadastroCampoRetorno>();


        /**
         * Filled from the `ProtocoloStatus` argument; it is used to turn the numeric status of the
         * fetched item into a name, and is also forwarded unchanged to the history screen.
         */
        private List<TodosStatusTO> todosStatusTOList = new ArrayList<TodosStatusTO>();


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            protocoloTO = (ProtocoloTO) getArguments().getSerializable("ProtocoloTO");

            //Adiciona o Status para exibir a informação dinamicamente
            todosStatusTOList.addAll((List<TodosStatusTO>) getArguments().getSerializable("ProtocoloStatus"));
            configuracaoAutorizacao = (ConfiguracaoAutorizacaoTO) getArguments().getSerializable("ConfiguracaoAtualizacaoTO");
            customizacaoCliente = new CustomizacaoCliente(getActivity());

            // Inflated with `attachToRoot` false, because the fragment framework attaches the
            // returned view to the container itself.
            viewPrincipal = inflater.inflate(R.layout.ly_autorizacao_detalhe, container, false);
            viewProgress = viewPrincipal.findViewById(R.id.progress);
            viewContent = viewPrincipal.findViewById(R.id.content);


            // Loading starts each time the view is created; `refresh` is also the retry entry
            // point.
            refresh();

            return viewPrincipal;
        }

        @Override
        protected void refresh() {
            // The previous task is cancelled before a new one starts; its `onPostExecute` checks
            // `isCancelled` and returns, so only the newest task updates the screen.
            if (processo != null)
                processo.cancel(true);

            processo = new Processo();
            AsynctaskHelper.executeAsyncTask(processo);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling here makes a task still running after the fragment is gone skip its UI
            // work in `onPostExecute`.
            if (processo != null)
                processo.cancel(true);
        }


        private void fillFields(ProtocoloDetalheWrapper item) {
            // AQuery resolves every id below relative to `viewPrincipal`, the fragment's inflated
            // root.
            AQuery aq = new AQuery(viewPrincipal);
            aq.id(R.id.textview_tipo_guia).text(item.getTipoGuia());

            //Verifica se deve ocultar protocolo
            if (configuracaoAutorizacao.ocultarProtocolo())
                aq.id(R.id.layProtocolo).gone();

            aq.id(R.id.textview_protocolo).text(item.getProtocolo());

            String statusNome = "";
            for (TodosStatusTO status : todosStatusTOList) {
                // Ids are compared with ==; a missing status or one with no match leaves the label
                // empty rather than failing.
                if (item.getStatus() != null && item.getStatus() == status.getId()) {
                    statusNome = status.getNome();
                    break;
                }
            }

            aq.id(R.id.textview_status).text(statusNome);

            // Tapping the status area opens the history screen with the same protocol and status
            // list this fragment received.
            aq.id(R.id.layout_status).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HistoricoActivity.class);
                    intent.putExtra("ProtocoloTO", protocoloTO);
                    intent.putExtra("ProtocoloStatus", (Serializable) todosStatusTOList);
                    startActivity(intent);
                }
            });

            aq.id(R.id.textview_data_solicitacao).text(DataHelper.format(item.getData()));
            aq.id(R.id.textview_nome).text(item.getNome());

            // Only the exact value `t` is treated as the holder (showing the holder's registration
            // number); any other value, including null, is shown as a dependent with the item's
            // own number.
            if ("t".equals(item.getTipo())) {
                aq.id(R.id.textview_matricula).text(item.getMatriculaTitular());
                aq.id(R.id.textview_tipo).text(getString(R.string.titular));
            } else {
                aq.id(R.id.textview_matricula).text(item.getMatricula());
                aq.id(R.id.textview_tipo).text(getString(R.string.dependente));
            }

            // The observation text is only overwritten when it has content, so a blank observation
            // leaves whatever the layout already shows.
            if (StringHelper.isNotBlank(item.getObservacao()))
                aq.id(R.id.textview_observacao).text(item.getObservacao());

            List<ProtocoloGrupoTO> listProtocoloGrupoTO = item.getListProtocoloGrupoTO();

            // This lookup goes through the activity's whole view hierarchy rather than
            // `viewPrincipal`; every group header and field row below is appended to this
            // container.
            LinearLayout layout_solicitacao_enviada = (LinearLayout) getActivity().findViewById(R.id.layout_solicitacao_enviada);
            for (final ProtocoloGrupoTO protocoloGrupo : listProtocoloGrupoTO) {
                // Each group produces a section header with its name in upper case, followed by
                // one two-line row per detail field in that group.
                View viewGroup = LayoutInflater.from(getActivity()).inflate(R.layout.ly_item_listagem_1_linha_section_header, null);
                TextView titulo = (TextView) viewGroup.findViewById(R.id.textView1);
                titulo.setText(protocoloGrupo.getNome().toUpperCase());
                layout_solicitacao_enviada.addView(viewGroup);

                for (final ProtocoloDetalheTO detalhe : protocoloGrupo.getListProtocoloDetalheTO()) {
                    View viewProc = LayoutInflater.from(getActivity()).inflate(R.layout.ly_item_listagem_2_linhas_dividido, null);
                    TextView label = (TextView) viewProc.findViewById(R.id.textView1);
                    label.setText(detalhe.getLabel());
                    TextView valor = (TextView) viewProc.findViewById(R.id.textView2);

                    // A `file` field with a non-empty value holds a comma-separated list of
                    // attachments, and its row shows their count. For example, "a.jpg,b.jpg"
                    // splits into 2 entries. A trailing comma adds nothing, since `split` drops
                    // trailing empty strings, so "a.jpg," counts as 1.
                    if (detalhe.getTipo().equals("file") && (detalhe.getValor() != null && !detalhe.getValor().equals(""))) {
                        try {
                            String[] thumbnails = detalhe.getValor().split(",");
                            String num = String.valueOf(thumbnails.length);
                            valor.setText(getString(R.string.x_arquivos_anexos, num));
                            valor.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color));


                            // The whole row becomes clickable and opens the attachments screen
                            // with the raw comma-separated value.
                            viewProc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getContext(), AnexosActivity.class);
                                    intent.putExtra("br.com.lannevio.sendarquivo.retornoparam", detalhe.getValor());
                                    startActivity(intent);
                                }

                            });

                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    } else {
                        // Non-file fields and file fields without a value fall through to here; a
                        // blank value clears the text.
                        if (StringHelper.isBlank(detalhe.getValor())) {
                            valor.setText("");
                        } else {
                            String valorTxt = detalhe.getValor();
                            // The `cpf` class is matched case-sensitively, while `celular` below
                            // ignores case.
                            if ("cpf".equals(detalhe.getClasse()))
                                valorTxt = CPFCNPJHelper.formatarCpf(valorTxt);

                            if ("celular".equalsIgnoreCase(detalhe.getClasse())) {
                                // Only an 11-character number is reformatted. For example,
                                // "11987654321" becomes "(11) 98765-4321": the first 2 characters,
                                // then the next 5, then the rest. Other lengths are shown
                                // unchanged.
                                if (StringHelper.isNotBlank(valorTxt) && valorTxt.trim().length() == 11)
                                    valorTxt = "(" + valorTxt.substring(0, 2) + ") " + valorTxt.substring(2, 7)
                                            + "-" + valorTxt.substring(7);
                            }

                            valor.setText(valorTxt);
                        }
                    }

                    layout_solicitacao_enviada.addView(viewProc);
                }
            }


        }

        /**
         * The progress and content views toggle together, so exactly one of them is visible.
         */
        private void startLoading() {
            viewProgress.setVisibility(View.VISIBLE);
            viewContent.setVisibility(View.GONE);
        }

        private void finishLoading() {
            viewProgress.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
        }

        /**
         * Background fetch of the protocol detail. A `true` result means the call succeeded and
         * returned at least one item, which `onPostExecute` relies on before reading the first
         * element.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {
            /**
             * Written on the background thread and read in `onPostExecute`, which `AsyncTask` runs
             * on the UI thread after `doInBackground` returns.
             */
            private RetornoMensageriaWS<ProtocoloDetalheWrapper, CriticaMensageriaTO> retornoWS;

            public Processo() {
            }

            @Override
            protected void onPreExecute() {
                startLoading();
            }


            @Override
            protected Boolean doInBackground(Void... params) {

                try {
                    // When the device is offline, the task reports failure without a request,
                    // which leads to the retry dialog.
                    if (!FragmentExtended.isOnline(getActivity()))
                        return false;

                    final Date inicio = new Date();

                    String idOp = customizacaoCliente.getIdOperadora();
                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    // The parameterized Jackson type makes the response deserialize with
                    // `ProtocoloDetalheWrapper` as the data type and `CriticaMensageriaTO` as the
                    // critique type, instead of untyped maps.
                    JavaType type = mapper.getTypeFactory().constructParametricType(
                            RetornoMensageriaWS.class,
                            ProtocoloDetalheWrapper.class,
                            CriticaMensageriaTO.class);

                    // The request identifies the caller by hash and operator, and the protocol by
                    // the id taken from the `ProtocoloTO` argument.
                    Map<String, String> parametros = new HashMap<>();
                    parametros.put("mshash", customizacaoCliente.getMsHash());
                    parametros.put("id_operadora", idOp);
                    parametros.put("id_protocolo", protocoloTO.getIdProtocolo());

                    String servico = customizacaoCliente.getUrlBaseSolicitacaoAutorizacao() + "formulario/get_protocolo";
                    String json = new RequestHelper(getContext()).get(TAG, servico, parametros);
                    retornoWS = mapper.readValue(json, type);
                    RequestHelper.fakeDelay(inicio);

                    if (retornoWS == null) {
                        return false;
                    }

                    // A null or empty data list counts as a failure, so the success path can
                    // safely take the first item.
                    if (retornoWS.getData() == null || retornoWS.getData().isEmpty())
                        return false;


                } catch (final Exception e) {
                    LogHelper.log(e);
                    return false;
                }

                return true;

            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (isCancelled())
                    return;

                if (!result) {
                    // Retry simply calls `refresh`, which cancels this task and starts a fresh
                    // one.
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refresh();
                        }
                    };

                    AlertAndroid.showRetryDialog(getActivity(), onClickListener);
                    return;
                }

                // When the service answers with a false status, its critique messages are shown
                // and `finishLoading` is not called, so the progress view stays visible.
                if (retornoWS != null && !retornoWS.getStatus())
                    AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                else {
                    finishLoading();
                    // Only the first returned item is displayed; any further items are ignored.
                    ProtocoloDetalheWrapper item = retornoWS.getData().get(0);
                    fillFields(item);
                }
            }
        }
    }
}
