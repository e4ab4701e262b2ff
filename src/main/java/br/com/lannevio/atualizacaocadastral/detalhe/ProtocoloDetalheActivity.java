/*
 * Shows the details of one registration-update protocol, fetched from the server. The activity
 * hosts a fragment and hands it its intent extras. The fragment reads a ProtocoloTO from those
 * extras and starts the Processo task. That task sends a GET to formulario/get_protocolo with
 * mshash, id_operadora and id_protocolo, then parses the JSON into a RetornoMensageriaWS. Back on
 * the UI thread, the task shows a retry dialog on failure and a critica dialog when the returned
 * status is false. Otherwise it hides the progress view and passes the first returned wrapper to
 * fillFields, which writes the fixed fields and builds one section per group with one row per
 * field.
 */
package br.com.lannevio.atualizacaocadastral.detalhe;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import br.com.lannevio.atualizacaocadastral.to.CadastroCampoRetorno;
import br.com.lannevio.atualizacaocadastral.to.ProtocoloDetalheTO;
import br.com.lannevio.atualizacaocadastral.to.ProtocoloDetalheWrapper;
import br.com.lannevio.atualizacaocadastral.to.ProtocoloGrupoTO;
import br.com.lannevio.atualizacaocadastral.to.ProtocoloTO;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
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
import com.bradebex.mobile.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocoloDetalheActivity extends ContainerFragActivity {

    private String idOperadora;
    private CustomizacaoCliente customizacaoCliente;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they already hold values while the base
        // class runs its own onCreate.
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
        // Extras are null when the activity is started without any, so an empty Bundle is used and
        // the fragment always gets a non-null arguments object.
        Bundle arg = getIntent().getExtras();
        if (arg == null) {
            arg = new Bundle();
        }
        Fragment fragment = new DetailAtualzacaoCadastralFragment();
        fragment.setArguments(arg);
        return fragment;
    }


    public static class DetailAtualzacaoCadastralFragment extends ListFragmentBase {

        private static final String TAG = "DetailAtualizacao";
        private View viewPrincipal, viewProgress, viewContent;
        private Processo processo;
        private ProtocoloTO protocoloTO;
        private Map<String, CadastroCampoRetorno> data = new HashMap<>();
        private CustomizacaoCliente customizacaoCliente;


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The protocol is expected under the key "ProtocoloTO"; its id is sent in the request,
            // and the same object is forwarded to HistoricoActivity.
            protocoloTO = (ProtocoloTO) getArguments().getSerializable("ProtocoloTO");
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            viewPrincipal = inflater.inflate(R.layout.ly_atualizacao_detalhe, null);
            viewProgress = viewPrincipal.findViewById(R.id.progress);
            viewContent = viewPrincipal.findViewById(R.id.content);
            // Loading starts as soon as the view exists; the content stays hidden behind the
            // progress view until a successful result arrives.
            refresh();
            return viewPrincipal;
        }

        @Override
        protected void refresh() {
            // Any task still running is cancelled first, so only the newest Processo applies its
            // result; a cancelled task also returns early from onPostExecute.
            if (processo != null) {
                processo.cancel(true);
            }
            processo = new Processo();
            AsynctaskHelper.executeAsyncTask(processo, new Void[]{});
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Under the AsyncTask contract a cancelled task gets onCancelled instead of
            // onPostExecute, so no result reaches the destroyed fragment.
            if (processo != null) {
                processo.cancel(true);
            }
        }


        /**
         * Writes the protocol header fields into the inflated view, then appends the dynamic group
         * and field rows to layout_solicitacao_enviada.
         */
        private void fillFields(ProtocoloDetalheWrapper wrapper) {
            AQuery aQuery = new AQuery(viewPrincipal);

            aQuery.id(R.id.textview_protocolo).text(wrapper.getProtocolo());
            aQuery.id(R.id.textview_status).text(wrapper.getStatusAsString());
            // Tapping the status area opens the protocol's history, passing along the ProtocoloTO
            // from the arguments rather than the wrapper.
            aQuery.id(R.id.layout_status).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), HistoricoActivity.class);
                    intent.putExtra("ProtocoloTO", protocoloTO);
                    startActivity(intent);
                }
            });
            aQuery.id(R.id.textview_data_solicitacao).text(DataHelper.format(wrapper.getData()));
            aQuery.id(R.id.textview_nome).text(wrapper.getNome());
            // Only the exact value "t" counts as titular and shows the titular's registration
            // number; any other value, including null, is shown as dependente with the
            // beneficiary's own number.
            if ("t".equals(wrapper.getTipo())) {
                aQuery.id(R.id.textview_matricula).text(wrapper.getMatriculaTitular());
                aQuery.id(R.id.textview_tipo).text(getString(R.string.titular));
            } else {
                aQuery.id(R.id.textview_matricula).text(wrapper.getMatricula());
                aQuery.id(R.id.textview_tipo).text(getString(R.string.dependente));
            }

            // Preencher a OBS.
            if (StringHelper.isNotBlank(wrapper.getObservacao())) {
                // The note is written only when it is non-blank; otherwise the view keeps whatever
                // text the layout gives it.
                aQuery.id(R.id.textview_observacao).text(wrapper.getObservacao());
            }


            //A parte dinâmica.
            List<ProtocoloGrupoTO> listProtocoloGrupoTO = wrapper.getListProtocoloGrupoTO();
            final LinearLayout layoutDinamico = getActivity().findViewById(R.id.layout_solicitacao_enviada);

            //For dos grupos
            for (ProtocoloGrupoTO protocoloGrupoTO : listProtocoloGrupoTO) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.ly_item_listagem_1_linha_section_header, null);
                TextView textView = v.findViewById(R.id.textView1);
                // Each group gets a header row with its name upper-cased, followed by that group's
                // field rows.
                textView.setText(protocoloGrupoTO.getNome().toUpperCase());
                layoutDinamico.addView(v);

                //For dos campos.
                for (final ProtocoloDetalheTO detalhe : protocoloGrupoTO.getListProtocoloDetalheTO()) {
                    View item = LayoutInflater.from(getActivity()).inflate(R.layout.ly_item_listagem_2_linhas_dividido, null);
                    TextView label = item.findViewById(R.id.textView1);
                    label.setText(detalhe.getLabel()); //Label do campo.
                    TextView txtvalor = item.findViewById(R.id.textView2);

                    //Verificar se o tipo é um file.
                    if (detalhe.getTipo().equals("file")) {

                        try {
                            String path = detalhe.getValor();
                            // The extension is the text after the last dot. For example,
                            // "docs/foto.scan.jpg" splits into ["docs/foto", "scan", "jpg"] and
                            // shows "1 <arquivo_anexo> (JPG)". A value with no dot shows in full.
                            String[] path2 = path.split("\\.");
                            int index = path2.length;
                            path = path2[index - 1];
                            txtvalor.setText("1 " + getString(R.string.arquivo_anexo) + " (" + path.toUpperCase() + ")");
                            txtvalor.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color));

                            //Colocar um onclick e abrir a Intent que abre o anexo.
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The stored value is treated as a URI and handed to
                                    // ACTION_VIEW; if no app can handle it, the error is only
                                    // logged.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(detalhe.getValor()));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Log.e(TAG, "No activity to open attachment", e);
                                    }
                                }
                            });

                        } catch (Exception e) {
                            // Any failure while building an attachment row, such as a null value,
                            // is logged. The row is still added at the end of the loop, with
                            // whatever text was set before the failure.
                            Log.e(TAG, e.getMessage());
                        }
                    } else {
                        String texto; //Utilizado para compor o valor 'texto'
                        if (StringHelper.isBlank(detalhe.getValor())) {
                            txtvalor.setText("");
                        } else {
                            texto = detalhe.getValor();

                            //verificar se deve formatar o cpf
                            if ("cpf".equals(detalhe.getClasse())) {
                                texto = CPFCNPJHelper.formatarCpf(texto);
                            }

                            if ("celular".equalsIgnoreCase(detalhe.getClasse())) {
                                // Only values whose trimmed length is 11 are formatted. For
                                // example, "11987654321" becomes "(11) 98765-4321" from substrings
                                // [0,2), [2,7) and [7,end); other lengths are shown unchanged.
                                if (StringHelper.isNotBlank(texto) && texto.trim().length() == 11) {
                                    texto = "(" + texto.substring(0, 2) + ") " + texto.substring(2, 7) + "-" + texto.substring(7);
                                }
                            }
                            txtvalor.setText(texto);
                        }
                    }
                    layoutDinamico.addView(item);
                }
            }
        }

        /**
         * Fetches and parses the protocol on a background thread; the parsed response is held in
         * retornoWS for onPostExecute.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            private RetornoMensageriaWS<ProtocoloDetalheWrapper, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                startLoading();
            }

            @SuppressWarnings("unchecked")
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // When offline, the task returns false, which leads to the retry dialog rather
                    // than an offline message.
                    if (!FragmentExtended.isOnline(getActivity())) {
                        return false;
                    }

                    Date init = new Date();
                    String idOperadora = customizacaoCliente.getIdOperadora();

                    // A parametric type is built so that Jackson binds the generic data and
                    // critica lists to ProtocoloDetalheWrapper and CriticaMensageriaTO.
                    JavaType type = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, ProtocoloDetalheWrapper.class, CriticaMensageriaTO.class);

                    String url;
                    Map<String, String> urlMap = new HashMap<String, String>();
                    urlMap.put("mshash", customizacaoCliente.getMsHash());
                    urlMap.put("id_operadora", idOperadora);
                    urlMap.put("id_protocolo", protocoloTO.getIdProtocolo());

                    url = customizacaoCliente.getUrlAtualizacaoCadastral()
                            + "formulario/get_protocolo";

                    RequestHelper requestHelper = new RequestHelper(getContext());
                    String jsonString = requestHelper.get(TAG, url, urlMap);


                    retornoWS = ProcessoConfiguracao.mapper.readValue(jsonString, type);

                    RequestHelper.fakeDelay(init);

                    // A missing or empty data list counts as failure. Such a response therefore
                    // shows the retry dialog even if it carries critica messages.
                    if (retornoWS == null || retornoWS.getData() == null || retornoWS.getData().isEmpty()) {
                        return false;
                    }
                } catch (Exception e) {
                    // Any exception from the request or from parsing is logged and reported as
                    // failure.
                    LogHelper.log(e);
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (isCancelled()) {
                    return;
                }

                if (!success) {
                    // Retrying calls refresh, which starts a fresh Processo.
                    AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refresh();
                        }
                    });
                } else {
                    //Verificar as críticas
                    if (retornoWS != null && !retornoWS.getStatus()) {
                        // When the server reports status false, its critica messages are shown and
                        // the fields are not filled.
                        AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                    } else {
                        finishLoading();
                        // Only the first wrapper in the data list is displayed.
                        fillFields(retornoWS.getData().get(0));
                    }
                }
            }
        }

        /**
         * The two helpers switch between the progress view and the content view; they touch only
         * visibility.
         */
        private void startLoading() {
            viewProgress.setVisibility(View.VISIBLE);
            viewContent.setVisibility(View.GONE);
        }

        private void finishLoading() {
            viewProgress.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
        }
    }

}
