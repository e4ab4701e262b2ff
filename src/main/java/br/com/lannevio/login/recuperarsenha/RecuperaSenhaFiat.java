/*
 * Shows a password-recovery form with a document field masked as ###.###.###-## and a date field
 * masked as ##/##/####, and enables its button only while both hold text. A click parses the date
 * on the UI thread, cancels any task held in processo and starts a new Processo. That task shows a
 * loading dialog and posts the operator id, matricula, document and formatted birth date to the
 * login base URL plus "recuperarSenha". It reads the JSON reply and then shows a failure alert, a
 * CriticaFrag with the server's list, or a success alert whose OK finishes the activity.
 */
package br.com.lannevio.login.recuperarsenha;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputEditText;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RecuperaSenhaFiat implements RecuperaSenhaOperadora {

    /**
     * Latest task started by the button, kept so that a later click or onDestroy can cancel it
     * before it reports.
     */
    private Processo processo;


    private final String idOperadora;
    private final CustomizacaoCliente customizacaoCliente;
    private final ActivityExtended activity;
    /**
     * Given by the constructor, not typed by the user, and sent unchanged as "matricula" with
     * every request.
     */
    private final String matricula;
    private View viewPrincipal;
    private EditText primeiroCampo;
    private TextInputEditText editTextNascimento;
    /**
     * Written in onClick before the task starts and read in doInBackground to build the
     * "nascimento" parameter.
     */
    private Date dataNascimento;
    private DatePickerDialog.OnDateSetListener onDateSetlistener;
    private View layoutNascimento;
    private Button button;

    public RecuperaSenhaFiat(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente, String matricula) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
        this.matricula = matricula;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view is not attached to container here.
        View view = inflater.inflate(R.layout.ly_recuperar_senha_fiat, null);

        editTextNascimento = view.findViewById(R.id.edittext_data);
        button = view.findViewById(R.id.button);
        primeiroCampo = view.findViewById(R.id.edittext_cpf);

        // One watcher serves both fields, and only afterTextChanged acts, so every edit
        // re-evaluates the button.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButton();
            }
        };
        primeiroCampo.addTextChangedListener(textWatcher);
        FieldHelper.insertMask("###.###.###-##", primeiroCampo);
        editTextNascimento.addTextChangedListener(textWatcher);
        FieldHelper.insertMask("##/##/####", editTextNascimento);

        button.setText(customizacaoCliente.getTxtBotoesTelasRecuperarSenhaCadastro());
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Repeats the enable rule as a guard, so a click with a blank field gets a dialog
                // instead of a request.
                if (FieldHelper.isBlank(primeiroCampo) || FieldHelper.isBlank(editTextNascimento)) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.preencha_todos_os_campos);
                    return;
                }

                if (FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
                    try {
                        // Parsing happens before any task is touched, so a ParseException shows
                        // data_invalida and leaves a running task alone.
                        dataNascimento = DataHelper.parse(editTextNascimento.getText().toString());
                        // Cancelling first means only the newest task's onPostExecute gets past
                        // its isCancelled check.
                        if (processo != null) {
                            processo.cancel(true);
                        }
                        processo = new Processo();
                        AsynctaskHelper.executeAsyncTask(processo);
                    } catch (ParseException e) {
                        AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                    }
                }
            }
        });

        // Sets the starting state from whatever text the fields hold right after inflation.
        updateButton();

        return view;
    }

    private void updateButton() {

        // Both fields must be non-blank; for example, a filled document with an empty date gives
        // false, which disables the button and dims it to alpha 0.4.
        boolean enable = !(FieldHelper.isBlank(primeiroCampo) || FieldHelper.isBlank(editTextNascimento));

        button.setEnabled(enable);
        FieldHelper.setAlpha(button, enable ?  1 : 0.4f);

    }

    @Override
    public void onDestroy() {
        // Cancelling makes the task skip onPostExecute's dialogs, and its onCancelled removes the
        // loading dialog.
        if (processo != null) {
            processo.cancel(true);
        }
    }

    /**
     * Runs one request: onPreExecute on the UI thread, doInBackground off it, then onPostExecute
     * or onCancelled back on the UI thread.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {

        private String documento;
        /**
         * Set only by doInBackground and read on the UI thread afterwards. It stays null when
         * offline or when the request or parsing throws.
         */
        protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;
        private DialogCarregando dialogCarregando;

        @Override
        protected void onPreExecute() {
            DialogCarregando loading = new DialogCarregando();
            loading.show(activity.getSupportFragmentManager(), "DialogCarregando");
            dialogCarregando = loading;
            // The field text is captured here on the UI thread so that doInBackground never reads
            // the view.
            documento = primeiroCampo.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                // When offline, nothing is sent and parsed stays null, so the method returns false.
                if (FragmentExtended.isOnline(activity)) {
                    try {
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        Map<String, String> params = new HashMap<>();
                        params.put("id_operadora", idOperadora);
                        params.put("matricula", matricula);
                        params.put("documento", documento);
                        // Formats the Date that onClick parsed, so the server gets DataHelper's
                        // format and not the raw masked text.
                        params.put("nascimento", DataHelper.format(dataNascimento));

                        // The suffix is joined with no separator added, so the configured base
                        // must already end where "recuperarSenha" should follow.
                        String url = customizacaoCliente.getUrlBaseLogin() + "recuperarSenha";

                        RequestHelper requestHelper = new RequestHelper(activity);
                        String result = requestHelper.post("ProcessoRecuperarSenha", url, params);

                        // The anonymous TypeReference keeps both type arguments, so Jackson builds
                        // typed list items instead of plain maps.
                        parsed = mapper.readValue(
                                result,
                                new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>() {
                                }
                        );

                    } catch (UnknownHostException e) {
                        // Handled like every other exception caught below: logged and reported as
                        // a failure.
                        LogHelper.log(e);
                        return false;
                    }
                }
            } catch (Exception ex) {
                LogHelper.log(ex);
                return false;
            }
            // True means a reply was parsed, but it may still carry status false, which
            // onPostExecute routes to CriticaFrag.
            return parsed != null;
        }

        @Override
        protected void onCancelled(Boolean result) {
            // A cancelled task removes its own loading dialog, which no other task removes.
            if (dialogCarregando != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(dialogCarregando).commitAllowingStateLoss();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A cancelled task returns here; its own loading dialog is removed in onCancelled.
            if (isCancelled()) {
                return;
            }

            FragmentManager fm = activity.getSupportFragmentManager();

            // Found by tag and not through dialogCarregando, so it removes whichever fragment
            // currently holds the "DialogCarregando" tag.
            Fragment loading = fm.findFragmentByTag("DialogCarregando");
            if (loading != null) {
                fm.beginTransaction().remove(loading).commitAllowingStateLoss();
            }

            // False covers offline, network and parse failures alike, all shown as erro_na_busca.
            if (!result) {
                //Caso algo tenha falhado
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                        R.string.informacao,
                        R.string.erro_na_busca);
                fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
            } else if (!parsed.getStatus()) {
                //Erro em retorno do WS
                CriticaFrag criticaFrag = new CriticaFrag();
                Bundle bundle = new Bundle();
                // The list is copied into an ArrayList, which is Serializable whatever list type
                // getCriticaList returns.
                bundle.putSerializable("criticaTOList", new ArrayList<>(parsed.getCriticaList()));
                criticaFrag.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
            } else {
                // The label is passed as the second format argument after the e-mail or
                // "cadastrado".
                String labelCadastraUsuario = customizacaoCliente.getLabelCadastraUsuario();
                // Uses the first data item's e-mail; an empty list shows "cadastrado" instead.
                String mensagem = activity.getString(R.string.mensagem_enviada_instrucoes_primeiro_acesso, (parsed.getData().isEmpty() ? "cadastrado" : parsed.getData().get(0).getEmailBeneficiario()), labelCadastraUsuario);
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(activity.getString(R.string.mensagem_enviada), null, mensagem);
                // OK closes the whole activity, ending the recovery flow after a success.
                alertDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
            }

        }
    }
}
