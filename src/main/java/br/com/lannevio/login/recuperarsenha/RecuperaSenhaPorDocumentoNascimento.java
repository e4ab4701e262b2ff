/*
 * Builds a password-recovery form with login, CPF and birth-date fields and posts their values to
 * the login server's recuperarSenha endpoint. The login field takes its mask, hint, input type and
 * initial text from CustomizacaoCliente and the constructor's matricula, and the button text also
 * comes from the customization. A click checks blank fields, the date, the CPF, a future date and
 * connectivity in that order. It then cancels any previous task and starts the one criarProcesso
 * returns. Processo captures the field text on the UI thread, sends the montarParametros map plus
 * a stored token in the background, and shows a failure alert, the critiques or a success message
 * that finishes the activity.
 */
package br.com.lannevio.login.recuperarsenha;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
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
import br.com.lannevio.util.Mask;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The view fields are assigned in onCreate and read by updateButton, the click handler and
 * Processo, so onCreate must run first. A subclass can override criarProcesso, existemCamposVazios
 * and deveLiberarBotaoParaClique, and use activity and textWatcher directly.
 */
public class RecuperaSenhaPorDocumentoNascimento implements RecuperaSenhaOperadora {

    private static final String TAG = "RecuperarSenha";

    protected final ActivityExtended activity;
    private final String idOperadora;
    /**
     * Parsed in the click handler on the UI thread and read later by Processo.montarParametros in
     * the background; it is assigned before the new task is created.
     */
    private Date dtNascimento;
    private EditText editTextData;
    private EditText primeiroCampo;
    private Button button;
    /**
     * The most recent task, or null before the first click; kept so a new click or onDestroy can
     * cancel it.
     */
    private Processo processo;
    private EditText campoLogin;
    private TextInputLayout layouLogin;
    private final CustomizacaoCliente customizacaoCliente;
    /**
     * Initial login text; when it is not blank, onCreate moves focus to the CPF field because the
     * login is already filled.
     */
    private final String matricula;

    /**
     * Protected so a subclass can attach the same watcher to further fields; a new instance is
     * created on each onCreate.
     */
    protected TextWatcher textWatcher;

    public RecuperaSenhaPorDocumentoNascimento(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente, String matricula) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
        this.matricula = matricula;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View fragmentView = inflater.inflate(R.layout.ly_recuperar_senha_padrao, null);

        button = fragmentView.findViewById(R.id.button);
        campoLogin = fragmentView.findViewById(R.id.edittext_login);

        // A mask is installed only when the customization provides a non-blank one; otherwise the
        // login field takes free text.
        if(StringHelper.isNotBlank(customizacaoCliente.getLoginMascara())){
            FieldHelper.insertMask(customizacaoCliente.getLoginMascara(), campoLogin);
        }
        layouLogin = fragmentView.findViewById(R.id.textinputlayout_login);
        primeiroCampo = fragmentView.findViewById(R.id.edittext_cpf);
        editTextData = fragmentView.findViewById(R.id.edittext_data);

        layouLogin.setHint(customizacaoCliente.getHintLogin());
        // This text is set before the watcher is attached, so it triggers no updateButton; the
        // explicit updateButton call after the listener setup takes the prefilled login into
        // account.
        campoLogin.setText(matricula);

        // Numeric-only logins get a number input type; every other case uses plain text input.
        if (customizacaoCliente.getUtilizaSomenteNumeroNoLogin()){
            campoLogin.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else {
            campoLogin.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        this.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButton();
            }
        };

        // The watcher is attached to the CPF, date and login fields, so an edit to any of them
        // refreshes the button state.
        primeiroCampo.addTextChangedListener(textWatcher);
        editTextData.addTextChangedListener(textWatcher);
        campoLogin.addTextChangedListener(textWatcher);

        FieldHelper.insertMask("###.###.###-##", primeiroCampo);
        FieldHelper.insertMask("##/##/####", editTextData);

