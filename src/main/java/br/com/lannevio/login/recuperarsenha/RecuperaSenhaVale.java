/*
 * Builds a password-recovery form with CPF, email and birth-date text fields and sends those
 * values, with the operator id and registration, to the login base URL's "recuperarSenha"
 * endpoint. One TextWatcher re-checks the button on every edit, so the button is enabled only
 * while all three fields are non-blank. A click parses the typed date into the shared
 * dataNascimento field, cancels any running Processo and starts a new one. Processo shows a
 * loading dialog and captures the field text on the UI thread, posts and parses the reply in the
 * background, then removes the dialog and shows an error, the server's criticisms, or a success
 * message whose button finishes the activity. onDestroy cancels the running task.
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
import br.com.zalvelio.common.string.StringHelper;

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

public class RecuperaSenhaVale implements RecuperaSenhaOperadora {

    private final ActivityExtended activity;
    private final String idOperadora;
    private final CustomizacaoCliente customizacaoCliente;

    private final String matricula;
    /**
     * Written by the click handler just before a task starts and read by doInBackground on the
     * background thread; it is left unchanged when parsing fails.
     */
    private Date dataNascimento;

    /**
     * Holds only the newest task, so a new click or onDestroy can cancel it.
     */
    private Processo processo;
    private DatePickerDialog.OnDateSetListener onDateSetlistener;

    private View viewPrincipal;
    private Button button;
    private TextInputEditText campoCPF;
    private TextInputEditText campoEmail;
    private TextInputEditText campoDataNascimento;
    private View layoutNascimento;

    public RecuperaSenhaVale(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente, String matricula) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
        this.matricula = matricula;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_recuperar_senha_vale, null);
        layoutNascimento = view.findViewById(R.id.layout_data);
        button = (Button) view.findViewById(R.id.button);
        campoCPF = (TextInputEditText) view.findViewById(R.id.edittext_cpf);
        campoEmail = (TextInputEditText) view.findViewById(R.id.edittext_email);
        campoDataNascimento = (TextInputEditText) view.findViewById(R.id.edittext_data);

        // One watcher is shared by all three fields, and only afterTextChanged acts, so the button
        // state follows every edit.
        TextWatcher watch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButton();
            }
        };
        campoCPF.addTextChangedListener(watch);
        campoEmail.addTextChangedListener(watch);
        // The mask puts punctuation into the CPF text, for example "123.456.789-09";
        // doInBackground strips it to "12345678909" before sending.
        FieldHelper.insertMask("###.###.###-##", campoCPF);
        campoDataNascimento.addTextChangedListener(watch);
        // The masked text is what DataHelper.parse receives when the button is clicked.
        FieldHelper.insertMask("##/##/####", campoDataNascimento);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats updateButton's rule, so any click that arrives with a blank field shows
                // the fill-all-fields message instead of sending.
                if (!FieldHelper.isBlank(campoCPF)
                        && !FieldHelper.isBlank(campoDataNascimento)
                        && !FieldHelper.isBlank(campoEmail)) {
                    // When this check returns false, nothing else happens on this click.
                    if (FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
                        try {
                            String dataDigitada = campoDataNascimento.getText().toString();
                            // The date is parsed before the task starts, so an unparsable date
                            // shows the invalid-date dialog and no request is made.
                            dataNascimento = DataHelper.parse(dataDigitada);
                            // Cancelling the earlier task means only the newest request's outcome
                            // is shown; a cancelled task's onPostExecute shows nothing.
                            if (processo != null) {
                                processo.cancel(true);
                            }
                            processo = new Processo();
                            AsynctaskHelper.executeAsyncTask(processo);
                        } catch (ParseException e) {
                            AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                        }
                    }
                } else {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.preencha_todos_os_campos);
                }
            }
        });

        // Sets the button state before any edit has fired the watcher.
        updateButton();

        return view;
    }

    /**
     * Enabled state and alpha (1 when active, 0.4 when not) both follow the same three-field rule;
     * it is called from the watcher and once at the end of onCreate.
     */
    private void updateButton() {
        boolean ativo = !FieldHelper.isBlank(campoCPF)
                && !FieldHelper.isBlank(campoDataNascimento)
                && !FieldHelper.isBlank(campoEmail);
        button.setEnabled(ativo);
        button.setAlpha(ativo ? 1 : 0.4F);
    }

    @Override
    public void onDestroy() {
        if (processo != null) {
            processo.cancel(true);
        }
    }

    /**
     * The Boolean result is true only when the request and the JSON parsing finished without an
     * exception; the server's own verdict is in parsed.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {

        /**
         * Copied from the views in onPreExecute on the UI thread, so doInBackground never reads
         * the views.
         */
        private String cpf;
        private String email;
        /**
         * Set only on a true result, and onPostExecute reads it only in that case.
         */
        protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;
        /**
         * Keeps the exact dialog this task showed, so onCancelled removes its own dialog rather
         * than one found by tag.
         */
        private DialogCarregando dialogCarregando;

        @Override
        protected void onPreExecute() {
            DialogCarregando dlgCarregando = new DialogCarregando();
            // The tag "DialogCarregando" is what onPostExecute looks up to remove the dialog.
            dlgCarregando.show(activity.getSupportFragmentManager(), "DialogCarregando");
            dialogCarregando = dlgCarregando;
            cpf = campoCPF.getText().toString();
            email = campoEmail.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                // A second connectivity check on the background thread; offline here gives false
                // and the generic search-error dialog.
                if (FragmentExtended.isOnline(activity)) {
                    try {
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        Map post = new HashMap<>();
                        post.put("id_operadora", idOperadora);
                        post.put("matricula", matricula);
                        post.put("documento", StringHelper.removeNaoNumerico(cpf));
                        post.put("email", email);
                        // The parsed date is formatted again with DataHelper's YYYYtcMMtcDD format
                        // rather than sent as typed.
                        post.put("nascimento", DataHelper.format(dataNascimento, DataHelper.FormatoData.YYYYtcMMtcDD));

                        String url = customizacaoCliente.getUrlBaseLogin() + "recuperarSenha";
                        RequestHelper requestHelper = new RequestHelper(activity);
                        String jsonString = requestHelper.post("ProcessoRecuperarSenha", url, post);
                        // The anonymous TypeReference keeps both generic arguments, so Jackson
                        // builds typed RecuperarSenhaUsuarioTO and AlertaTO items.
                        parsed = mapper.readValue(jsonString, new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>() {
                        });
                    } catch (UnknownHostException e) {
                        LogHelper.log(e);
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
            return true;
        }

        @Override
        protected void onCancelled(Boolean result) {
            // A cancelled task removes its own loading dialog, which no other task removes.
            if (dialogCarregando != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                activity.getSupportFragmentManager().beginTransaction().remove(dialogCarregando).commitAllowingStateLoss();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A cancelled task stops here; its own loading dialog is removed in onCancelled.
            if (!isCancelled()) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                // Removes the loading dialog found by its tag rather than this task's own
                // reference.
                Fragment dlgCarregando = supportFragmentManager.findFragmentByTag("DialogCarregando");
                if (dlgCarregando != null) {
                    supportFragmentManager.beginTransaction().remove(dlgCarregando).commitAllowingStateLoss();
                }
                // Three outcomes: no usable reply gives a generic error, a false status shows the
                // server's criticisms, and anything else is success.
                if (!result) {
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                    supportFragmentManager.beginTransaction().add(dialog, "AlertDialogFragment")
                            .commitAllowingStateLoss();
                } else if (!parsed.getStatus()) {
                    CriticaFrag dialog = new CriticaFrag();
                    Bundle arguments = new Bundle();
                    // The criticisms are copied into an ArrayList so they can go into the Bundle
                    // as a Serializable under "criticaTOList".
                    arguments.putSerializable("criticaTOList", new ArrayList<>(parsed.getCriticaList()));
                    dialog.setArguments(arguments);
                    supportFragmentManager.beginTransaction().add(dialog, null)
                            .commitAllowingStateLoss();
                } else {
                    // On success the first data item's beneficiary email, or "cadastrado" when
                    // the list is empty, is put into the confirmation text.
                    String mensagem = activity.getString(R.string.mensagem_enviada_instrucoes, (parsed.getData().isEmpty() ? "cadastrado" : parsed.getData().get(0).getEmailBeneficiario()));
                    // The positive button finishes the activity, closing the recovery screen once
                    // the message is read.
                    AlertDialogFragment dlg = AlertDialogFragment.newInstance(activity.getString(R.string.mensagem_enviada), null, mensagem);
                    dlg.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    supportFragmentManager.beginTransaction().add(dlg, "AlertDialogFragment").commitAllowingStateLoss();
                }
            }
        }
    }
}
