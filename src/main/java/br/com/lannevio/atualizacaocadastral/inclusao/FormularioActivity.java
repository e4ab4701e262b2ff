/*
 * Shows a registration-update form whose groups and fields come from a server, validates the
 * answers and passes them to a confirmation screen. The activity only hosts FormularioFragment and
 * hands it the intent extras as its arguments. The fragment's Processo task downloads the form
 * definition, and buildFragment then inflates one row per field and registers a
 * CadastroCampoRetorno for each in the data map, which every later step reads and writes. Select,
 * file, state and city fields get their values from a dialog or a picker activity whose result
 * comes back through onActivityResult, and a CEP field starts ProcessoCEP to fill the address
 * fields of its group. acaoSalvar checks every entry, then serializes the map and starts
 * ConclusaoActivity.
 */
package br.com.lannevio.atualizacaocadastral.inclusao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.atualizacaocadastral.to.CadastroCampoRetorno;
import br.com.lannevio.atualizacaocadastral.to.CadastroCampoTO;
import br.com.lannevio.atualizacaocadastral.to.CadastroGrupoTO;
import br.com.lannevio.atualizacaocadastral.to.CadastroOpcaoTO;
import br.com.lannevio.atualizacaocadastral.to.CadastroWrapper;
import br.com.lannevio.atualizacaocadastral.to.CampoObrigatorioTO;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.selecionaarquivo.SendActivity;
import br.com.lannevio.selecionaarquivo.SendArquivoConfig;
import br.com.lannevio.to.CepTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.widget.FooterButton;
import br.com.lannevio.util.widget.estadoscidades.CidadeTO;
import br.com.lannevio.util.widget.estadoscidades.EstadoCidadeActivity;
import br.com.lannevio.util.widget.estadoscidades.EstadoTO;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Container whose only content is the form fragment. The launching intent must carry the
 * beneficiary object under the key GrupoFamiliaTOParam, because getFragment forwards the intent
 * extras as the fragment's arguments.
 */
public class FormularioActivity extends ContainerFragActivity {

    /**
     * Intent extra key under which acaoSalvar passes the serialized answers to ConclusaoActivity.
     */
    public static final String PARAM = "FormularioActivityParam";

