/*
 * Hosts a two-step form screen whose fragment downloads a form definition for one guide type and
 * builds one text input per field, grouped under headings. Values come in through typing, pick
 * dialogs, list screens, a file picker and a beneficiary picker, and a postal-code lookup fills
 * address fields. Every field's state lives in the `data` map keyed by field id.
 * `valoresOriginais` and `valoresAlterados` keep each field's starting and current value for the
 * dependency checks in acaoSalvar. Processo must finish before buildFragment creates the fields,
 * and results from other screens come back through onActivityResult, told apart by request code.
 * On save, the values are checked, joined into one string and sent to ConclusaoActivity.
 */
package br.com.lannevio.solicitacaoautorizacao.inclusao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.persistencia.dao.OperadoraDAO;
import br.com.lannevio.persistencia.dao.SelectOpcaoDAO;
import br.com.lannevio.persistencia.po.SelectOpcaoPO;
import br.com.lannevio.selecionaarquivo.ArquivoTO;
import br.com.lannevio.selecionaarquivo.SendActivity;
import br.com.lannevio.selecionaarquivo.SendArquivoConfig;
import br.com.lannevio.solicitacaoautorizacao.to.CadastroCampoRetorno;
import br.com.lannevio.solicitacaoautorizacao.to.CadastroCampoTO;
import br.com.lannevio.solicitacaoautorizacao.to.CadastroGrupoTO;
import br.com.lannevio.solicitacaoautorizacao.to.CadastroOpcaoTO;
import br.com.lannevio.solicitacaoautorizacao.to.CadastroWrapper;
import br.com.lannevio.solicitacaoautorizacao.to.CampoObrigatorioTO;
import br.com.lannevio.solicitacaoautorizacao.to.ConfiguracaoAutorizacaoTO;
import br.com.lannevio.solicitacaoautorizacao.to.TipoGuiaTO;
import br.com.lannevio.to.CepTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.OperadoraTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoMensageriaWS;
import br.com.lannevio.util.ValidatorHelper;
import br.com.lannevio.util.widget.FooterButton;
import br.com.lannevio.util.widget.selectitem.ListGeneric;
import br.com.lannevio.util.widget.selectitem.SelectListActivity;
import br.com.lannevio.util.widget.selectitem.SelectListManagementActivity;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Container activity: the title, the step subtitle and the hosted fragment come from the overrides
 * below, and the real work happens in FormularioFragment.
 */
public class FormularioActivity extends ContainerFragActivity {
    /**
     * Extra key under which the joined field values are passed to ConclusaoActivity in acaoSalvar.
     */
    public static final String PARAM = "FormularioActivityParam";
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to decide which
     * field a returned result belongs to.
     */
    private static final int FILE_REQ_CODE = 101;
    private static final int BENEFICIARIO_REQ_CODE = 102;
    private static final int LIST_REQ_CODE = 103;
    /**
     * Field ids whose select_list options SaveTmpSelectOptions has finished storing. Because the
     * list is static, it is shared by every fragment instance and outlives them. Ids are added
     * without a duplicate check, so one id can appear more than once.
     */
    private static List<String> loadedOptions = new ArrayList<>();

