/*
 * Shows the opening screen of a new reimbursement request: the titular's name, registration, phone
 * and email from the local database, an optional presentation text from stored configuration, and
 * a button that leads to the next step. While the local data is filled in, a background task asks
 * the reimbursement server whether the logged member has accepted the terms of use. A successful
 * answer shows the content and the button and stores the acceptance flag. That flag decides
 * whether the button opens the reimbursement-type screen or the terms screen. A failed answer
 * shows a blocking dialog that closes the activity.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.content.DialogInterface;
import android.content.Intent;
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
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.reembolsocms.ConfiguracaoReembolsoPrefs;
import br.com.lannevio.reembolsocms.to.ConfiguracaoTO;
import br.com.lannevio.reembolsocms.to.HistoricoTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.TitularTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.bradebex.mobile.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ApresentacaoActivity extends ContainerFragActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.nova_solicitacao);
    }

    @Override
    public Fragment getFragment() {
        // Intent extras are null when the activity is started without any; an empty Bundle keeps
        // the fragment's arguments non-null.
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        Fragment f = new ApresentacaoFragment();
        f.setArguments(args);
        return f;
    }

    public static class ApresentacaoFragment extends ListFragmentBase {
        /**
         * Passed to RequestHelper.get together with the URL and the query parameters of the status
         * request.
         */
        private final static String TAG = "ApresentacaoReembolsoCMS";

        /**
         * Only one status check is meant to run at a time: refresh cancels the previous task
         * before starting a new one, and onDestroy cancels the last one.
         */
        private Processo processo;
        private View viewPrincipal, progress, content, button;
        /**
         * Set from the server status only after a successful check; until then it stays false, so
         * a click leads to the terms screen.
         */
        private boolean aceitouTermos = false;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            viewPrincipal = inflater.inflate(R.layout.ly_reembolsocms_apresentacao, null);
            progress = viewPrincipal.findViewById(R.id.progress);
            content = viewPrincipal.findViewById(R.id.content);

            button = viewPrincipal.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation happens only when this online check passes, and the target
                    // depends on the flag stored by the last successful check.
                    if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                        if (aceitouTermos) {
                            startActivity(new Intent(getActivity(), TipoReembolsoActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), TermosActivity.class));
                        }
                    }
                }
            });

            // Offline, neither the status check nor the local fields are loaded; only a toast is
            // shown.
            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                FragmentExtended.toastResource(getActivity(), R.string.offline);
            }

            return viewPrincipal;
        }

        @Override
        protected void refresh() {
            // A cancelled task does not apply its result, so an older, slower response cannot
            // overwrite the flag or raise a dialog after a newer check has started.
            if (processo != null) processo.cancel(true);
            processo = new Processo();
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // All four fields start as the not-informed text; phone and email keep it when the
            // titular's value is blank, while name and registration are copied as they are
            // whenever a titular exists.
            String nome = getString(R.string.nao_informado);
            String matricula = nome;
            String telefone = nome;
            String email = nome;

            TitularTO titular = new GrupoFamiliaDAO(getContext()).findTitular();
            if (titular != null) {
                nome = titular.getNome();
                matricula = titular.getMatricula();

                if (StringHelper.isNotBlank(titular.getTelefone())) {
                    telefone = titular.getTelefone();
                }

                if (StringHelper.isNotBlank(titular.getEmail())) {
                    email = titular.getEmail();
                }
            }

            AQuery aq = new AQuery(viewPrincipal);
            aq.id(R.id.textview_nome).text(nome);
            aq.id(R.id.textview_matricula).text(matricula);
            aq.id(R.id.textview_telefone).text(telefone);
            aq.id(R.id.textview_email).text(email);

            ConfiguracaoTO configuracaoTO = ConfiguracaoReembolsoPrefs.get(getActivity());
            if (configuracaoTO != null) {
                String texto = configuracaoTO.getTextoApresentacaoReembolso();
                // A missing or whitespace-only text leaves whatever the layout already shows in
                // that view.
                if (texto != null && !texto.trim().isEmpty()) {
                    aq.id(R.id.textview_texto_apresentacao_reembolso_content)
                            .text(texto);
                }
            }
        }

        private void startLoading() {
            progress.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }

        /**
         * The only place that makes the button visible, so it appears after a successful status
         * check.
         */
        private void finishLoading() {
            progress.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling here keeps a response that arrives after the fragment is gone from
            // touching its views or fragment manager.
            if (processo != null) {
                processo.cancel(true);
            }
        }

        class Processo extends AsyncTask<String, String, Boolean> {
            /**
             * Written on the background thread and read in onPostExecute only when doInBackground
             * returned true.
             */
            private RetornoMensageriaWS<HistoricoTO, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                startLoading();
            }

            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    // If the device is offline at this point, the task returns false and the
                    // failure dialog is shown.
                    if (FragmentExtended.isOnline(getActivity())) {
                        Date date = new Date();

                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        TypeFactory typeFactory = mapper.getTypeFactory();
                        JavaType type = typeFactory.constructParametricType(RetornoMensageriaWS.class, String.class, CriticaMensageriaTO.class);

                        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
                        String idOperadora = customizacaoCliente.getIdOperadora();
                        GrupoFamiliaTO grupoFamiliaTO = new GrupoFamiliaDAO(getContext()).findLogado();

                        Map<String, String> params2 = new HashMap<>();
                        params2.put("id_operadora", idOperadora);
                        params2.put("mshash", customizacaoCliente.getMsHash());
                        // A null logged member makes this line throw, and the catch below turns
                        // that into a false result.
                        params2.put("matricula_beneficiario", grupoFamiliaTO.getMatricula());

                        String url = customizacaoCliente.getUrlBaseReembolsoCMS() + "termoUso/verificaAceiteTermoUso";
                        String json = new RequestHelper(getActivity()).get(TAG, url, params2);
                        // Any request or parsing exception also ends in the catch, giving false
                        // and the failure dialog.
                        retornoWS = mapper.readValue(json, type);

                        // Receives the time captured before the request started.
                        RequestHelper.fakeDelay(date);

                        return true;
                    }
                } catch (Exception e) {
                    LogHelper.log(e);
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean res) {
                // A cancelled task leaves the screen as it is.
                if (!isCancelled()) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    if (!res) {
                        AlertDialogFragment dialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
                        // Not cancelable, and confirming finishes the activity, so the user does
                        // not stay on a screen whose content was never shown.
                        dialog.setCancelable(false);
                        dialog.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        });
                        // commitAllowingStateLoss lets the dialog be added even if the activity
                        // state was saved while the request was running.
                        ft.add(dialog, "AlertDialogFragment").commitAllowingStateLoss();
                    } else {
                        finishLoading();
                        // The server's status becomes the flag that picks the button's target
                        // screen.
                        aceitouTermos = retornoWS.getStatus();
                    }
                }
            }
        }
    }
}