    /**
     * Request codes that let the single onActivityResult callback tell the file picker, state
     * picker and city picker results apart.
     */
    private static final int FILE_REQ_CODE = 101;
    private static final int ESTADOS_CIDADES_REQ_CODE = 102;
    private static final int CIDADES_REQ_CODE = 103;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate but read after it, because the action bar only exists once
        // the parent's onCreate has run. When beneficiary selection is enabled, this screen is the
        // second of two steps, and the subtitle says so.
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        super.onCreate(savedInstanceState);
        if (customizacaoCliente.getPermiteSelecaoBeneficiarioAtualizacaoCadastral()) {
            getSupportActionBar().setSubtitle(getString(R.string.etapa_2_de_2));
        }
    }

    @Override
    public Fragment getFragment() {
        // onCreateView reads GrupoFamiliaTOParam from these arguments, so that extra must be
        // present in the launching intent.
        FormularioFragment fragment = new FormularioFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.formulario);
    }

    /**
     * Holds all form state: one return object per field id, the original and edited texts used by
     * the dependency check, the address inputs filled from a CEP lookup, and the field each picker
     * activity will write back to.
     */
    public static class FormularioFragment extends FragmentExtended {

        private CustomizacaoCliente customizacaoCliente;
        /**
         * Footer save button. The keyboard listener in onCreateView hides it while the soft
         * keyboard is open, and finishLoading shows it.
         */
        FooterButton button;

        private static final String TAG = "AtualizacaoCadastralNativa";
        private GrupoFamiliaTO grupoFamiliaTO;
        /**
         * viewProgress and viewContent are switched by startLoading and finishLoading;
         * viewPrincipal is the inflated root returned to the host.
         */
        private View viewProgress;
        private View viewContent;
        private View viewPrincipal;
        /**
         * The running form download. refresh and onDestroy cancel it, so only the latest request
         * can build the form.
         */
        private Processo processo;
        /**
         * Field id to return object. Building the form fills this map, and the file picker clears
         * an entry's value when the selection is cleared.
         */
        private Map<String, CadastroCampoRetorno> data = new HashMap<>();
        /**
         * Last file chosen for each file field id. It is offered as the starting selection when
         * that field's picker is opened again.
         */
        private Map<String, ArquivoTO> dataSelecionados = new HashMap<>();
        /**
         * Text each field had when the form was built, keyed by field id. acaoSalvar compares it
         * with valoresAlterados to decide whether dependent fields become required.
         */
        private Map<String, String> valoresOriginais = new HashMap<>();
        /**
         * Current text for each field id. It is updated only by the text-field watcher and by
         * select choices, so file and dynamic fields keep their initial entry here.
         */
        private Map<String, String> valoresAlterados = new HashMap<>();

        /**
         * Set by a file field's click handler when the picker opens, so the FILE_REQ_CODE result
         * is written to that field's input, layout and return object.
         */
        private EditText inputUploadSelecionado;
        private CadastroCampoRetorno campoUploadSelecionado;
        private TextInputLayout layoutInputSelecionado;
        /**
         * The state or city field whose picker was opened last; onActivityResult writes the chosen
         * state or city into it.
         */
        private CadastroCampoRetorno campoEstadoSelecionado;
        private EstadoTO estadoSelecionado = null;
        private CadastroCampoRetorno campoCidadeSelecionado;
        /**
         * Text of the CEP field as it was just before the edit that started ProcessoCEP; it is
         * sent as the cep request parameter.
         */
        private String cep;
        /**
         * Group id of the CEP field that started the lookup. It is appended to the class names to
         * find that group's address fields, and it is empty until the first lookup.
         */
        private String grupoCep = "";

        /**
         * Both maps use the key class name plus group id, for example estado followed by the
         * group's id. The first holds the input of each estado, cidade, bairro or logradouro field
         * and the second holds that field's id, so ProcessoCEP can reach both the view and the
         * data entry. A later field of the same class in the same group replaces the earlier one.
         */
        private Map<String, TextInputEditText> mapCamposEndereco = new HashMap<>();
        private Map<String, String> mapIdCamposEstados = new HashMap<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            customizacaoCliente = new CustomizacaoCliente(getActivity());

            // Inflated without a parent view, so the root's layout params are not resolved against
            // the container here.
            viewPrincipal = inflater.inflate(R.layout.ly_atualizacao_formulario, null);

            // progress e content
            viewProgress = viewPrincipal.findViewById(R.id.progress);
            viewContent = viewPrincipal.findViewById(R.id.content);

            // Beneficiary whose stored values prefill fields that have refBeneficiario, and whose
            // CPF keys the preference written on submit.
            grupoFamiliaTO = (GrupoFamiliaTO) getArguments().getSerializable("GrupoFamiliaTOParam");

            button = (FooterButton) viewPrincipal.findViewById(R.id.button);

            button.setOnClickListener((view) -> {
                acaoSalvar();
            });

            // Runs after every layout pass and treats the keyboard as open when the space below
            // the visible frame is more than 15% of the root height. For example, a 2000 px root
            // with the visible frame ending at 1200 px gives 800 px, which is above the 300 px
            // limit, so the footer button is hidden.
            viewContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Rect r = new Rect();
                viewContent.getWindowVisibleDisplayFrame(r);
                int screenHeight = viewContent.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > screenHeight * 0.15) {
                    // keyboard visível
                    button.setVisibility(View.GONE);
                } else {
                    // keyboard escondido
                    button.setVisibility(View.VISIBLE);
                }
            });

            // The form is requested only when online. When offline, a toast is shown and no
            // download task is started.
            if (isOnline(getActivity())) {
                refresh();
            } else {
                toastResource(getActivity(), R.string.offline);
            }

            return viewPrincipal;
        }

        /**
         * Checks every entry of data in one pass and collects errors instead of stopping at the
         * first one, so every bad field shows its message at once. A check later in the loop
         * overwrites an earlier message on the same field. Only when nothing failed does it ask
         * for confirmation and submit.
         */
        protected void acaoSalvar() {
            boolean erros = false;

            for (CadastroCampoRetorno cadastroCampoRetorno : data.values()) {
                // Clears the previous attempt's error first, so a field that is now valid loses
                // its message.
                cadastroCampoRetorno.getInputLayout().setErrorEnabled(false);
                // A required field fails when its value is null, empty or only whitespace; a value
                // of two spaces fails.
                if (cadastroCampoRetorno.isMandatory() && (cadastroCampoRetorno.getValue() == null || cadastroCampoRetorno.getValue().trim().length() == 0)) {
                    cadastroCampoRetorno.getInputLayout().setError(getString(R.string.campo_obrigatorio));
                    erros = true;
                } else if (cadastroCampoRetorno.getValue() == null && cadastroCampoRetorno.getCamposOrigatorios() != null && cadastroCampoRetorno.getCamposOrigatorios().size() > 0) {
                    for (CampoObrigatorioTO campoObrigatorioTO : cadastroCampoRetorno.getCamposOrigatorios()) {
                        String valorOriginal = valoresOriginais.get(campoObrigatorioTO.getId());
                        String valorAlterado = valoresAlterados.get(campoObrigatorioTO.getId());
                        if (StringHelper.isNotBlank(valorOriginal)) {
                            if (!valorOriginal.equals(valorAlterado)) {
                                cadastroCampoRetorno.getInputLayout().setError(getString(R.string.campo_obrigatorio));
                                erros = true;
                            }
                        } else if (StringHelper.isNotBlank(valorAlterado)) {
                            cadastroCampoRetorno.getInputLayout().setError(getString(R.string.campo_obrigatorio));
                            erros = true;
                        } else {
                            // Neither text has content, so this dependency is unchanged and the
                            // next one is checked.
                            continue;
                        }
                    }
                }

                // TELEFONE
                if ("telefone".equalsIgnoreCase(cadastroCampoRetorno.getClasse())) {
                    String telefone = cadastroCampoRetorno.getValue();
                    if (StringHelper.isNotBlank(telefone)) {

                        String telefonePuro = FieldHelper.unmask(telefone);

                        if (telefonePuro.length() != 10 && telefonePuro.length() != 11) {
                            cadastroCampoRetorno.getInputLayout().setError(getString(R.string.telefone_invalido));
                            erros = true;
                        }

                    }
                }

                // CELULAR
                if ("celular".equalsIgnoreCase(cadastroCampoRetorno.getClasse())) {
                    String celular = cadastroCampoRetorno.getValue();
                    if (StringHelper.isNotBlank(celular)) {

                        String celularPuro = FieldHelper.unmask(celular);

                        if (celularPuro.length() != 11) {
                            cadastroCampoRetorno.getInputLayout().setError(getString(R.string.celular_invalido));
                            erros = true;
                        }

                    }
                }

                // CPF
                if ("cpf".equalsIgnoreCase(cadastroCampoRetorno.getClasse())) {
                    boolean valido = false;
                    String cpf = cadastroCampoRetorno.getValue();
                    if (StringHelper.isNotBlank(cpf)) {
                        if (cpf.matches("^\\d{3}.\\d{3}.\\d{3}-\\d{2}$")) {
                            // REGEX OK
                            if (CPFCNPJHelper.validaCPF(cpf)) {
                                // CPF VALIDO
                                valido = true;
                            }
                        }
                    } else {
                        valido = true;
                    }

                    if (!valido) {
                        cadastroCampoRetorno.getInputLayout().setError(getString(R.string.cpf_invalido));
                        erros = true;
                    }
                }

                // CNPJ
                if ("cnpj".equalsIgnoreCase(cadastroCampoRetorno.getClasse())) {
                    boolean valido = false;
                    String cnpj = cadastroCampoRetorno.getValue();
                    if (StringHelper.isNotBlank(cnpj)) {
                        if (cnpj.matches("^\\d{2}.\\d{3}.\\d{3}/\\d{4}-\\d{2}$")) {
                            // REGEX OK
                            if (CPFCNPJHelper.validaCNPJ(cnpj)) {
                                // CNPJ VALIDO
                                valido = true;
                            }
                        }
                    } else {
                        valido = true;
                    }

                    if (!valido) {
                        cadastroCampoRetorno.getInputLayout().setError(getString(R.string.cnpj_invalido));
                        erros = true;
                    }
                }

                // DATA
                if ("data".equalsIgnoreCase(cadastroCampoRetorno.getClasse())) {
                    String data = cadastroCampoRetorno.getValue();
                    if (StringHelper.isNotBlank(data)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        sdf.setLenient(false);
                        try {
                            sdf.parse(data);
                        } catch (ParseException e) {
                            cadastroCampoRetorno.getInputLayout().setError(getString(R.string.data_invalida));
                            erros = true;
                        }
                    }
                }

                // EMAIL
                if ("email".equalsIgnoreCase(cadastroCampoRetorno.getClasse())) {
                    String email = cadastroCampoRetorno.getValue();
                    if (StringHelper.isNotBlank(email)) {
                        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            cadastroCampoRetorno.getInputLayout().setError(getString(R.string.email_invalido));
                            erros = true;
                        }
                    }
                }

            }

            // Nothing is sent until the user confirms. On errors, one dialog asks the user to fill
            // the fields.
            if (!erros) {
                AlertAndroid.showYesNoDialog(getContext(),
                        getString(R.string.confirmacao),
                        getString(R.string.confirma_envio_informacoes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Builds an array text by joining each entry's toString with
                                // commas, in the HashMap's iteration order. Three entries give
                                // [a,b,c] and an empty map gives [].
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("[");

                                Iterator<CadastroCampoRetorno> iterator = data.values().iterator();

                                while (iterator.hasNext()) {
                                    stringBuilder.append(iterator.next().toString());
                                    if (iterator.hasNext()) {
                                        stringBuilder.append(",");
                                    }
                                }

                                stringBuilder.append("]");


                                Intent intent = new Intent(getActivity(), ConclusaoActivity.class);
                                intent.putExtra(PARAM, stringBuilder.toString());
                                // The cast picks the Parcelable overload of putExtra, so the
                                // beneficiary object, read as Serializable, must also be
                                // Parcelable at runtime.
                                intent.putExtra("GrupoFamiliaTOParam", (Parcelable) grupoFamiliaTO);

                                // marca shared preferences
                                SharedPreferences merPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                SharedPreferences.Editor editor = merPref.edit();
                                try {
                                    editor.putString(grupoFamiliaTO.getCpf(), "false");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                editor.apply();


                                // This activity is finished before the conclusion screen starts,
                                // so it is removed from the back stack and Back from the next
                                // screen does not return to the form.
                                getActivity().finish();
                                startActivity(intent);
                            }
                        }, null);
            } else {
                AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.preencha_campos_obrigatorios);
            }
        }

        /**
         * Cancels any download still running before starting a new one, so two tasks never build
         * the form into the same layout; the retry dialog calls this too.
         */
        protected void refresh() {
            if (processo != null) {
                processo.cancel(true);
            }
            processo = new Processo();
            AsynctaskHelper.executeAsyncTask(processo);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancels the download so its result is not applied to a fragment whose views are
            // gone.
            if (processo != null) {
                processo.cancel(true);
            }
        }

        private void startLoading() {
            viewProgress.setVisibility(View.VISIBLE);
            viewContent.setVisibility(View.GONE);
        }

        private void finishLoading() {
            viewProgress.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
        }

        /**
         * Downloads the form definition off the main thread. onPreExecute shows the progress view,
         * doInBackground returns true only when a response with at least one data element was
         * parsed, and onPostExecute offers a retry, shows the server's messages or builds the form
         * from the first element.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {

            private RetornoMensageriaWS<CadastroWrapper, CriticaMensageriaTO> retornoWS;

            @Override
            protected void onPreExecute() {
                startLoading();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // Connectivity is checked again here because it may have changed since
                    // onCreateView.
                    if (isOnline(getActivity())) {
                        // Start time of the request, handed to RequestHelper.fakeDelay after the
                        // response is parsed.
                        Date ri = new Date();

                        String idOperadora = customizacaoCliente.getIdOperadora();
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        // Gives Jackson the full generic type, RetornoMensageriaWS of
                        // CadastroWrapper and CriticaMensageriaTO, so getData holds
                        // CadastroWrapper objects rather than plain maps.
                        JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, CadastroWrapper.class, CriticaMensageriaTO.class);

                        Map<String, String> params = new HashMap<>();
                        params.put("id_operadora", idOperadora);
                        params.put("mshash", customizacaoCliente.getMsHash());

                        // The path is appended directly to the configured base URL, with no
                        // separator added.
                        String url = customizacaoCliente.getUrlAtualizacaoCadastral() + "formulario/get_formulario";
                        RequestHelper requestHelper = new RequestHelper(getContext());
                        String response = requestHelper.get(TAG, url, params);
                        retornoWS = mapper.readValue(response, javaType);
                        RequestHelper.fakeDelay(ri);

                        // A missing or empty data list counts as failure even when the status flag
                        // is false. Such a response reaches the retry dialog, not the criticism
                        // dialog.
                        if (retornoWS == null || retornoWS.getData() == null || retornoWS.getData().isEmpty()) {
                            return false;
                        }

                        return true;

                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    // Any exception, from the network or from parsing, is logged and turned into a
                    // false result, which leads to the retry dialog.
                    LogHelper.log(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean executou) {
                if (!isCancelled()) {
                    // Without a usable response, the retry dialog's positive action calls refresh
                    // and starts a new download.
                    if (!executou) {
                        AlertAndroid.showRetryDialog(getActivity(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                refresh();
                            }
                        });
                    } else {
                        // With a non-empty data list, the status flag decides the outcome. False
                        // shows the server's messages and leaves the progress view up. True builds
                        // the form from the first CadastroWrapper and only then swaps the progress
                        // view for the content.
                        if (retornoWS != null && !retornoWS.getStatus()) {
                            AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());
                        } else {
                            buildFragment(retornoWS.getData().get(0));
                            finishLoading();
                        }
                    }
                }
            }
        }

        /**
         * Maps each linked input to the next one registered in build order, so choosing an option
         * in a select moves focus onward.
         */
        HashMap<EditText, EditText> editList = new HashMap<>();
        EditText previousEdit;
        EditText nextEdit;

        /**
         * Moves the two cursors forward and records the previous input pointing to the current
         * one. The first call has no previous input, so it stores the first input under a null
         * key; for inputs A, B and C the map ends as null to A, A to B and B to C. Only text and
         * select inputs are registered, so file and dynamic fields are left out of the chain.
         */
        private void addComponentFocusLink(EditText editText) {

            if (nextEdit != null) {
                previousEdit = nextEdit;
                nextEdit = editText;
            } else {
                nextEdit = editText;
            }

            editList.put(previousEdit, nextEdit);

        }

        private static void hideKeyboardFrom(Context context, View view) {
            // Asks the input method service to close the soft keyboard attached to this view's
            // window.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        /**
         * Sends each picker result to its branch by request code. Results that are not RESULT_OK
         * and unknown codes go to the parent. Each branch writes into the field that was
         * remembered when its picker was opened.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Check which request we're responding to
            if (resultCode == Activity.RESULT_OK && requestCode == FILE_REQ_CODE) {
                // The picker returns its selection as a serialized list under this extra; a
                // missing list leaves the field unchanged.
                ArrayList<ArquivoTO> arquivoTOS = (ArrayList<ArquivoTO>) data.getSerializableExtra("br.com.lannevio.sendarquivo.retornoparam");
                if (arquivoTOS != null) {
                    if (arquivoTOS.size() > 0) {
                        ArquivoTO arquivoTO = arquivoTOS.get(0);
                        // The input shows the number of files chosen, but the field value is only
                        // the sent name of the first file, and only that file is remembered for
                        // the next opening.
                        inputUploadSelecionado.setText(arquivoTOS.size() + " " + getString(R.string.arquivo_selecionado));
                        layoutInputSelecionado.setErrorEnabled(false);
                        campoUploadSelecionado.setValue(arquivoTO.getNomeEnviado());
                        // Puts the same object back under its own id, which data already holds
                        // from buildFragment.
                        this.data.put(campoUploadSelecionado.getId(), campoUploadSelecionado);
                        dataSelecionados.put(campoUploadSelecionado.getId(), arquivoTO);
                    } else {
                        // For an empty selection, the prompt text comes back, a required field
                        // shows its error at once, and the value and remembered file are dropped.
                        inputUploadSelecionado.setText(getString(R.string.selecione_um_arquivo));
                        if (this.data.get(campoUploadSelecionado.getId()).isMandatory()) {
                            layoutInputSelecionado.setErrorEnabled(true);
                            layoutInputSelecionado.setError(getString(R.string.campo_obrigatorio));
                        }

                        campoUploadSelecionado.setValue(null);
                        dataSelecionados.remove(campoUploadSelecionado.getId());
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == ESTADOS_CIDADES_REQ_CODE) {

                EstadoTO estadoBanco = (EstadoTO) data.getSerializableExtra("estado_to");

                if (estadoBanco != null) {
                    if (this.campoEstadoSelecionado != null) {

                        // A new state makes any chosen city invalid, so every dynamic cidade field
                        // in the same group is cleared in both text and value before the state is
                        // written.
                        Iterator<CadastroCampoRetorno> iterator = this.data.values().iterator();

                        while (iterator.hasNext()) {
                            CadastroCampoRetorno cadastroCampoRetorno = iterator.next();
                            if (cadastroCampoRetorno.getCampoIdGrupo().equals(campoEstadoSelecionado.getCampoIdGrupo())) {
                                if (cadastroCampoRetorno.getTipo() != null && cadastroCampoRetorno.getTipo().equalsIgnoreCase("dinamico")) {
                                    if (cadastroCampoRetorno.getClasse() != null && cadastroCampoRetorno.getClasse().equalsIgnoreCase("cidade")) {
                                        cadastroCampoRetorno.getInput().setText(null);
                                        cadastroCampoRetorno.setValue(null);
                                    }
                                }
                            }
                        }

                        estadoSelecionado = estadoBanco;

                        // Both the text and the value hold the state's UF, and the city click
                        // later reads that UF from the input text.
                        this.campoEstadoSelecionado.getInput().setText(estadoBanco.getUf());
                        this.campoEstadoSelecionado.setValue(estadoBanco.getUf());

                        this.data.put(this.campoEstadoSelecionado.getId(), campoEstadoSelecionado);
                    }
                }

            } else if (resultCode == Activity.RESULT_OK && requestCode == CIDADES_REQ_CODE) {
                CidadeTO cidadeBanco = (CidadeTO) data.getSerializableExtra("cidade_to");

                if (cidadeBanco != null) {
                    if (this.campoCidadeSelecionado != null) {
                        // The city's name goes into both the visible text and the value sent on
                        // submit.
                        this.campoCidadeSelecionado.getInput().setText(cidadeBanco.getNome());
                        this.campoCidadeSelecionado.setValue(cidadeBanco.getNome());
                        this.data.put(this.campoCidadeSelecionado.getId(), campoCidadeSelecionado);
                    }
                }

            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        /**
         * Lists the labels while storing the value at the same index, so labels and valores must
         * be parallel lists. The input shows the label, but valoresAlterados and the return object
         * get the value. After a choice it clears the error and moves focus to the next linked
         * input, so the form can be filled in order.
         */
        void showSelectDialog(final List<String> labels, final List<String> valores, final CadastroCampoTO cadastroCampoTO, final CadastroCampoRetorno cadastroCampoRetorno, final TextInputEditText textInputEditText, final TextInputLayout textlayout_cadastro_nativo_campo) {
            CharSequence items[] = new CharSequence[labels.size()];
            for (int i = 0; i < labels.size(); i++) {
                items[i] = labels.get(i);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    valoresAlterados.put(cadastroCampoTO.getId(), valores.get(which));
                    cadastroCampoRetorno.setValue(valores.get(which));
                    textInputEditText.setText(labels.get(which));
                    textlayout_cadastro_nativo_campo.setErrorEnabled(false);

                    // If no input is linked after this select, the lookup returns null and focus
                    // stays here.
                    EditText nextEdit = editList.get(textInputEditText);
                    if (nextEdit != null) {
                        nextEdit.requestFocus();
                    }

                    dialog.dismiss();
                }
            });
            builder.show();
        }

        /**
         * Looks up the address for the CEP held in cep and writes it into the address fields of
         * the group named by grupoCep, with a cancelable progress dialog shown during the request.
         */
        class ProcessoCEP extends AsyncTask<Void, String, Boolean> {

            private RetornoMensageriaWS<CepTO, CriticaMensageriaTO> retornoWS;
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(getContext());
                final String message_follow = "Carregando CEP...";
                progressDialog.setMessage(message_follow);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    if (isOnline(getActivity())) {
                        Date ri = new Date();

                        String idOperadora = customizacaoCliente.getIdOperadora();
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, CepTO.class, CriticaMensageriaTO.class);

                        Map<String, String> params = new HashMap<>();
                        params.put("id_operadora", idOperadora);
                        // The value sent is the text captured in beforeTextChanged, that is, the
                        // CEP field's content just before the edit.
                        params.put("cep", cep);

                        String url = customizacaoCliente.getUrlBaseCep();
                        RequestHelper requestHelper = new RequestHelper(getContext());
                        String response = requestHelper.get(TAG, url, params);
                        retornoWS = mapper.readValue(response, javaType);
                        RequestHelper.fakeDelay(ri);

                        // Reaching the server but getting no data counts as failure, and
                        // onPostExecute then blanks the group's address fields.
                        if (retornoWS == null || retornoWS.getData() == null || retornoWS.getData().isEmpty()) {
                            return false;
                        }

                        return true;
                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean executou) {

                // The dialog is dismissed before any outcome is handled, so it never stays open
                // after a failure.
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    // A null response fails here with an exception and lands in the catch. A
                    // failed status lands in the else branch. Both blank the four address inputs
                    // of the group, so text from an earlier lookup does not stay.
                    if (retornoWS.getStatus() && retornoWS.getData() != null && retornoWS.getData().size() > 0) {

                        CepTO cepTO = retornoWS.getData().get(0);

                        // estado
                        String chave = mapIdCamposEstados.get("estado" + grupoCep);
                        if (chave != null) {

                            if (data.containsKey(chave)) {
                                CadastroCampoRetorno cadastroCampoRetorno = data.get(chave);
                                cadastroCampoRetorno.setValue(cepTO.getUf());
                            }

                        }

                        // The visible state text shows the UF from the response, matching the
                        // stored value set above.
                        mapCamposEndereco.get("estado" + grupoCep).setText(cepTO.getUf());
                        // Each key is class name plus grupoCep, so only the address fields of the
                        // group that owns the CEP are filled.
                        mapCamposEndereco.get("cidade" + grupoCep).setText(cepTO.getCidade());
                        mapCamposEndereco.get("bairro" + grupoCep).setText(cepTO.getBairro());
                        mapCamposEndereco.get("logradouro" + grupoCep).setText(cepTO.getLogradouro());

                    } else {
                        // Same blanking as in the catch below: the four address inputs of the
                        // group are emptied when the server reports no match.
                        mapCamposEndereco.get("estado" + grupoCep).setText("");
                        mapCamposEndereco.get("cidade" + grupoCep).setText("");
                        mapCamposEndereco.get("bairro" + grupoCep).setText("");
                        mapCamposEndereco.get("logradouro" + grupoCep).setText("");
                    }

                } catch (Exception e) {
                    mapCamposEndereco.get("estado" + grupoCep).setText("");
                    mapCamposEndereco.get("cidade" + grupoCep).setText("");
                    mapCamposEndereco.get("bairro" + grupoCep).setText("");
                    mapCamposEndereco.get("logradouro" + grupoCep).setText("");
                }

            }
        }

        /**
         * Inflates a header for each group and a row for each field into
         * layout_cadastro_nativo_campos, in server order. For each field it registers the return
         * object, sets the initial text and value, and adds behaviour by tipo: select, text, file
         * or dinamico. A tipo outside these four gets an input with only the initial text.
         */
        private void buildFragment(CadastroWrapper cadastroWrapper) {

            List<CadastroGrupoTO> cadastroGrupoTOList = cadastroWrapper.getGrupo();

            LinearLayout cadastro_nativo_campos = (LinearLayout) findViewById(R.id.layout_cadastro_nativo_campos);

            if (cadastroGrupoTOList != null) {

                // LAÇO DOS GRUPOS DE CAMPOS
                for (CadastroGrupoTO cadastroGrupoTO : cadastroGrupoTOList) {

                    View viewGrupo = LayoutInflater.from(getActivity()).inflate(R.layout.ly_atualizacao_grupo, null);

                    // COLOCA O NOME DO GRUPO PARA EXIBIÇÃO NA TELA
                    TextView textview_grupo_cadastro = (TextView) viewGrupo.findViewById(R.id.textview_grupo_cadastro);
                    // The group name is shown in upper case as the section header.
                    textview_grupo_cadastro.setText(cadastroGrupoTO.getNome().toUpperCase());

                    // INCLUI LAYOUT DAQUELE GRUPO NA JANELA PRINCIPAL
                    cadastro_nativo_campos.addView(viewGrupo);

                    // LAÇO DOS CAMPOS DENTRO DO GRUPO
                    if (cadastroGrupoTO.getCampo() != null) {
                        for (CadastroCampoTO cadastroCampoTO : cadastroGrupoTO.getCampo()) {

                            // VAMOS CRIAR O CAMPO
                            View viewCampo = LayoutInflater.from(getActivity()).inflate(R.layout.ly_atualizacao_campo, null);

                            // INSTANCIA COMPONENTE DO CAMPO ONDE O NOME VAI FICAR
                            TextInputLayout textlayout_cadastro_nativo_campo = (TextInputLayout) viewCampo.findViewById(R.id.textlayout_cadastro_nativo_campo);

                            // LINK PARA O * SE FOR NECESSÁRIO
                            if (cadastroCampoTO.getObrigatorio()) {
                                // Required fields get an asterisk after their label in the hint.
                                textlayout_cadastro_nativo_campo.setHint(cadastroCampoTO.getLabel() + " *");
                            } else {
                                textlayout_cadastro_nativo_campo.setHint(cadastroCampoTO.getLabel());
                            }

                            // INSTANCIA COMPONENTE DO CAMPO ONDE O VALOR VAI FICAR
                            TextInputEditText textinput_cadastro_nativo_campo = (TextInputEditText) viewCampo.findViewById(R.id.textinput_cadastro_nativo_campo);

                            // PRÉ CRIA OBJ QUE IRÁ RETORNAR
                            CadastroCampoRetorno cadastroCampoRetorno = new CadastroCampoRetorno();
                            cadastroCampoRetorno.setId(cadastroCampoTO.getId());
                            cadastroCampoRetorno.setName(cadastroCampoTO.getNome());
                            cadastroCampoRetorno.setRefBeneficiario(cadastroCampoTO.getRefBeneficiario());
                            cadastroCampoRetorno.setLabel(cadastroCampoTO.getLabel());
                            cadastroCampoRetorno.setEditable(cadastroCampoTO.getEditavel());
                            cadastroCampoRetorno.setMandatory(cadastroCampoTO.getObrigatorio());
                            cadastroCampoRetorno.setInput(textinput_cadastro_nativo_campo);
                            cadastroCampoRetorno.setInputLayout(textlayout_cadastro_nativo_campo);
                            cadastroCampoRetorno.setCamposOrigatorios(cadastroCampoTO.getCamposOrigatorios());
                            cadastroCampoRetorno.setCampoIdGrupo(cadastroGrupoTO.getId());
                            cadastroCampoRetorno.setClasse(cadastroCampoTO.getClasse());
                            cadastroCampoRetorno.setTipo(cadastroCampoTO.getTipo());
                            data.put(cadastroCampoTO.getId(), cadastroCampoRetorno);

                            boolean bloqueiaEdicao = false;

                            // The server default is used unless the beneficiary has a non-blank
                            // value under refBeneficiario. That value wins, and the field may then
                            // be locked if its definition says so. A read error is logged and the
                            // default is kept.
                            String valorInicial = cadastroCampoTO.getValorPadrao();

                            if (StringHelper.isNotBlank(cadastroCampoTO.getRefBeneficiario())) {
                                try {
                                    if (StringHelper.isNotBlank(grupoFamiliaTO.getValue(cadastroCampoTO.getRefBeneficiario()))) {
                                        valorInicial = grupoFamiliaTO.getValue(cadastroCampoTO.getRefBeneficiario());
                                        bloqueiaEdicao = cadastroCampoTO.bloqueiaEdicaoSePrevisamentePreechido();
                                    }
                                } catch (IOException e) {
                                    LogHelper.log(e);
                                }
                            }

                            // Incoming dates are parsed as year, month and day and then
                            // reformatted with DataHelper.format; an unparseable value is logged
                            // and shown unchanged.
                            if ("data".equals(cadastroCampoTO.getClasse()) && valorInicial != null) {
                                try {
                                    valorInicial = DataHelper.format(DataHelper.parse(valorInicial, DataHelper.FormatoData.YYYYtcMMtcDD));
                                } catch (ParseException e) {
                                    LogHelper.log(e);
                                }
                            }

                            if ("cpf".equalsIgnoreCase(cadastroCampoTO.getClasse()) && valorInicial != null) {
                                // A prefilled CPF is formatted through CPFCNPJHelper.formatarCpf
                                // before it is shown and stored.
                                valorInicial = CPFCNPJHelper.formatarCpf(valorInicial);
                            }

                            // The same starting text goes into the input, the return value and
                            // both change maps, so an untouched field compares as unchanged in the
                            // dependency check.
                            textinput_cadastro_nativo_campo.setText(valorInicial);
                            cadastroCampoRetorno.setValue(valorInicial);
                            valoresOriginais.put(cadastroCampoTO.getId(), valorInicial);
                            valoresAlterados.put(cadastroCampoTO.getId(), valorInicial);

                            List<String> classeList = new ArrayList<>();
                            classeList.add("estado");
                            classeList.add("cidade");
                            classeList.add("bairro");
                            classeList.add("logradouro");

                            // Registers address fields so a CEP lookup can find them; for example,
                            // a cidade field in a group with id 7 is stored under cidade7.
                            if (cadastroCampoTO.getClasse() != null && classeList.contains(cadastroCampoTO.getClasse())) {
                                String chave = cadastroCampoTO.getClasse() + cadastroGrupoTO.getId();
                                mapCamposEndereco.put(chave, textinput_cadastro_nativo_campo);
                                mapIdCamposEstados.put(chave, cadastroCampoTO.getId());
                            }

                            // Locked fields, either because they are not editable or because they
                            // were prefilled with the lock rule, are disabled, cannot take focus
                            // and use the secondary text colour.
                            if (bloqueiaEdicao || !cadastroCampoTO.getEditavel()) {
                                textinput_cadastro_nativo_campo.setEnabled(false);
                                textinput_cadastro_nativo_campo.setFocusable(false);
                                textinput_cadastro_nativo_campo.setTextColor(getResources().getColor(R.color.secundary_text));

                                // The disabled background is only applied on API 21 and above.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    textinput_cadastro_nativo_campo.setBackground(getResources().getDrawable(R.drawable.disabled));
                                }
                            }

                            // Only a select with at least one option gets picker behaviour; a
                            // select with none stays a plain input.
                            if (cadastroCampoTO.getTipo().equals("select") && cadastroCampoTO.getOpcoes() != null && cadastroCampoTO.getOpcoes().size() > 0) {

                                addComponentFocusLink(textinput_cadastro_nativo_campo);

                                // Removing the key listener stops typing, while the input still
                                // takes clicks and focus.
                                textinput_cadastro_nativo_campo.setInputType(InputType.TYPE_CLASS_TEXT);
                                textinput_cadastro_nativo_campo.setKeyListener(null);

                                // The first loop finds the option whose value matches the initial
                                // text, ignoring case; the second builds the labels and puts the
                                // matching label in the input. For options with values F and M and
                                // an initial text of m, index 1 matches and the input shows M's
                                // label, while the stored value stays m. With several matches the
                                // last one wins, and with none the raw text stays.
                                final List<String> valores = new ArrayList<>();
                                int i = 0;
                                int valorSelecioando = -1;
                                for (CadastroOpcaoTO cadastroOpcaoTO : cadastroCampoTO.getOpcoes()) {
                                    valores.add(cadastroOpcaoTO.getValor());
                                    if (textinput_cadastro_nativo_campo.getText() != null && textinput_cadastro_nativo_campo.getText().toString().equalsIgnoreCase(cadastroOpcaoTO.getValor())) {
                                        valorSelecioando = i;
                                    }
                                    i++;
                                }

                                final List<String> labels = new ArrayList<>();
                                i = 0;
                                for (CadastroOpcaoTO cadastroOpcaoTO : cadastroCampoTO.getOpcoes()) {
                                    labels.add(cadastroOpcaoTO.getLabel());
                                    if (i == valorSelecioando) {
                                        textinput_cadastro_nativo_campo.setText(cadastroOpcaoTO.getLabel());
                                    }
                                    i++;
                                }

                                textinput_cadastro_nativo_campo.setLongClickable(false);

                                // A click and a gained focus both open the option dialog. The
                                // focus path also covers focus moved here from the previous
                                // select.
                                textinput_cadastro_nativo_campo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showSelectDialog(labels, valores, cadastroCampoTO, cadastroCampoRetorno, textinput_cadastro_nativo_campo, textlayout_cadastro_nativo_campo);
                                    }
                                });

                                textinput_cadastro_nativo_campo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean hasFocus) {
                                        if (hasFocus) {

                                            // The soft keyboard is closed first so it does not
                                            // stay over the dialog.
                                            hideKeyboardFrom(getContext(), textinput_cadastro_nativo_campo);

                                            showSelectDialog(labels, valores, cadastroCampoTO, cadastroCampoRetorno, textinput_cadastro_nativo_campo, textlayout_cadastro_nativo_campo);
                                        }
                                    }
                                });
                            }

                            // Text fields join the focus chain and get a mask, a CEP lookup, a
                            // value watcher and a keyboard type, each chosen by class.
                            if (cadastroCampoTO.getTipo().equals("text")) {

                                addComponentFocusLink(textinput_cadastro_nativo_campo);

                                if ("data".equalsIgnoreCase(cadastroCampoTO.getClasse())) {
                                    // Each mask matches what the validators expect: a day, month
                                    // and year date, a formatted CPF, and mobile and landline
                                    // numbers with area code.
                                    FieldHelper.insertMask("##/##/####", textinput_cadastro_nativo_campo);
                                }

                                if ("cpf".equalsIgnoreCase(cadastroCampoTO.getClasse())) {
                                    FieldHelper.insertMask("###.###.###-##", textinput_cadastro_nativo_campo);
                                }

                                if ("celular".equalsIgnoreCase(cadastroCampoTO.getClasse())) {
                                    FieldHelper.insertMask("(##)#####-####", textinput_cadastro_nativo_campo);
                                }

                                if ("telefone".equalsIgnoreCase(cadastroCampoTO.getClasse())) {
                                    FieldHelper.insertMask("(##)####-####", textinput_cadastro_nativo_campo);
                                }

                                if ("cep".equalsIgnoreCase(cadastroCampoTO.getClasse())) {
                                    textinput_cadastro_nativo_campo.addTextChangedListener(new TextWatcher() {

                                        public void afterTextChanged(Editable s) {
                                        }

                                        // This runs in beforeTextChanged, so cep captures the text
                                        // as it was before the edit. The lookup starts only when a
                                        // 10-character span is replaced by 10 new characters,
                                        // which is the length of a full masked CEP such as
                                        // 12.345-678. Ordinary typing replaces one or no
                                        // characters and does not start it.
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            cep = s.toString();
                                            // CEP mascarado completo sendo substituído: busca o endereço
                                            if (count == 10 && after == 10) {
                                                // The CEP field's group is recorded so ProcessoCEP
                                                // fills this group's address fields and no other
                                                // group's.
                                                grupoCep = cadastroGrupoTO.getId();
                                                ProcessoCEP processoCEP = new ProcessoCEP();
                                                processoCEP.execute();
                                            }
                                        }

                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }
                                    });
                                    // The CEP mask is added after the lookup watcher, so that
                                    // watcher is registered first.
                                    FieldHelper.insertMask("##.###-###", textinput_cadastro_nativo_campo);
                                }

                                // Every text field gets this watcher. It clears the error as soon
                                // as editing begins, and after each change it copies the full
                                // text, mask characters included, into valoresAlterados and the
                                // return value.
                                textinput_cadastro_nativo_campo.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        // limpa error
                                        textlayout_cadastro_nativo_campo.setErrorEnabled(false);
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        valoresAlterados.put(cadastroCampoTO.getId(), editable.toString());
                                        cadastroCampoRetorno.setValue(editable.toString());
                                    }
                                });

                                // Chooses the soft keyboard by class: numeric for digits, number,
                                // data, cpf and cep, phone for celular and telefone, and plain
                                // text otherwise or when there is no class. The match is exact, so
                                // a class in another case falls to plain text.
                                if (cadastroCampoTO.getClasse() != null) {
                                    switch (cadastroCampoTO.getClasse()) {
                                        case "digits":
                                            textinput_cadastro_nativo_campo.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            break;
                                        case "number":
                                            textinput_cadastro_nativo_campo.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            break;
                                        case "data":
                                            textinput_cadastro_nativo_campo.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            break;
                                        case "celular":
                                            textinput_cadastro_nativo_campo.setInputType(InputType.TYPE_CLASS_PHONE);
                                            break;
                                        case "cpf":
                                            textinput_cadastro_nativo_campo.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            break;
                                        case "cep":
                                            textinput_cadastro_nativo_campo.setInputType(InputType.TYPE_CLASS_NUMBER);
                                            break;
                                        case "telefone":
                                            textinput_cadastro_nativo_campo.setInputType(InputType.TYPE_CLASS_PHONE);
                                            break;
                                        default:
                                            textinput_cadastro_nativo_campo.setInputType(InputType.TYPE_CLASS_TEXT);
                                            break;
                                    }
                                } else {
                                    textinput_cadastro_nativo_campo.setInputType(InputType.TYPE_CLASS_TEXT);
                                }
                            }

                            // The input only shows a prompt. The return value keeps the initial
                            // value set above until the picker returns a file.
                            if (cadastroCampoTO.getTipo().equals("file")) {
                                textinput_cadastro_nativo_campo.setText(getString(R.string.selecione_um_arquivo));
                                textinput_cadastro_nativo_campo.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color));
                                textinput_cadastro_nativo_campo.setFocusable(false);
                                textinput_cadastro_nativo_campo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The last file chosen for this field, if any, is passed
                                        // as the picker's starting selection.
                                        ArrayList<ArquivoTO> itens = new ArrayList<>();
                                        if (dataSelecionados.get(cadastroCampoRetorno.getId()) != null) {
                                            itens.add(dataSelecionados.get(cadastroCampoRetorno.getId()));
                                        }

                                        // Picker settings: the file limit when the field defines
                                        // one, the storage bucket from the client customization,
                                        // and the texts for the warning and for an empty
                                        // selection.
                                        SendArquivoConfig sendArquivoConfig = new SendArquivoConfig("br.com.lannevio.mutua");
                                        if (cadastroCampoTO.getMaxItens() != null) {
                                            sendArquivoConfig.setMaxFiles(cadastroCampoTO.getMaxItens());
                                        }
                                        sendArquivoConfig.setIdentityPoolId("us-east-1:IDENTITY_POOL_ID_PLACEHOLDER");
                                        sendArquivoConfig.setBucketName(customizacaoCliente.getAmazonBucket());
                                        sendArquivoConfig.setWarningText(getString(R.string.selecionar_imagem_documento));
                                        sendArquivoConfig.setEmptyText(getString(R.string.nenhum_arquivo_enviado));
                                        sendArquivoConfig.setArquivosIniciais(itens);

                                        Intent intent = new Intent(getActivity(), SendActivity.class);
                                        intent.putExtra("br.com.lannevio.sendarquivo.param", sendArquivoConfig);
                                        // The field references are saved in the same click, before
                                        // any result can arrive, so onActivityResult writes to
                                        // this field.
                                        startActivityForResult(intent, FILE_REQ_CODE);

                                        inputUploadSelecionado = textinput_cadastro_nativo_campo;
                                        layoutInputSelecionado = textlayout_cadastro_nativo_campo;
                                        campoUploadSelecionado = cadastroCampoRetorno;
                                    }
                                });
                            }

                            // Dynamic fields are filled only through the state and city pickers;
                            // they cannot take focus, so there is no typing into them.
                            if (cadastroCampoTO.getTipo().equals("dinamico")) {
                                textinput_cadastro_nativo_campo.setFocusable(false);
                                textinput_cadastro_nativo_campo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (cadastroCampoTO.getClasse().equals("estado")) {
                                            // Remembers which state field opened the picker, so
                                            // the result and the clearing of cities apply to its
                                            // group.
                                            campoEstadoSelecionado = cadastroCampoRetorno;
                                            Intent intent = new Intent(getContext(), EstadoCidadeActivity.class);
                                            intent.putExtra("estado_to", true);
                                            startActivityForResult(intent, ESTADOS_CIDADES_REQ_CODE);
                                        } else if (cadastroCampoTO.getClasse().equals("cidade")) {
                                            // Finds the UF by scanning all entries for a dynamic
                                            // estado field in the same group with non-blank text.
                                            // With none, the picker gets an empty UF; with
                                            // several, the last one visited in HashMap order wins.
                                            campoCidadeSelecionado = cadastroCampoRetorno;

                                            String ufEstado = "";

                                            Iterator<CadastroCampoRetorno> iterator = data.values().iterator();

                                            while (iterator.hasNext()) {
                                                CadastroCampoRetorno campoRetorno = iterator.next();
                                                if (campoRetorno.getCampoIdGrupo().equals(cadastroCampoRetorno.getCampoIdGrupo())) {
                                                    if (campoRetorno.getTipo() != null && campoRetorno.getTipo().equalsIgnoreCase("dinamico")) {
                                                        if (campoRetorno.getClasse() != null && campoRetorno.getClasse().equalsIgnoreCase("estado")) {
                                                            if (StringHelper.isNotBlank(campoRetorno.getInput().getText().toString())) {
                                                                ufEstado = campoRetorno.getInput().getText().toString();
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // The state value built here carries only the UF found
                                            // above, which the picker receives under cidade_to.
                                            EstadoTO estadoTO = new EstadoTO(null, "", ufEstado, "");
                                            Intent intent = new Intent(getContext(), EstadoCidadeActivity.class);
                                            intent.putExtra("cidade_to", estadoTO);
                                            startActivityForResult(intent, CIDADES_REQ_CODE);
                                        }
                                    }
                                });
                            }

                            // The row is added after all its listeners are set, below its group's
                            // header, so fields appear in the server's order.
                            cadastro_nativo_campos.addView(viewCampo);
                        }
                    }
                }
            }
        }
    }
}
