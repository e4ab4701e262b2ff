/*
 * Lists the family-group members as single-choice rows. Once one is picked and the button pressed,
 * it asks the registration-update service whether that member may request an update, then opens
 * the update form. BeneficiarioActivity only hosts BeneficiarioFragment and hands its intent
 * extras over as fragment arguments. The fragment fills a BeneficiarioAdapter from
 * GrupoFamiliaDAO, gets row clicks back through BeneficiarioSelectListener and keeps the chosen
 * member in the adapter. The button runs Processo in the background; when the answer allows it,
 * the form opens directly or only after ProcessoFazReloginUsuarioSelecionado has reloaded the list
 * and reselected the member by matricula.
 */
package br.com.lannevio.atualizacaocadastral.inclusao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.atualizacaocadastral.to.ConfiguracaoAtualizacaoTO;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.ProcessoVerificaLogin;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.ListFragmentBase;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeneficiarioActivity extends ContainerFragActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setSubtitle(getString(R.string.etapa_1_de_2));
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.selecionar_usuario);
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = new BeneficiarioFragment();
        // The intent's extras become the fragment's arguments unchanged. onCreateView reads the
        // configuration from getArguments() without a null check, so the launching intent must
        // carry extras.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class BeneficiarioFragment extends ListFragmentBase implements BeneficiarioSelectListener {

        private CustomizacaoCliente customizacaoCliente;
        private BeneficiarioAdapter adapter;
        /**
         * True once a row has been chosen. It drives the button's alpha and enabled state, and
         * refresh resets it to false.
         */
        private boolean selecionado;
        private View button;
        /**
         * The running availability check, if any. Each button press replaces it, and onDestroy
         * cancels it.
         */
        private Processo processo;
        private ConfiguracaoAtualizacaoTO configuracaoAtualizacaoTO;
        private ProcessoFazReloginUsuarioSelecionado processoFazReloginUsuarioSelecionado;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            customizacaoCliente = new CustomizacaoCliente(getActivity());

            // May be null; getFamiliaList treats a null configuration as allowing dependents.
            this.configuracaoAtualizacaoTO = (ConfiguracaoAtualizacaoTO) getArguments().getSerializable("ConfiguracaoAtualizacaoTO");
            init(inflater);
            new AnalyticsHelper(getActivity()).trackScreen("Beneficiario Atualizacao Cadastral");

            final View header = View.inflate(getActivity(), R.layout.ly_item_header_atualizacao, null);
            TextView textView = header.findViewById(R.id.textview);
            textView.setText(R.string.beneficiario_atualizacao);

            // Passing false makes the header unselectable, so clicks on it never reach the item
            // listener.
            listView.addHeaderView(header, null, false);

            // After addHeaderView, parent.getAdapter() is the header-wrapping adapter, so position
            // counts the header row. getItem maps it back to the right member. Row clicks and
            // radio-button clicks both end in onClick.
            listView.setOnItemClickListener((parent, view, position, id) -> onClick((GrupoFamiliaTO) parent.getAdapter().getItem(position)));

            button = mainView.findViewById(R.id.button);
            button.setOnClickListener(v -> {
                // Any earlier check is cancelled before a new one starts, so only one Processo
                // result can act on the screen.
                if (FragmentExtended.isOnline(getActivity())) {
                    showProgress();
                    if (processo != null) {
                        processo.cancel(true);
                    }
                    processo = new Processo();
                    processo.execute();
                } else {
                    FragmentExtended.toastResource(getActivity(), R.string.offline);
                }
            });

            // When offline, the list is not loaded here; loading is left to the base class's
            // waitConnection.
            if (FragmentExtended.isOnline(getActivity())) {
                refresh();
            } else {
                waitConnection();
            }

            // The button starts disabled and dimmed (alpha 0.4) until onClick sets selecionado.
            // Each refresh clears the flag and disables the button again.
            updateButton();

            return mainView;
        }

        @Override
        public void onClick(GrupoFamiliaTO tipoPendente) {
            selecionado = true;
            adapter.setGrupoFamiliaTOSelecionado(tipoPendente);
            adapter.notifyDataSetChanged();
            updateButton();
        }

        /**
         * Needs button to be assigned, which is why refresh checks it for null before calling.
         */
        private void updateButton() {
            float alpha = selecionado ? 1f : .4f;
            FieldHelper.setAlpha(button, alpha);
            button.setEnabled(selecionado);
        }

        /**
         * Opens the form for the given member, choosing the activity class from the operator code.
         * When finalizaActivity is true, the host activity is finished too, so going back skips
         * this list.
         */
        protected void seleciona(GrupoFamiliaTO grupoFamiliaTOSelecionado, boolean finalizaActivity) {
            Intent intent = new Intent();

            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
            // A code that parseByCodigo cannot map gives null, which leads to the generic
            // FormularioActivity, the same as the default branch.
            OperadoraTP operadora = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());
            if (operadora != null) {
                switch (operadora) {
                    case CASSI:
                        try {
                            // The class is resolved by name at run time. If it cannot be loaded,
                            // the exception is logged and rethrown as a RuntimeException, which
                            // ends the click.
                            intent.setClass(
                                    getContext(), Class.forName("br.com.lannevio.cassi.atualizacaocadastral.inclusao.FormularioActivity")
                            );
                        } catch (Exception e) {
                            LogHelper.log(e);
                            throw new RuntimeException("Classe não encontrada");
                        }
                        break;
                    default:
                        intent.setClass(getActivity(), FormularioActivity.class);
                }
            } else {
                intent.setClass(getActivity(), FormularioActivity.class);
            }

            // The form reads the member under this key. The cast needs GrupoFamiliaTO to be
            // Parcelable.
            intent.putExtra("GrupoFamiliaTOParam", (Parcelable) grupoFamiliaTOSelecionado);
            startActivity(intent);

            if (finalizaActivity) {
                getActivity().finish();
            }
        }

        @Override
        protected void refresh() {
            // Each refresh builds a new adapter, so any previous selection is dropped from the
            // list and selecionado is cleared with it.
            adapter = new BeneficiarioAdapter(getActivity(), getFamiliaList());
            adapter.setBeneficiarioSelectListener(this);
            // Replacing the adapter also detaches the old one's selection from the list.
            listView.setAdapter(adapter);
            selecionado = false;
            if (button != null) {
                updateButton();
            }
        }

        /**
         * When the configuration forbids updating dependents, the list holds only the logged-in
         * member. Otherwise it holds every row from findAtivo, sorted by matricula, with the
         * titular moved to the front.
         */
        private List<GrupoFamiliaTO> getFamiliaList() {
            List<GrupoFamiliaTO> grupoFamiliaTOSItens = new ArrayList<>();
            if (this.configuracaoAtualizacaoTO != null && !this.configuracaoAtualizacaoTO.isPermiteAtualizarDependentes()) {
                grupoFamiliaTOSItens.add(new GrupoFamiliaDAO(getContext()).findLogado());
            } else {
                grupoFamiliaTOSItens = new GrupoFamiliaDAO(getContext()).findAtivo();
                // This is a string comparison, so "10" sorts before "9". For example, "003"
                // (titular), "001" and "002" sort to 001, 002, 003.
                Collections.sort(grupoFamiliaTOSItens, (o1, o2) -> o1.getMatricula().compareTo(o2.getMatricula()));
                // Move o titular para o início da lista
                int index = 0;
                int i = 0;
                // If several rows are titular, the last one wins. With none, index stays 0 and the
                // order is kept.
                for (GrupoFamiliaTO grupoFamiliaTO : grupoFamiliaTOSItens) {
                    if (grupoFamiliaTO.isTitular()) {
                        index = i;
                    }
                    i++;
                }
                if (index != 0) {
                    // This is a swap, not a shift. In the example above, 003 and 001 trade places,
                    // giving 003, 002, 001.
                    Collections.swap(grupoFamiliaTOSItens, 0, index);
                }

            }

            return grupoFamiliaTOSItens;
        }

        @Override
        public void onDestroy() {
            if (processo != null) {
                processo.cancel(true);
            }
            if (processoFazReloginUsuarioSelecionado != null) {
                processoFazReloginUsuarioSelecionado.cancel(true);
            }
            super.onDestroy();
        }

        /**
         * Asks the service whether the selected member may request an update. doInBackground
         * returns false when offline, when the reply parses to null, or on any exception. It
         * returns true otherwise and leaves the reply in retornoWS.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            /**
             * Read in onPostExecute only when doInBackground returned true, which is the only case
             * where it was set.
             */
            private RetornoMensageriaWS<Object, Object> retornoWS;

            public Processo() {
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                try {

                    // Connectivity is checked again because it may have changed between the click
                    // and the background run.
                    if (!FragmentExtended.isOnline(getActivity())) {
                        return false;
                    }

                    Date methodStart = new Date();

                    ObjectMapper mapper = ProcessoConfiguracao.mapper;
                    // The type is built as RetornoMensageriaWS<Object, Object>, so Jackson binds
                    // the generic parts as plain maps, lists and scalars.
                    final JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, Object.class, Object.class);

                    Map<String, String> parametros = new HashMap<>();
                    // The only query parameter is the matricula of the member held as selected in
                    // the adapter.
                    parametros.put("matricula", adapter.getGrupoFamiliaTOSelecionado().getMatricula());

                    String formulario = customizacaoCliente.getUrlAtualizacaoCadastral() + "formulario/pode_solicitar";
                    String json = new RequestHelper(getContext()).get("BeneficiarioFragment", formulario, parametros);

                    retornoWS = mapper.readValue(json, javaType);

                    if (retornoWS == null) {
                        return false;
                    }

                    RequestHelper.fakeDelay(methodStart);

                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }

                return true;
            }

            ;

            @Override
            protected void onPostExecute(final Boolean sucesso) {
                if (!isCancelled()) {

                    // There are three outcomes. A failure offers a retry that reloads the list,
                    // clearing the selection. A false status shows the service's message and
                    // restores the list. An allowed request goes on to relogin or straight to the
                    // form.
                    if (!sucesso) {
                        AlertAndroid.showRetryDialog(getActivity(), (d, w) -> {
                            refresh();
                        });
                    } else if (!retornoWS.getStatus()) {
                        AlertAndroid.showCriticaDialog(getContext(), retornoWS.getMensagem());
                        showListview();
                    } else {
                        if (customizacaoCliente.getAtualizacaoCadatralRequerRelogin()) {
                            if (processoFazReloginUsuarioSelecionado != null) {
                                processoFazReloginUsuarioSelecionado.cancel(true);
                            }
                            processoFazReloginUsuarioSelecionado = new ProcessoFazReloginUsuarioSelecionado(
                                    getActivity(), getChildFragmentManager());
                            // The relogin runs on the thread pool executor instead of AsyncTask's
                            // default serial one. The empty array means no users are passed in.
                            processoFazReloginUsuarioSelecionado.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new UsuarioTO[]{});
                        } else {
                            showListview();
                            // Chooses the class the same way as seleciona, but leaves this
                            // activity open.
                            Intent intent = new Intent();

                            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
                            OperadoraTP operadora = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());
                            if (operadora != null) {
                                switch (operadora) {
                                    case CASSI:
                                        try {
                                            intent.setClass(
                                                    getContext(), Class.forName("br.com.lannevio.cassi.atualizacaocadastral.inclusao.FormularioActivity")
                                            );
                                        } catch (Exception e) {
                                            LogHelper.log(e);
                                            throw new RuntimeException("Classe não encontrada");
                                        }
                                        break;
                                    default:
                                        intent.setClass(getActivity(), FormularioActivity.class);
                                }
                            } else {
                                intent.setClass(getActivity(), FormularioActivity.class);
                            }

                            intent.putExtra("GrupoFamiliaTOParam", (Parcelable) adapter.getGrupoFamiliaTOSelecionado());
                            startActivity(intent);
                        }
                    }

                    // Marks this finished task as cancelled; a later cancel from onDestroy then
                    // changes nothing.
                    cancel(true);
                }
            }

        }

        /**
         * Runs the ProcessoVerificaLogin login check with its own blocking progress dialog. On
         * success it reloads the list, picks up the fresh copy of the selected member and opens
         * the form. On failure it shows an alert fragment.
         */
        class ProcessoFazReloginUsuarioSelecionado extends ProcessoVerificaLogin {

            private ProgressDialog progress;

            public ProcessoFazReloginUsuarioSelecionado(Activity context, androidx.fragment.app.FragmentManager fragmentManager, FuncionalidadeTP funcionalidadeTP) {
                super(context, fragmentManager, funcionalidadeTP);
            }

            public ProcessoFazReloginUsuarioSelecionado(Activity context, androidx.fragment.app.FragmentManager fragmentManager, FuncionalidadeTP funcionalidadeTP, boolean alwaysExecute) {
                super(context, fragmentManager, funcionalidadeTP, alwaysExecute);
            }

            /**
             * Passes no functionality and alwaysExecute true, and hides the base class's default
             * loading view, because onPreExecute shows its own dialog.
             */
            private ProcessoFazReloginUsuarioSelecionado(Activity activity, androidx.fragment.app.FragmentManager fragmentManager) {
                super(activity, fragmentManager, null, true);
                this.setHideLoadDefault();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is created only once per task. It cannot be cancelled, so the user
                // waits for the relogin to finish.
                if (progress == null) {
                    progress = new ProgressDialog(activityExtended);
                    progress.setMessage("Aguarde, buscando as suas informações cadastrais");
                    progress.setCancelable(false);
                    progress.show();
                }
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {

                if (!isCancelled()) {

                    if (progress != null && progress.isShowing())
                        progress.dismiss();

                    showListview();

                    if (sucesso) {
                        // The existing adapter is refilled instead of calling refresh. refresh
                        // would build a new adapter, dropping the selection and resetting
                        // selecionado.
                        adapter.clear();
                        adapter.addAll(getFamiliaList());
                        adapter.notifyDataSetChanged();

                        // Matches by matricula, ignoring case, so the form gets the freshly loaded
                        // object. If nothing matches, the previous object stays selected.
                        // getFamiliaList runs a second DAO query here.
                        for (GrupoFamiliaTO grupoFamiliaTO : getFamiliaList()) {
                            if (grupoFamiliaTO.getMatricula().equalsIgnoreCase(adapter.getGrupoFamiliaTOSelecionado().getMatricula())) {
                                adapter.setGrupoFamiliaTOSelecionado(grupoFamiliaTO);
                            }
                        }

                        if (adapter.getGrupoFamiliaTOSelecionado() != null) {
                            Intent intent = new Intent();

                            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
                            OperadoraTP operadora = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());
                            if (operadora != null) {
                                switch (operadora) {
                                    case CASSI:
                                        try {
                                            intent.setClass(
                                                    getContext(), Class.forName("br.com.lannevio.cassi.atualizacaocadastral.inclusao.FormularioActivity")
                                            );
                                        } catch (Exception e) {
                                            LogHelper.log(e);
                                            throw new RuntimeException("Classe não encontrada");
                                        }
                                        break;
                                    default:
                                        intent.setClass(getActivity(), FormularioActivity.class);
                                }
                            } else {
                                intent.setClass(getActivity(), FormularioActivity.class);
                            }

                            intent.putExtra("GrupoFamiliaTOParam", (Parcelable) adapter.getGrupoFamiliaTOSelecionado());
                            startActivity(intent);
                        }

                    } else {
                        AlertDialogFragment fragment = AlertDialogFragment.newInstance(R.string.atencao, R.string.falha_informacoes_beneficiario);

                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, where a plain commit would throw.
                        fm.beginTransaction().add(fragment, "AlertDialogFragment").commitAllowingStateLoss();

                    }
                }

                cancel(true);
            }
        }

        @Override
        protected int getLayout() {
            return R.layout.ly_atualizacao_beneficiario;
        }
    }

}
