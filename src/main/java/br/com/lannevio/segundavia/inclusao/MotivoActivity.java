/*
 * Lets the user pick the reason for a duplicate request and, when that reason needs proof, attach
 * files before moving on to FormaEntregaActivity. MotivoFragment loads the reasons from the web
 * service in a background ProcessoMotivo task, then fills the list with a MotivoSegundaViaAdapter
 * whose radio buttons call back into the fragment. A tap on a row or on a radio button reaches
 * onClick, which stores the chosen reason in the adapter. onActivityResult stores the files
 * returned by SendActivity, and updateButton uses both to decide whether the continue button is
 * enabled.
 */
package br.com.lannevio.segundavia.inclusao;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.segundavia.MotivoTO;
import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.selecionaarquivo.SendActivity;
import br.com.lannevio.selecionaarquivo.SendArquivoConfig;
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

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MotivoActivity extends ContainerFragActivity {

    /**
     * Intent extra key under which the chosen files go to FormaEntregaActivity.
     */
    public static String ARQUIVO_PARAM = "ArquvioTOParam";

    @Override
    public String getActivityTitle() {
        return getString(R.string.motivo_da_solicitacao);
    }

    @Override
    public Fragment getFragment() {
        MotivoFragment fragment = new MotivoFragment();
        // The launching intent's extras become the fragment arguments, which is where the continue
        // button later reads GrupoFamiliaTOParam.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class MotivoFragment extends ListFragmentBase implements MotivoSelectListener {
        static final String TAG = "MotivoSegundaVia";

        private MotivoSegundaViaAdapter adapter;
        private View button;
        private LinearLayout layoutComprovante;
        private TextView textViewComprovante;
        // Request code for the attachment selection screen
        private final static int FILE_REQ_CODE = 101;
        /**
         * Null until SendActivity returns at least one file, and set back to null when it returns
         * none.
         */
        ArrayList<ArquivoTO> comprovantes ;
        private CustomizacaoCliente customizacaoCliente;
        /**
         * Becomes true on the first chosen reason; until then updateButton never reads the
         * adapter, which has not been created before the first load finishes.
         */
        private boolean selecionado;
        private ProcessoMotivo processo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            init(inflater);

            customizacaoCliente = new CustomizacaoCliente(getActivity());
            new AnalyticsHelper(getActivity()).trackScreen("Motivo Segunda Via");
            View view = View.inflate(getActivity(), R.layout.ly_item_header_warning_via, null);
            TextView textview = (TextView) view.findViewById(R.id.textview);
            textview.setText(R.string.motivo_segunda_via_title);
            // The header is passed as not selectable, so taps on it do not reach the item click
            // listener.
            listView.addHeaderView(view, null, false);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read from the list's own adapter, not the adapter field, because
                    // the header shifts every position by one and that adapter accounts for the
                    // header row.
                    MotivoTO motivoTO = (MotivoTO) parent.getAdapter().getItem(position);
                    onClick(motivoTO);
                }
            });

            button = mainView.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FormaEntregaActivity.class);
                    // Forwards the group received in the arguments to the next screen, along with
                    // the chosen reason and the files (null if none were chosen).
                    intent.putExtra("GrupoFamiliaTOParam", getArguments().getSerializable("GrupoFamiliaTOParam"));
                    intent.putExtra("motivo2ViaTOParam", adapter.getMotivoTOSelecionado());
                    intent.putExtra(ARQUIVO_PARAM, comprovantes);
                    startActivity(intent);
                }
            });
            layoutComprovante = mainView.findViewById(R.id.layout_comprovante);

            layoutComprovante.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets up the file selection screen; its result comes back in onActivityResult
                    // under FILE_REQ_CODE.
                    SendArquivoConfig argumentos = new SendArquivoConfig("com.example.cliente");
                    argumentos.setIdentityPoolId("us-east-1:00000000-0000-0000-0000-000000000000");
                    argumentos.setBucketName(customizacaoCliente.getAmazonBucket());
                    argumentos.setWarningText(getString(R.string.selecionar_imagem_documento));
                    argumentos.setEmptyText(getString(R.string.nenhum_arquivo_enviado));
                    Intent intent = new Intent(getActivity(), SendActivity.class);
                    intent.putExtra("br.com.lannevio.sendarquivo.param", argumentos);
                    startActivityForResult(intent, FILE_REQ_CODE);
                }
            });
            textViewComprovante = mainView.findViewById(R.id.textViewComprovante);
            boolean online = FragmentExtended.isOnline(getActivity());
            // Offline, the list is not loaded here and waitConnection is called instead.
            if (online) {
                refresh();
            } else {
                waitConnection();
            }

            // Nothing is selected yet, so this leaves the button at alpha 0.4 and disabled.
            updateButton();
            return mainView;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (resultCode == Activity.RESULT_OK && requestCode == FILE_REQ_CODE) {
                // An empty or missing list is handled like a cancelled choice: the label is reset
                // and comprovantes is cleared.
                ArrayList<ArquivoTO> fileUri = (ArrayList<ArquivoTO>) intent.getSerializableExtra("br.com.lannevio.sendarquivo.retornoparam");
                if (fileUri != null && fileUri.size() > 0) {
                    comprovantes = (fileUri);
                    // The count is passed twice, once to pick the plural form and once to fill its
                    // placeholder, so 3 files give the plural text with 3.
                    textViewComprovante.setText(getActivity().getResources().getQuantityString(R.plurals.arquivo_selecionado, comprovantes.size(), comprovantes.size()));
                } else {
                    textViewComprovante.setText(getString(R.string.selecionar_arquivos));
                    comprovantes = null;
                }
                updateButton();
            } else {
                // Results for other request codes, and for a cancelled file choice, go to the base
                // class unchanged.
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }

        @Override
        public void onClick(MotivoTO motivoTO) {
            // Choosing a reason without attachments hides the attachment row, but files chosen
            // earlier stay in comprovantes and are still sent on.
            selecionado = true;
            adapter.setMotivoTOSelecionado(motivoTO);
            adapter.notifyDataSetChanged();

            if(motivoTO.getTemAnexo() > 0) {
                layoutComprovante.setVisibility(View.VISIBLE);
            } else {
                layoutComprovante.setVisibility(View.GONE);
            }
            updateButton();
        }

        /**
         * Enables the button only when a reason is chosen, plus at least one file if that reason
         * has getTemAnexo() > 0. For example, a reason with getTemAnexo() 1 and no files gives
         * alpha 0.4 and a disabled button; after two files come back it gives alpha 1 and enabled.
         */
        private void updateButton() {
            if (selecionado && adapter.getMotivoTOSelecionado().getTemAnexo() > 0) {
                if (comprovantes != null) {
                    FieldHelper.setAlpha(button, 1f);
                    button.setEnabled(true);
                } else {
                    FieldHelper.setAlpha(button, 0.4f);
                    button.setEnabled(false);
                }
            } else {
                float f = selecionado ? 1f : 0.4f;
                FieldHelper.setAlpha(button, f);
                button.setEnabled(selecionado);
            }

        }

        @Override
        protected void refresh() {
            // Any earlier load is cancelled so only the newest task updates the screen;
            // onPostExecute checks isCancelled for this.
            if (processo != null) {
                processo.cancel(true);
            }
            processo = new ProcessoMotivo();
            AsynctaskHelper.executeAsyncTask(processo);
        }

        class ProcessoMotivo extends AsyncTask<Void, String, Boolean> {

            /**
             * Set in doInBackground, and read in onPostExecute only when that method returned
             * true.
             */
            private RetornoMensageriaWS<MotivoTO, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Connectivity is checked again on the worker thread; offline, the method
                    // returns false and the retry dialog is shown.
                    boolean online = FragmentExtended.isOnline(getActivity());
                    if (online) {
                        try {
                            Date inicio = new Date();


                            ObjectMapper mapper = ProcessoConfiguracao.mapper;
                            // Builds the generic type RetornoMensageriaWS<MotivoTO,
                            // CriticaMensageriaTO> so Jackson can deserialize the typed data and
                            // criticism lists.
                            JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, MotivoTO.class, CriticaMensageriaTO.class);

                            String idOperadora = customizacaoCliente.getIdOperadora();
                            Map<String, String> parametros = new HashMap<>();
                            parametros.put("id_operadora", idOperadora);
                            String msHash = customizacaoCliente.getMsHash();
                            parametros.put("mshash", msHash);
                            String url = customizacaoCliente.getUrlBaseSegundaVia() + "motivoSolicitacao/listar";
                            String responseBody = new RequestHelper(getActivity()).get("MotivoSegundaVia", url, parametros);
                            retornoWS = mapper.readValue(responseBody, javaType);
                            RequestHelper.fakeDelay(inicio);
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
            protected void onPostExecute(Boolean sucesso) {
                // Results are dropped once the task is cancelled, either by a newer refresh or by
                // onDestroy.
                if (!isCancelled()) {
                    if (!sucesso) {
                        AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                refresh();
                            }
                        });
                    } else {
                        // A false status shows the service's criticism messages, but the list is
                        // still shown with whatever data came back.
                        if (!retornoWS.getStatus()) AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                        showListview();
                        // A null or empty data list becomes an empty list, so the adapter never
                        // receives null.
                        List<MotivoTO> data = Collections.emptyList();
                        if (retornoWS.getData() != null && !retornoWS.getData().isEmpty()){
                            data = retornoWS.getData();
                        }

                        // A new adapter is made on every load; registering the fragment as
                        // listener is what lets radio clicks reach onClick.
                        adapter = new MotivoSegundaViaAdapter(getActivity(), data);
                        adapter.setMotivoSelectListener(MotivoFragment.this);
                        listView.setAdapter(adapter);
                    }

                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops a pending load so its onPostExecute does not touch a fragment that is being
            // destroyed.
            if (processo != null) {
                processo.cancel(true);
            }
        }

        @Override
        protected int getLayout() {
            return R.layout.ly_motivo_segunda_via;
        }
    }
}