    /**
     * Sets the step subtitle after the base activity has run its own onCreate, which is where the
     * support action bar becomes available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setSubtitle(getString(R.string.etapa_2_de_2));
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.formulario);
    }

    /**
     * Passes the activity's intent extras on as fragment arguments, so the fragment can read
     * "ConfiguracaoAtualizacaoTO" and "TipoGuiaTO" from getArguments().
     */
    @Override
    public Fragment getFragment() {
        FormularioFragment fragment = new FormularioFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    /**
     * Callback through which SaveTmpSelectOptions tells the fragment that a field's options are
     * stored, so that a tap made before storage finished can still open the list.
     */
    interface OptionsLoadListener {
        void onOptionsLoaded(String label, String campoOrigem, int maxItens, TextInputEditText selectListTriggered, TextInputLayout selectListInputLayout);
    }

    /**
     * Fragment that builds the form, keeps every field's value and validates and forwards the
     * values. Background work runs in the three inner AsyncTask classes, whose callbacks read and
     * write this fragment's fields.
     */
    public static class FormularioFragment extends FragmentExtended implements OptionsLoadListener {
        private static final String TAG = "SolicitacaoAutorizacaoFormulario";
        /**
         * Cursor pair moved forward by addComponentFocusLink while fields are built; it records
         * the previously linked input and the latest one.
         */
        EditText previousEdit, nextEdit;
        private View viewPrincipal;
        private View viewProgress;
        private View viewContent;
        private Processo processo;
        private SaveTmpSelectOptions processoOpcoes;
        private TipoGuiaTO tipoGuia;
        private CustomizacaoCliente customizacaoCliente;
        private GrupoFamiliaTO grupoFamiliaTO;
        /**
         * Remembers which file field was tapped last, so the FILE_REQ_CODE result updates that
         * input, layout and value.
         */
        private EditText inputUploadSelecionado;
        /**
         * The beneficiary picker field. When the form has more than one such field, buildFragment
         * overwrites these with the last one built.
         */
        private EditText inputBeneficiario;
        private TextInputLayout layoutInputBeneficiario;
        private TextInputLayout layoutInputSelecionado;
        private TextInputLayout selectListInputLayout;
        private CadastroCampoRetorno campoUploadSelecionado;
        private CadastroCampoRetorno campoBeneficiarioSelecionado;
        /**
         * One entry per form field, keyed by field id. Because this is a HashMap, validation and
         * the string sent on save follow hash order, not the order of the form.
         */
        private Map<String, CadastroCampoRetorno> data = new HashMap<>();
        /**
         * The value each field had when it was built. The null-value branch of acaoSalvar compares
         * it with valoresAlterados to see whether a dependency was changed.
         */
        private Map<String, String> valoresOriginais = new HashMap<>();
        /**
         * The current value of each field, updated by text watchers, pick dialogs and list
         * results.
         */
        private Map<String, String> valoresAlterados = new HashMap<>();
        /**
         * Input and layout of the select_list field whose list screen is open; onActivityResult
         * writes the LIST_REQ_CODE result into them.
         */
        private TextInputEditText selectListTriggered;
        private ConfiguracaoAutorizacaoTO configuracaoTO;
        FooterButton button;
        /**
         * Postal code text captured by the CEP watcher and sent by ProcessoCEP; grupoCep is the id
         * of the group whose address fields receive the result.
         */
        private String cep;
        private String grupoCep = "";
        /**
         * Address inputs keyed by class name plus group id. For example, class "cidade" in group
         * "7" gives the key "cidade7", so forms with several address groups keep them apart.
         */
        private Map<String, TextInputEditText> mapCamposEndereco = new HashMap<>();
        private Map<String, TextInputEditText> mapCamposContato = new HashMap<>();
        /**
         * Same keys as mapCamposEndereco, but the values are field ids. ProcessoCEP uses this to
         * update the state field's entry in data as well as its text.
         */
        private Map<String, String> mapIdCamposEstados = new HashMap<>();
        /**
         * The message the failure dialog in acaoSalvar shows. Each dependency check overwrites it,
         * so the dialog shows the last message assigned during the loop.
         */
        private String textoMensagemErro = "";

        /**
         * Reads the arguments, inflates the layout, wires the save button and keyboard watcher,
         * then starts loading the form if the device is online.
         */
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            // The same key is used when this object is passed on to ConclusaoActivity and
            // BeneficiarioActivity.
            configuracaoTO = (ConfiguracaoAutorizacaoTO) getArguments().getSerializable("ConfiguracaoAtualizacaoTO");

            viewPrincipal = inflater.inflate(R.layout.ly_atualizacao_formulario, container, false);
            viewProgress = viewPrincipal.findViewById(R.id.progress);
            viewContent = viewPrincipal.findViewById(R.id.content);
            tipoGuia = getArguments().getParcelable("TipoGuiaTO");

            button = (FooterButton) viewPrincipal.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    acaoSalvar();
                }
            });

            // Hides the footer button while the soft keyboard is open, so it does not sit on top
            // of the fields, and shows it again when the keyboard closes.
            viewContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    viewContent.getWindowVisibleDisplayFrame(r);
                    int screenHeight = viewContent.getRootView().getHeight();

                    // r.bottom is the position above soft keypad or device button.
                    // if keypad is shown, the r.bottom is smaller than that before.
                    int keypadHeight = screenHeight - r.bottom;

                    // The keyboard counts as open when the hidden strip is over 15% of the root
                    // height. With a root of 2000 px, a 700 px keyboard (over 300) hides the
                    // button, while a 100 px navigation bar keeps it visible.
                    if (keypadHeight > screenHeight * 0.15) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Without a network connection the form is never requested; the user only sees a
            // toast.
            if (isOnline(getActivity())) {
                refresh();
            } else {
                toastResource(getActivity(), R.string.offline);
            }
            // This is the starting message for the failure dialog. Branches of acaoSalvar that do
            // not set their own message leave it in place.
            textoMensagemErro = getString(R.string.preencha_campos_obrigatorios);
            return viewPrincipal;
        }

        /**
         * A field that allows more than one item opens the management list screen; otherwise it
         * opens the single-choice list screen. The input and layout are stored in fields before
         * the screen starts, because onActivityResult needs them later. Only one list request can
         * be pending at a time.
         */
        private void openSelectList(String label, String campoOrigem, int maxItens, TextInputEditText selectListTriggered, TextInputLayout selectListInputLayout) {
            Intent intent;

            if (maxItens > 1) {
                intent = SelectListManagementActivity.newInstance(getActivity(), label, campoOrigem, maxItens);
            } else
                intent = SelectListActivity.newInstance(getActivity(), label, campoOrigem, maxItens);

            this.selectListTriggered = selectListTriggered;
            this.selectListInputLayout = selectListInputLayout;
            startActivityForResult(intent, LIST_REQ_CODE);
        }

        /**
         * Called by SaveTmpSelectOptions once storage finishes. It checks loadedOptions again, so
         * the list opens only if this field's options were recorded as loaded.
         */
        @Override
        public void onOptionsLoaded(String label, String campoOrigem, int maxItens, TextInputEditText selectListTriggered, TextInputLayout inputLayout) {
            if (loadedOptions.contains(campoOrigem)) {
                openSelectList(label, campoOrigem, maxItens, selectListTriggered, inputLayout);
            }
        }

        /**
         * Clears every error, then checks each field once. existErrors is a single flag that any
         * failing field sets; a later field that passes its dependency check does not clear it.
         */
        protected void acaoSalvar() {
            // Set by any failing field and never cleared within the loop, so a single failure
            // anywhere blocks the save.
            boolean existErrors = false;

            for (CadastroCampoRetorno campo : data.values()) {
                // Removes the error shown by the previous save attempt before this field is
                // checked again.
                campo.getInputLayout().setErrorEnabled(false);


                // First case: a mandatory field that is null or only whitespace.
                if (campo.isMandatory() && (campo.getValue() == null || campo.getValue().trim().length() == 0)) {
                    // When the field depends on other fields, the error appears only if the
                    // dependency's current value is null or empty. A dependency that has a value
                    // lets the blank mandatory field pass.
                    if (campo.getCamposOrigatorios() != null && campo.getCamposOrigatorios().size() > 0) {
                        for (CampoObrigatorioTO camposOrigatorio : campo.getCamposOrigatorios()) {
                            String valorAlterado = valoresAlterados.get(camposOrigatorio.getId());

                            // A dependency of type "nao_preenchido" uses the field's own message
                            // when one exists; any other dependency uses the generic
                            // required-field text.
                            if ("nao_preenchido".equalsIgnoreCase(camposOrigatorio.getTipo()) && campo.getMensagemRegex() != null)
                                textoMensagemErro = campo.getMensagemRegex();
                            else
                                textoMensagemErro = getString(R.string.campo_obrigatorio);

                            if ((valorAlterado == null || valorAlterado.isEmpty()) && (campo.getValue() == null || campo.getValue().trim().length() == 0)) {
                                campo.getInputLayout().setError(textoMensagemErro);
                                existErrors = true;
                            } else if (!valorAlterado.isEmpty() && campo.getValue() != null && campo.getValue().trim().length() != 0) {
                                campo.getInputLayout().setError(null);
                            }
                        }
                    } else {
                        // A mandatory field with no dependencies fails whenever it is blank. This
                        // branch keeps the previous textoMensagemErro, so the dialog shows the
                        // default text or a message left by an earlier field.
                        campo.getInputLayout().setError(getString(R.string.campo_obrigatorio));
                        existErrors = true;
                    }
                } else if (campo.getClasse() != null && campo.getClasse().equals("email")) {
                    if (campo.getCamposOrigatorios() != null && campo.getCamposOrigatorios().size() > 0) {
                        for (CampoObrigatorioTO camposOrigatorio : campo.getCamposOrigatorios()) {
                            String valorAlterado = valoresAlterados.get(camposOrigatorio.getId());

                            if ("nao_preenchido".equalsIgnoreCase(camposOrigatorio.getTipo()) && campo.getMensagemRegex() != null)
                                textoMensagemErro = campo.getMensagemRegex();
                            else
                                textoMensagemErro = getString(R.string.campo_obrigatorio);

                            // Fails when both the dependency's current value and this field are
                            // blank. Otherwise a non-empty value that ValidatorHelper rejects
                            // fails with the regex message, or with the invalid-email text when
                            // there is none.
                            if ((valorAlterado == null || valorAlterado.isEmpty()) && (campo.getValue() == null || campo.getValue().trim().length() == 0)) {
                                campo.getInputLayout().setError(textoMensagemErro);
                                existErrors = true;
                            } else if (campo.getValue() != null && !campo.getValue().isEmpty() && !ValidatorHelper.isValidEmail(campo.getValue())) {
                                if (campo.getMensagemRegex() != null)
                                    textoMensagemErro = campo.getMensagemRegex();
                                else
                                    textoMensagemErro = getContext().getString(R.string.email_invalido);

                                campo.getInputLayout().setError(textoMensagemErro);
                                existErrors = true;
                            }
                        }
                    } else {
                        // With no dependencies, only the format is checked: an empty email passes,
                        // and "abc" fails if ValidatorHelper rejects it.
                        if (campo.getValue() != null && !campo.getValue().isEmpty() && !ValidatorHelper.isValidEmail(campo.getValue())) {
                            if (campo.getMensagemRegex() != null)
                                textoMensagemErro = campo.getMensagemRegex();
                            else
                                textoMensagemErro = getContext().getString(R.string.email_invalido);

                            campo.getInputLayout().setError(textoMensagemErro);
                            existErrors = true;
                        }
                    }
                } else if (campo.getValue() == null && campo.getCamposOrigatorios() != null && campo.getCamposOrigatorios().size() > 0) {
                    for (CampoObrigatorioTO camposOrigatorio : campo.getCamposOrigatorios()) {
                        String valorOriginal = valoresOriginais.get(camposOrigatorio.getId());
                        String valorAlterado = valoresAlterados.get(camposOrigatorio.getId());

                        if (StringHelper.isNotBlank(valorOriginal)) {
                            if (valorOriginal.equals(valorAlterado)) {
                                continue;
                            } else {
                                campo.getInputLayout().setError(getString(R.string.campo_obrigatorio));
                                existErrors = true;
                            }
                        } else if (StringHelper.isNotBlank(valorAlterado)) {
                            campo.getInputLayout().setError(getString(R.string.campo_obrigatorio));
                            existErrors = true;
                        }
                    }
                } else if (!campo.isMandatory() && campo.getCamposOrigatorios() != null && campo.getCamposOrigatorios().size() > 0) {
                    for (CampoObrigatorioTO camposOrigatorio : campo.getCamposOrigatorios()) {
                        String valorAlterado = valoresAlterados.get(camposOrigatorio.getId());

                        if ("nao_preenchido".equalsIgnoreCase(camposOrigatorio.getTipo()) && campo.getMensagemRegex() != null)
                            textoMensagemErro = campo.getMensagemRegex();
                        else
                            textoMensagemErro = getString(R.string.campo_obrigatorio);

                        if ((valorAlterado == null || valorAlterado.isEmpty()) && (campo.getValue() == null || campo.getValue().trim().length() == 0)) {
                            campo.getInputLayout().setError(textoMensagemErro);
                            existErrors = true;
                        } else if (valorAlterado != null && !valorAlterado.isEmpty() && campo.getValue() != null && campo.getValue().trim().length() != 0) {
                            campo.getInputLayout().setError(null);
                        }
                    }
                }

            }

            // Only when no field failed does the app ask for confirmation. If the user says yes,
            // the values are joined and the conclusion screen starts.
            if (!existErrors) {
                AlertAndroid.showYesNoDialog(getContext(),
                        getString(R.string.confirmacao),
                        getString(R.string.confirma_envio_solicitacao),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Joins each field's toString output with commas inside brackets.
                                // For example, three fields whose strings are a, b and c give
                                // "[a,b,c]", in the HashMap's order.
                                StringBuilder builder = new StringBuilder();
                                builder.append("[");
                                for (Iterator<CadastroCampoRetorno> i = data.values().iterator(); i.hasNext(); ) {
                                    CadastroCampoRetorno cadastro = i.next();
                                    builder.append(cadastro.toString());

                                    if (i.hasNext())
                                        builder.append(",");
                                }
                                builder.append("]");

                                Intent intent = new Intent(getActivity(), ConclusaoActivity.class);
                                intent.putExtra(FormularioActivity.PARAM, builder.toString());
                                // grupoFamiliaTO is set only after a beneficiary is picked in
                                // onActivityResult; before that, this extra is null.
                                intent.putExtra("GrupoFamiliaTOParam", (Parcelable) grupoFamiliaTO);
                                intent.putExtra("TipoGuiaTO", tipoGuia);
                                intent.putExtra("ConfiguracaoAtualizacaoTO", configuracaoTO);
                                startActivity(intent);
                            }
                        },
                        null);
            } else {
                // Shows the last message assigned during validation, which may come from a
                // different field than the one that actually failed.
                AlertAndroid.showConfirmDialogPadrao(getContext(), textoMensagemErro);
            }
        }

        /**
         * Cancels any earlier load before starting a new one. Processo.onPostExecute returns early
         * once cancelled, so only the newest load builds the form. tipoGuia must be non-null here.
         */
        protected void refresh() {
            if (processo != null) {
                processo.cancel(true);
            }

            processo = new Processo(tipoGuia.getIdTipoGuia());
            AsynctaskHelper.executeAsyncTask(processo, new Void[]{});
        }


        /**
         * Cancels any pending tasks held in the fields when the fragment is destroyed. Processo
         * checks isCancelled in onPostExecute and then leaves the views untouched.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            if (processo != null) {
                processo.cancel(true);
            }

            if (processoOpcoes != null) {
                processoOpcoes.cancel(true);
            }
        }

        /**
         * Shows the spinner and hides the form while Processo runs.
         */
        private void startLoading() {
            viewProgress.setVisibility(View.VISIBLE);
            viewContent.setVisibility(View.GONE);
        }

        private void finishLoading() {
            viewProgress.setVisibility(View.GONE);
            viewContent.setVisibility(View.VISIBLE);
            // Makes the button visible again, because the keyboard listener may have hidden it.
            button.setVisibility(View.VISIBLE);

        }

        /**
         * Sends each returned result to the field that launched it. The fields stored at launch
         * time (upload, beneficiary, select list) say which input to update. Unmatched results go
         * to the superclass.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            // A file result counts only when it is OK, carries the file-list extra and comes from
            // the file picker.
            if (resultCode == Activity.RESULT_OK && requestCode == FILE_REQ_CODE && intent != null && intent.hasExtra("br.com.lannevio.sendarquivo.retornoparam")) {
                ArrayList<ArquivoTO> arquivos = (ArrayList<ArquivoTO>) intent.getSerializableExtra("br.com.lannevio.sendarquivo.retornoparam");
                // Keeping the list on the input's tag lets the next tap reopen the picker with
                // these files preselected.
                inputUploadSelecionado.setTag(arquivos);

                // An empty returned list replaces the tag, but leaves the field's text and value
                // as they were.
                if (arquivos != null && arquivos.size() > 0) {
                    inputUploadSelecionado.setText(getString(R.string.x_arquivos_selecionados, String.valueOf(arquivos.size())));
                    String nomeArquivos = "";
                    // Several names are joined with commas and the trailing comma is cut off:
                    // "a.pdf" and "b.jpg" become "a.pdf,b.jpg". The field's error is cleared here
                    // only when there is more than one file.
                    if (arquivos.size() > 1) {
                        layoutInputSelecionado.setErrorEnabled(false);
                        StringBuilder builder = new StringBuilder();
                        for (ArquivoTO arq : arquivos) {
                            builder.append(arq.getNomeEnviado());
                            builder.append(",");
                        }
                        String temp = builder.toString();
                        nomeArquivos = temp.substring(0, temp.length() - 1);
                    } else {
                        nomeArquivos = arquivos.get(0).getNomeEnviado();
                    }
                    campoUploadSelecionado.setValue(nomeArquivos);
                    data.put(campoUploadSelecionado.getId(), campoUploadSelecionado);
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == BENEFICIARIO_REQ_CODE) {
                grupoFamiliaTO = intent.getParcelableExtra("GrupoFamiliaTOParam");
                layoutInputBeneficiario.setErrorEnabled(false);
                inputBeneficiario.setText(grupoFamiliaTO.getNome());
                campoBeneficiarioSelecionado.setValue(grupoFamiliaTO.getMatricula() + "," + grupoFamiliaTO.getNome());
                data.put(campoBeneficiarioSelecionado.getId(), campoBeneficiarioSelecionado);

                // The dialog title is the operator description from the local database. When no
                // operator is stored, an empty OperadoraTO is used.
                OperadoraDAO mDAO = new OperadoraDAO(getContext());
                br.com.lannevio.persistencia.po.OperadoraPO operadoraDAO = mDAO.find();
                OperadoraTO operadoraTO = operadoraDAO != null ? operadoraDAO.getOperadoraTO() : new OperadoraTO();

                AlertAndroid.showYesNoDialog(getContext(),
                        operadoraTO.getDescricao(),
                        "Usar dados do beneficiário para contato?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Copies the beneficiary's data into the contact group only if the
                                // user accepts.
                                preencheDadosContato(grupoFamiliaTO);
                            }
                        },
                        null);
            } else if (resultCode == Activity.RESULT_OK && requestCode == LIST_REQ_CODE) {
                // All three extras must be present; otherwise the result is ignored.
                if (intent.hasExtra("origin_field") && intent.hasExtra("selected_itens_extra") && intent.hasExtra("max_itens")) {
                    String campoOrigem = intent.getStringExtra("origin_field");
                    String selectedItens = intent.getStringExtra("selected_itens_extra");
                    int maxItens = intent.getIntExtra("max_itens", 1);

                    // origin_field is the field id passed in openSelectList, so it finds the same
                    // entry in data and valoresAlterados.
                    valoresAlterados.put(campoOrigem, selectedItens);
                    CadastroCampoRetorno campoRetorno = data.get(campoOrigem);

                    campoRetorno.setValue(selectedItens);
                    data.put(campoOrigem, campoRetorno);

                    // A missing count is treated as 1. Any positive count clears the field's
                    // error.
                    int qtdItens = intent.getIntExtra("qtd_itens", 1);

                    if (qtdItens > 0) {
                        selectListInputLayout.setErrorEnabled(false);
                    }

                    // A count of 3 gives "3 itens selecionados", 0 gives "Nenhum item selecionado"
                    // and 1 gives "1 item selecionado". Single-choice fields show the selected
                    // string itself.
                    String itensSelecionados = qtdItens > 1 ? qtdItens + " itens selecionados" : qtdItens < 1 ? "Nenhum item selecionado" : qtdItens + " item selecionado";
                    selectListTriggered.setText(maxItens > 1 ? itensSelecionados : selectedItens);

                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }

        /**
         * For each field, asks the beneficiary for the value named by the field's refBeneficiario.
         * Only fields in the contact group that get a non-blank value are updated, in both data
         * and the visible input. An IOException from getValue is printed and the loop goes on with
         * the next field.
         */
        private void preencheDadosContato(GrupoFamiliaTO beneficiarioSelecionado) {
            for (Map.Entry<String, CadastroCampoRetorno> campo : data.entrySet()) {
                CadastroCampoRetorno campoRetorno = data.get(campo.getValue().getId());

                try {
                    String valorRetorno = beneficiarioSelecionado.getValue(campoRetorno.getRefBeneficiario());

                    if (StringHelper.isNotBlank(valorRetorno) && mapCamposContato.containsKey(campoRetorno.getId())) {
                        campoRetorno.setValue(valorRetorno);
                        mapCamposContato.get(campoRetorno.getId()).setText(valorRetorno);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Maps each linked input to the input linked after it. The select pick dialogs use it to
         * move focus forward once a choice is made.
         */
        HashMap<EditText, EditText> editList = new HashMap<>();

        /**
         * Builds the focus chain in call order. For inputs A, B and C the entries become null→A,
         * A→B and B→C. The first call stores a null key, which HashMap allows.
         */
        private void addComponentFocusLink(EditText edit) {
            if (nextEdit != null) {
                previousEdit = nextEdit;
                nextEdit = edit;
            } else
                nextEdit = edit;

            editList.put(previousEdit, nextEdit);
        }

        /**
         * For every group, adds a heading view and then one field view per field, in server order.
         * The value, input type, listeners and special behaviour of each field are set up from its
         * tipo and classe before the view is added.
         */
        private void buildFragment(CadastroWrapper cadastroTO) {
            List<CadastroGrupoTO> grupos = cadastroTO.getGrupo();
            LinearLayout layoutCampos = (LinearLayout) findViewById(R.id.layout_cadastro_nativo_campos);

            for (final CadastroGrupoTO grupo : grupos) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.ly_atualizacao_grupo, null);

                TextView textviewGrupo = (TextView) view.findViewById(R.id.textview_grupo_cadastro);
                // Group headings are shown in upper case.
                textviewGrupo.setText(grupo.getNome().toUpperCase());
                layoutCampos.addView(view);

                for (final CadastroCampoTO campo : grupo.getCampo()) {

                    View viewCampo = LayoutInflater.from(getActivity()).inflate(R.layout.ly_atualizacao_campo, null);
                    TextInputLayout inputLayout = (TextInputLayout) viewCampo.findViewById(R.id.textlayout_cadastro_nativo_campo);

                    // Mandatory fields get " *" appended to their hint.
                    if (campo.getObrigatorio())
                        inputLayout.setHint(campo.getLabel() + " *");
                    else
                        inputLayout.setHint(campo.getLabel());

                    final TextInputEditText input = (TextInputEditText) viewCampo.findViewById(R.id.textinput_cadastro_nativo_campo);

                    CadastroCampoRetorno cadastroCampoRetorno = new CadastroCampoRetorno();
                    cadastroCampoRetorno.setId(campo.getId());
                    cadastroCampoRetorno.setName(campo.getNome());
                    cadastroCampoRetorno.setRefBeneficiario(campo.getRefBeneficiario());
                    cadastroCampoRetorno.setLabel(campo.getLabel());
                    cadastroCampoRetorno.setEditable(campo.getEditavel());
                    cadastroCampoRetorno.setMandatory(campo.getObrigatorio());
                    cadastroCampoRetorno.setInput(input);
                    cadastroCampoRetorno.setInputLayout(inputLayout);
                    cadastroCampoRetorno.setCamposOrigatorios(campo.getCamposOrigatorios());
                    cadastroCampoRetorno.setMensagemRegex(campo.getMensagemRegex());
                    cadastroCampoRetorno.setClasse(campo.getClasse());

                    // The entry is registered before the default value is worked out, keyed by
                    // field id. A repeated id replaces the earlier field's entry.
                    data.put(campo.getId(), cadastroCampoRetorno);

                    String valorPadrao = campo.getValorPadrao();

                    // A beneficiary-referenced field takes the beneficiary's value instead of the
                    // server default, but only when grupoFamiliaTO is set and returns a non-blank
                    // value. Lookup errors are logged and the default is kept.
                    if (StringHelper.isNotBlank(campo.getRefBeneficiario())) {
                        try {
                            if (grupoFamiliaTO != null && StringHelper.isNotBlank(grupoFamiliaTO.getValue(campo.getRefBeneficiario()))) {
                                valorPadrao = grupoFamiliaTO.getValue(campo.getRefBeneficiario());
                            }
                        } catch (IOException e) {
                            LogHelper.log(e);
                        }
                    }

                    // Date defaults are parsed with the YYYYtcMMtcDD pattern and re-formatted with
                    // DataHelper.format. If parsing fails, the raw text is kept.
                    if ("data".equals(campo.getClasse()) && valorPadrao != null) {
                        try {
                            Date dInicio = DataHelper.parse(valorPadrao, DataHelper.FormatoData.YYYYtcMMtcDD);
                            valorPadrao = DataHelper.format(dInicio);
                        } catch (ParseException e) {
                            LogHelper.log(e);
                        }
                    }

                    if ("cpf".equalsIgnoreCase(campo.getClasse()) && valorPadrao != null) {
                        valorPadrao = CPFCNPJHelper.formatarCpf(valorPadrao);
                    }

                    // The same value fills the input, the field's value and both tracking maps. An
                    // untouched field therefore has equal original and current values when the
                    // dependency checks run.
                    input.setText(valorPadrao);
                    cadastroCampoRetorno.setValue(valorPadrao);
                    valoresOriginais.put(campo.getId(), valorPadrao);
                    valoresAlterados.put(campo.getId(), valorPadrao);

                    //Listar os campos de endereço
                    List<String> classesEndereco = new ArrayList<>();
                    classesEndereco.add("estado");
                    classesEndereco.add("cidade");
                    classesEndereco.add("bairro");
                    classesEndereco.add("logradouro");

                    // Only fields whose classe is one of the four address classes are registered
                    // for the postal-code lookup, keyed by class plus group id.
                    if (campo.getClasse() != null && classesEndereco.contains(campo.getClasse())) {
                        mapCamposEndereco.put(campo.getClasse() + grupo.getId(), input);
                        mapIdCamposEstados.put(campo.getClasse() + grupo.getId(), campo.getId());
                    }

                    // Contact fields are found by the exact group name, and only those are filled
                    // by preencheDadosContato.
                    if (grupo.getNome().equals("Dados de Contato")) {
                        mapCamposContato.put(campo.getId(), input);
                    }

                    // Read-only fields are disabled, cannot take focus and are shown in the
                    // secondary colour. The disabled background is applied only on API 21 and
                    // above.
                    input.setEnabled(campo.getEditavel());

                    if (!campo.getEditavel()) {
                        input.setFocusable(false);
                        input.setTextColor(getResources().getColor(R.color.secundary_text));

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            input.setBackground(getResources().getDrawable(R.drawable.disabled));
                        }
                    }


                    // A select_list field with options takes no keyboard input and cannot take
                    // focus, so only a tap reacts. Its options are stored locally before the list
                    // screen can be used.
                    if (campo.getTipo().equals("select_list") && campo.getOpcoes() != null && campo.getOpcoes().size() > 0) {
                        addComponentFocusLink(input);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        input.setKeyListener(null);
                        input.setFocusable(false);
                        input.setFocusableInTouchMode(false);

                        int counter = 0;
                        final List<String> labels = new ArrayList<>();
                        int mSelectedItem = -1;

                        // Finds the option whose valor equals the current text, ignoring case. The
                        // next loop then shows that option's label instead. For example, valor "1"
                        // with label "Sim" and a default of "1" shows "Sim", while the field's
                        // stored value stays "1".
                        for (CadastroOpcaoTO opcao : campo.getOpcoes()) {
                            labels.add(opcao.getValor());

                            if (input.getText() != null && input.getText().toString().equalsIgnoreCase(opcao.getValor())) {
                                mSelectedItem = counter;
                            }
                            counter++;
                        }

                        counter = 0;
                        ArrayList<ListGeneric> options = new ArrayList<>();

                        for (CadastroOpcaoTO opcao : campo.getOpcoes()) {
                            options.add(new ListGeneric(opcao.getValor(), opcao.getLabel().trim(), campo.getId()));
                            if (counter == mSelectedItem) {
                                input.setText(opcao.getLabel());
                            }
                            counter++;
                        }

                        // Options are written to local storage as soon as the field is built. A
                        // tap that comes before this finishes is handled through the listener
                        // fields of this task.
                        final SaveTmpSelectOptions saveTmpSelectOptions = new SaveTmpSelectOptions(getActivity(),
                                options,
                                campo.getId(),
                                campo.getMaxItens(),
                                input,
                                inputLayout);
                        AsynctaskHelper.executeAsyncTask(saveTmpSelectOptions, new Void[]{});

                        input.setLongClickable(false);
                        // If the options are already stored, the tap opens the list at once.
                        // Otherwise it registers the fragment and the label on the task, whose
                        // onPostExecute then opens the list.
                        input.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (loadedOptions.contains(campo.getId())) {
                                    openSelectList(campo.getLabel(),
                                            campo.getId(),
                                            campo.getMaxItens(),
                                            input,
                                            inputLayout);
                                } else {
                                    saveTmpSelectOptions.optionsLoadListener = FormularioFragment.this;
                                    saveTmpSelectOptions.label = campo.getLabel();
                                }
                            }
                        });

                    }

                    // A select field with options shows labels in an AlertDialog but stores the
                    // matching valor, kept at the same index in values and labels.
                    if (campo.getTipo().equals("select") && campo.getOpcoes() != null && campo.getOpcoes().size() > 0) {
                        addComponentFocusLink(input);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        input.setKeyListener(null);

                        int counter = 0;
                        final List<String> values = new ArrayList<>();
                        int mSelectedItem = -1;

                        for (CadastroOpcaoTO opcao : campo.getOpcoes()) {
                            values.add(opcao.getValor());

                            if (input.getText() != null && input.getText().toString().equalsIgnoreCase(opcao.getValor())) {
                                mSelectedItem = counter;
                            }
                            counter++;
                        }

                        counter = 0;
                        final List<String> labels = new ArrayList<>();

                        for (CadastroOpcaoTO opcao : campo.getOpcoes()) {
                            labels.add(opcao.getLabel());
                            if (counter == mSelectedItem) {
                                input.setText(opcao.getLabel());
                            }
                            counter++;
                        }

                        input.setLongClickable(false);
                        input.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final CharSequence[] items = labels.toArray(new CharSequence[labels.size()]);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                // A choice saves the valor, shows the label and clears the error,
                                // then moves focus to the next linked input. If that input is also
                                // a select, its focus listener opens its own dialog straight away.
                                builder.setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        valoresAlterados.put(campo.getId(), values.get(item));
                                        cadastroCampoRetorno.setValue(values.get(item));

                                        input.setText(labels.get(item));
                                        inputLayout.setErrorEnabled(false);

                                        EditText edit = editList.get(input);

                                        if (edit != null) {
                                            edit.requestFocus();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        });

                        // Opening the dialog on focus lets a select field reached through the
                        // focus chain prompt at once, without a tap.
                        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            public void onFocusChange(View v, boolean focused) {
                                if (focused) {
                                    final CharSequence[] items = labels.toArray(new CharSequence[labels.size()]);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                    builder.setItems(items, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int item) {
                                            valoresAlterados.put(campo.getId(), values.get(item));
                                            cadastroCampoRetorno.setValue(values.get(item));

                                            input.setText(labels.get(item));
                                            inputLayout.setErrorEnabled(false);

                                            EditText edit = editList.get(input);

                                            if (edit != null) {
                                                edit.requestFocus();
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        });

                    }

                    // Plain text fields get the mask for their classe, the postal-code lookup when
                    // the classe is cep, a watcher that keeps the value in sync, and a keyboard
                    // type.
                    if (campo.getTipo().equals("text")) {
                        addComponentFocusLink(input);

                        if ("data".equalsIgnoreCase(campo.getClasse()))
                            FieldHelper.insertMask("##/##/####", input);

                        if ("cpf".equalsIgnoreCase(campo.getClasse()))
                            FieldHelper.insertMask("###.###.###-##", input);

                        if ("celular".equalsIgnoreCase(campo.getClasse()))
                            FieldHelper.insertMask("(##)#####-####", input);

                        if ("telefone".equalsIgnoreCase(campo.getClasse()))
                            FieldHelper.insertMask("(##)####-####", input);

                        if ("cep".equalsIgnoreCase(campo.getClasse())) {

                            // Starts a lookup only when a change replaces 10 characters with 10,
                            // which is the full length of the mask "##.###-###". cep holds the
                            // text as it was before that change.
                            input.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    cep = s.toString();

                                    if (after == 10 && count == 10) {
                                        // Records which group triggered the lookup, so ProcessoCEP
                                        // fills that group's address fields.
                                        grupoCep = grupo.getId();
                                        new ProcessoCEP().execute();
                                    }
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            FieldHelper.insertMask("##.###-###", input);
                        }

                        // Clears the error as soon as editing starts. After each change, stores
                        // the full text as both the field's value and its current value.
                        input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                inputLayout.setErrorEnabled(false);
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                valoresAlterados.put(campo.getId(), s.toString());
                                cadastroCampoRetorno.setValue(s.toString());
                            }
                        });


                        // Numeric keyboard for cpf, cep, data, number and digits; phone keyboard
                        // for telefone and celular; text keyboard for every other classe and for a
                        // null classe.
                        if (campo.getClasse() != null) {
                            switch (campo.getClasse()) {
                                case "cpf":
                                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    break;
                                case "cep":
                                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    break;
                                case "telefone":
                                    input.setInputType(InputType.TYPE_CLASS_PHONE);
                                    break;
                                case "celular":
                                    input.setInputType(InputType.TYPE_CLASS_PHONE);
                                    break;
                                case "data":
                                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    break;
                                case "number":
                                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    break;
                                case "digits":
                                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                                    break;
                                default:
                                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                                    break;
                            }
                        } else {
                            input.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                    }

                    // Tapping a file field opens SendActivity with the upload settings. The input,
                    // layout and field are remembered for the FILE_REQ_CODE result, and any files
                    // already chosen are passed back in as the starting list.
                    if (campo.getTipo().equals("file")) {
                        input.setText(getString(R.string.selecione_um_arquivo));
                        input.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color));
                        input.setFocusable(false);

                        input.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SendArquivoConfig config = new SendArquivoConfig("br.com.lannevio.mutua");
                                config.setIdentityPoolId("YOUR_IDENTITY_POOL_ID");
                                config.setBucketName(customizacaoCliente.getAmazonBucket());
                                config.setWarningText(getString(R.string.selecionar_imagem_documento));
                                config.setEmptyText(getString(R.string.nenhum_arquivo_enviado));
                                Intent intent = new Intent(getActivity(), SendActivity.class);
                                intent.putExtra("br.com.lannevio.sendarquivo.param", config);
                                inputUploadSelecionado = input;
                                layoutInputSelecionado = inputLayout;
                                campoUploadSelecionado = cadastroCampoRetorno;

                                // The first tap starts from an empty list and stores it on the
                                // tag, so later taps and the result handler share the same tag.
                                ArrayList<ArquivoTO> arquivosTO = inputUploadSelecionado.getTag() == null ? new ArrayList<ArquivoTO>() : (ArrayList<ArquivoTO>) inputUploadSelecionado.getTag();
                                inputUploadSelecionado.setTag(arquivosTO);

                                config.setArquivosIniciais(arquivosTO);
                                startActivityForResult(intent, FILE_REQ_CODE);
                            }
                        });
                    }

                    // Tapping opens the beneficiary list, and the field is remembered for the
                    // BENEFICIARIO_REQ_CODE result.
                    if (campo.getTipo().equals("grupo_familia")) {
                        input.setText(getString(R.string.selecione_um_beneficiario));
                        input.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color));
                        input.setFocusable(false);

                        input.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), BeneficiarioActivity.class);
                                intent.putExtra("ConfiguracaoAtualizacaoTO", configuracaoTO);

                                startActivityForResult(intent, BENEFICIARIO_REQ_CODE);
                            }
                        });

                        layoutInputBeneficiario = inputLayout;
                        inputBeneficiario = input;
                        campoBeneficiarioSelecionado = cadastroCampoRetorno;
                    }


                    // The field view is added only after it is fully configured, under the heading
                    // of its group.
                    layoutCampos.addView(viewCampo);
                }
            }

        }

        /**
         * Fetches the form definition for one guide type. doInBackground returns false when the
         * device is offline, when the request or parsing throws, or when the response carries no
         * data.
         */
        class Processo extends AsyncTask<Void, String, Boolean> {
            private Integer idTipoGuia;
            private RetornoMensageriaWS<CadastroWrapper, CriticaMensageriaTO> retornoWS;

            public Processo(Integer idTipoGuia) {
                this.idTipoGuia = idTipoGuia;
            }

            @Override
            protected void onPreExecute() {
                startLoading();
            }

            /**
             * Runs off the main thread: builds the query from the operator id, hash and guide
             * type, makes a GET request and parses the reply into
             * RetornoMensageriaWS<CadastroWrapper, CriticaMensageriaTO> using the generic
             * JavaType.
             */
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    if (!isOnline(getActivity())) {
                        return false;
                    }

                    Date before = new java.util.Date();
                    String idOperadora = customizacaoCliente.getIdOperadora();
                    JavaType type = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, CadastroWrapper.class, CriticaMensageriaTO.class);
                    Map<String, String> params = new HashMap<>();
                    params.put("id_operadora", idOperadora);
                    params.put("mshash", customizacaoCliente.getMsHash());
                    params.put("tipo_guia", idTipoGuia.toString());
                    String url = customizacaoCliente.getUrlBaseSolicitacaoAutorizacao() + "formulario/get_formulario";
                    String responseText = new RequestHelper(getContext()).get(TAG, url, params);
                    retornoWS = ProcessoConfiguracao.mapper.readValue(responseText, type);
                    RequestHelper.fakeDelay(before);

                    // A null reply or an empty data list counts as failure, just like an
                    // exception, and leads to the retry dialog.
                    if (retornoWS == null || retornoWS.getData() == null || retornoWS.getData().isEmpty()) {
                        return false;
                    }

                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }

                return true;
            }

            /**
             * Does nothing once cancelled. A failure shows a retry dialog that calls refresh
             * again. A reply whose status is false shows its critique list and leaves the spinner
             * up. Otherwise only the first wrapper in data is built and the form is revealed.
             */
            @Override
            protected void onPostExecute(Boolean result) {
                if (isCancelled()) return;

                if (!result) {
                    AlertAndroid.showRetryDialog(getActivity(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    refresh();
                                }
                            });

                } else if (retornoWS != null && !retornoWS.getStatus()) {
                    AlertAndroid.showCriticaDialog(getContext(), retornoWS.getCriticaList());

                } else {
                    buildFragment(retornoWS.getData().get(0));
                    finishLoading();
                }
            }

        }

        /**
         * Looks up the address for the captured postal code while a cancelable progress dialog is
         * shown. The result fills or clears the four address inputs of the group in grupoCep.
         */
        class ProcessoCEP extends AsyncTask<Void, String, Boolean> {
            private RetornoMensageriaWS<CepTO, CriticaMensageriaTO> retornoWS;
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage("Carregando CEP...");
                progressDialog.setCancelable(true);
                progressDialog.show();
            }

            /**
             * Same request and parse pattern as Processo, sending the operator id and cep to the
             * postal-code URL. Going offline, any exception or an empty reply returns false and
             * leaves retornoWS null or empty.
             */
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    if (!isOnline(getActivity())) {
                        return false;
                    }

                    Date before = new java.util.Date();
                    String idOperadora = customizacaoCliente.getIdOperadora();
                    JavaType type = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoMensageriaWS.class, CepTO.class, CriticaMensageriaTO.class);
                    Map<String, String> params = new HashMap<>();
                    params.put("id_operadora", idOperadora);
                    params.put("cep", cep);
                    String url = customizacaoCliente.getUrlBaseCep();
                    String responseText = new RequestHelper(getContext()).get(TAG, url, params);
                    retornoWS = ProcessoConfiguracao.mapper.readValue(responseText, type);
                    RequestHelper.fakeDelay(before);

                    if (retornoWS == null || retornoWS.getData() == null || retornoWS.getData().isEmpty()) {
                        return false;
                    }

                } catch (Exception e) {
                    LogHelper.log(e);
                    return false;
                }

                return true;
            }

            /**
             * Closes the progress dialog first. On success, writes state, city, district and
             * street into the group's inputs, and also stores the state in that field's data
             * entry. When status is false or there is no data, the four inputs are blanked. If
             * retornoWS is null, getStatus throws and the catch blanks them as well.
             */
            @Override
            protected void onPostExecute(Boolean result) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    if (retornoWS.getStatus() && retornoWS.getData() != null && retornoWS.getData().size() > 0) {
                        CepTO cepRetorno = retornoWS.getData().get(0);

                        String idEstado = mapIdCamposEstados.get("estado" + grupoCep);

                        if (idEstado != null && data.containsKey(idEstado)) {
                            data.get(idEstado).setValue(cepRetorno.getEstado());
                        }

                        mapCamposEndereco.get("estado" + grupoCep).setText(cepRetorno.getEstado());
                        mapCamposEndereco.get("cidade" + grupoCep).setText(cepRetorno.getCidade());
                        mapCamposEndereco.get("bairro" + grupoCep).setText(cepRetorno.getBairro());
                        mapCamposEndereco.get("logradouro" + grupoCep).setText(cepRetorno.getLogradouro());

                    } else {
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
         * Stores one select_list field's options through SelectOpcaoDAO under the field id, then
         * records the id in loadedOptions. If a tap registered itself while storage was running,
         * it then opens the list.
         */
        class SaveTmpSelectOptions extends AsyncTask<Void, String, Boolean> {
            private List<ListGeneric> options;
            private List<SelectOpcaoPO> optionsPO = new ArrayList<>();
            private SelectOpcaoDAO selectOpcaoDAO;
            private String campoOrigem;
            private int maxItens;
            private TextInputEditText selectListTriggered;
            private TextInputLayout selectListInputLayout;
            /**
             * Left null unless the field is tapped before storage finishes; both must be set for
             * onPostExecute to call back.
             */
            public OptionsLoadListener optionsLoadListener;
            public String label;


            public SaveTmpSelectOptions(Context context, List<ListGeneric> options, String campoOrigem, int maxItens,
                                        TextInputEditText selectListTriggered, TextInputLayout selectListInputLayout) {
                this.selectOpcaoDAO = new SelectOpcaoDAO(context);
                this.options = options;
                this.campoOrigem = campoOrigem;
                this.maxItens = maxItens;
                this.selectListTriggered = selectListTriggered;
                this.selectListInputLayout = selectListInputLayout;
            }

            /**
             * Runs on the main thread before the insert: deletes any rows stored earlier for this
             * field id, so rebuilding the form does not duplicate them, and converts each
             * ListGeneric into a row object.
             */
            @Override
            protected void onPreExecute() {
                selectOpcaoDAO.removeByOriginField(campoOrigem);

                for (ListGeneric item : options) {
                    optionsPO.add(new SelectOpcaoPO(item));
                }

            }

            /**
             * The batch insert runs in the background. The result is always true.
             */
            @Override
            protected Boolean doInBackground(Void... params) {
                selectOpcaoDAO.batchInsert(optionsPO);

                return true;
            }

            /**
             * Marks the field as loaded before calling back. onOptionsLoaded checks loadedOptions,
             * so this order is what lets the list open.
             */
            @Override
            protected void onPostExecute(Boolean result) {
                loadedOptions.add(campoOrigem);

                if (label != null && optionsLoadListener != null) {
                    optionsLoadListener.onOptionsLoaded(label, campoOrigem, maxItens, selectListTriggered, selectListInputLayout);
                }
            }

        }
    }


}