        button.setText(customizacaoCliente.getTxtBotoesTelasRecuperarSenhaCadastro());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // existemCamposVazios and deveLiberarBotaoParaClique are separate hooks, so a
                // subclass that changes one must keep the other consistent, or the enabled button
                // and the click-time prompt will disagree.
                if (existemCamposVazios()) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.preencha_todos_os_campos);
                    return;
                }

                try {
                    // Any exception from parsing, not only a format mismatch, is reported as an
                    // invalid date and ends the click here.
                    dtNascimento = DataHelper.parse(editTextData.getText().toString());
                } catch (Exception e) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                    return;
                }

                // The CPF is checked after the date parse and before the future-date test, so a
                // form with both an unparsable date and an invalid CPF reports the date first.
                if (primeiroCampo.getText() != null && !CPFCNPJHelper.validaCPF(primeiroCampo.getText().toString())) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.cpf_invalido);
                    return;
                }

                // Rejects only a date strictly after the current instant.
                if(dtNascimento.after(new Date())){
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                    return;
                }

                if (!FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
                    return;
                }

                // Cancelling first makes the old task skip its onPostExecute UI work and remove
                // its own loading dialog in onCancelled, so only the newest task's result reaches
                // the screen.
                if (processo!=null) {
                    processo.cancel(true);
                }

                // Obtained through criarProcesso so a subclass can supply its own Processo
                // subclass, for example one that overrides montarParametros.
                processo = criarProcesso();

                AsynctaskHelper.executeAsyncTask(processo);
            }
        });

        updateButton();

        if(StringHelper.isNotBlank(matricula)){
            primeiroCampo.requestFocus();
        }

        return fragmentView;
    }

    /**
     * Hook for subclasses; the base class returns a plain Processo.
     */
    protected Processo criarProcesso(){
        return new Processo();
    }

    /**
     * True when any of CPF, date or login is blank; only the click handler uses it, to show the
     * fill-all-fields prompt.
     */
    protected boolean existemCamposVazios(){
        return FieldHelper.isBlank(primeiroCampo) ||
                FieldHelper.isBlank(editTextData) ||
                FieldHelper.isBlank(campoLogin);
    }

    private void updateButton() {
        boolean b = deveLiberarBotaoParaClique();
        button.setEnabled(b);

        float alpha = 0.4f;

        if(b) {
            alpha = 1f;
        }

        FieldHelper.setAlpha(button, alpha);
    }

    /**
     * True only when CPF, date and login all hold text; updateButton turns this into an enabled
     * button at alpha 1, or a disabled one at alpha 0.4.
     */
    protected boolean deveLiberarBotaoParaClique() {
        return !FieldHelper.isBlank(primeiroCampo) &&
                !FieldHelper.isBlank(editTextData) &&
                !FieldHelper.isBlank(campoLogin);
    }

    /**
     * Cancelling here keeps a task that is still running from doing its onPostExecute work on the
     * activity afterwards.
     */
    public void onDestroy() {
        if (processo!=null) {
            processo.cancel(true);
        }
    }

    protected class Processo extends AsyncTask<Void, String, Boolean> {

        /**
         * Server reply, set only in doInBackground; onPostExecute reads it only when exito is
         * true, which requires a completed parse.
         */
        protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;

        private DialogCarregando dialogCarregando;
        private String documento;
        /**
         * Login text captured on the UI thread alongside documento in onPreExecute;
         * montarParametros uses these copies, not the views.
         */
        private String login;

        @Override
        protected void onPreExecute() {
            // instancia o dialog de loading
            dialogCarregando = new DialogCarregando();
            dialogCarregando.show(activity.getSupportFragmentManager(), "DialogCarregando");
            documento = primeiroCampo.getText().toString();
            login = campoLogin.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Connectivity is checked again in the background because it can change between the
            // click and the task's start; false here leads to the server-failure alert.
            if (!FragmentExtended.isOnline(activity)) {
                return false;
            }

            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                try {

                    // The token is added after montarParametros returns, so it is also sent when
                    // an override builds the map. Such an override must therefore return a map
                    // that accepts put.
                    Map<String, String> mapa = montarParametros();

                    String tokenFirebase = PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_reg_id", null);
                    // The value stored under pref_reg_id is sent only when present; a missing key
                    // leaves the token parameter out instead of sending null.
                    if(tokenFirebase!=null){
                        mapa.put("token", tokenFirebase );
                    }

                    RequestHelper requestHelper = new RequestHelper(activity);

                    String baseUrlLogin = customizacaoCliente.getUrlBaseLogin();

                    // The base URL is joined to the path by plain concatenation, so any separator
                    // must already end the base URL.
                    String urlRecuperarSenha = baseUrlLogin + "recuperarSenha";
                    String result = requestHelper.post("RecuperarSenha", urlRecuperarSenha, mapa);

                    TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>> typeRef = new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>() {};
                    // The TypeReference keeps both type arguments of the generic wrapper during
                    // parsing; a malformed reply throws and is caught by the outer block.
                    parsed = mapper.readValue(result, typeRef);

                } catch (UnknownHostException e) {
                    // An unknown host returns false without logging, unlike the other exceptions,
                    // which the outer block logs.
                    return false;
                }

            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }

            return true;
        }

        /**
         * Runs inside doInBackground, off the UI thread, so it reads only the copies taken in
         * onPreExecute and the dtNascimento set before the task started. The login goes as
         * matricula without Mask.unmask, while documento carries the unmasked CPF.
         */
        public Map<String, String> montarParametros() {
            Map<String, String> mapa = new HashMap<>();
            mapa.put("id_operadora", idOperadora);
            mapa.put("matricula", login);
            mapa.put("documento", Mask.unmask(documento));
            mapa.put("nascimento", DataHelper.format(dtNascimento, DataHelper.FormatoData.YYYYtcMMtcDD));
            return mapa;
        }

        @Override
        protected void onCancelled(Boolean result) {
            // A cancelled task removes its own loading dialog, which no other task removes.
            if (dialogCarregando != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(dialogCarregando).commitAllowingStateLoss();
            }
        }

        @Override
        protected void onPostExecute(Boolean exito) {
            // A cancelled task does no UI work here, because onDestroy or a newer task owns the
            // screen by then; its own loading dialog is removed in onCancelled.
            if (!isCancelled()) {
                FragmentManager fm = activity.getSupportFragmentManager();

                // remove o loading
                Fragment f = fm.findFragmentByTag("DialogCarregando");
                if (f != null) {
                    fm.beginTransaction().remove(f).commitAllowingStateLoss();
                }

                if (!exito) {
                    // Shown for any false result: offline, unknown host, or an exception from the
                    // request or the parsing.
                    AlertDialogFragment alertaFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
                    fm.beginTransaction().add(alertaFragment, "AlertDialogFragment").commitAllowingStateLoss();

                } else if (!parsed.getStatus()) {
                    // A reply with false status hands a copy of its critique list to CriticaFrag
                    // as a serializable ArrayList argument.
                    CriticaFrag criticaFrag = new CriticaFrag();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("criticaTOList", new ArrayList<>(parsed.getCriticaList()));
                    criticaFrag.setArguments(bundle);
                    fm.beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
                } else {

                    // Only the first entry's e-mail is shown, or "cadastrado" when the data list
                    // is empty.
                    String mensagemFinal = activity.getString(R.string.mensagem_enviada_instrucoes, (parsed.getData().isEmpty() ? "cadastrado" : parsed.getData().get(0).getEmailBeneficiario()));
                    AlertDialogFragment alertaFragment = AlertDialogFragment.newInstance(activity.getString(R.string.mensagem_enviada), null, mensagemFinal);
                    alertaFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button closes the activity, ending the recovery flow
                            // once the user acknowledges the message.
                            activity.finish();
                        }
                    });
                    fm.beginTransaction().add(alertaFragment, "AlertDialogFragment").commitAllowingStateLoss();

                }
            }
        }

    }


}
