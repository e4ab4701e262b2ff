/*
 * Builds a password-recovery form with a CPF field and a birth-date field, and posts their values
 * to the login server's recuperarSenha endpoint. One TextWatcher keeps the button enabled only
 * while both fields hold text. The click handler validates the date, checks connectivity, cancels
 * any earlier Processo and starts a new one. Processo reads the CPF on the UI thread and sends the
 * request and parses the reply in the background. Back on the UI thread it shows a server-failure
 * alert, the returned critiques or a success message that closes the activity. The date reaches
 * the task through the dtNascimento field, so the handler must set it before the task starts.
 */
package br.com.lannevio.login.recuperarsenha;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import br.com.lannevio.util.Mask;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.date.DataHelper;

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
 * Processo, so onCreate must run before any of them.
 */
public class RecuperaSenhaParanaClinicas implements RecuperaSenhaOperadora {

    private static final String TAG = "RecuperarSenha";

    private final ActivityExtended activity;
    private final String idOperadora;
    /**
     * Parsed in the click handler on the UI thread and read later by Processo.doInBackground; it
     * is assigned before the new task is created, so the task sends the date that passed
     * validation.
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
    private final CustomizacaoCliente customizacaoCliente;

    public RecuperaSenhaParanaClinicas(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View fragmentView = inflater.inflate(R.layout.ly_recuperar_senha_fiat, null);

        button = fragmentView.findViewById(R.id.button);
        primeiroCampo = fragmentView.findViewById(R.id.edittext_cpf);
        editTextData = fragmentView.findViewById(R.id.edittext_data);

        // One watcher serves both fields; only afterTextChanged acts, re-evaluating the button
        // after every edit.
        TextWatcher tw = new TextWatcher() {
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

        primeiroCampo.addTextChangedListener(tw);
        editTextData.addTextChangedListener(tw);

        FieldHelper.insertMask("###.###.###-##", primeiroCampo);
        FieldHelper.insertMask("##/##/####", editTextData);

        TextInputLayout textinputlayoutCpf = fragmentView.findViewById(R.id.textinputlayout_cpf);
        textinputlayoutCpf.setHint(customizacaoCliente.getHintLogin());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is already disabled while a field is blank, but the handler checks
                // again and shows the fill-all-fields prompt instead of starting a task.
                if (FieldHelper.isBlank(primeiroCampo) || FieldHelper.isBlank(editTextData)) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.preencha_todos_os_campos);
                    return;
                }

                // Any exception from parsing, not only a format mismatch, is reported as an
                // invalid date and ends the click here.
                try {
                    dtNascimento = DataHelper.parse(editTextData.getText().toString());
                } catch (Exception e) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                    return;
                }

                // Rejects only a date strictly after the current instant.
                if(dtNascimento.after(new Date())){
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                    return;
                }

                // When the connectivity check fails, the click ends with no task started.
                if (!FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
                    return;
                }

                // Cancelling first makes the old task skip its onPostExecute UI work and remove
                // its own loading dialog in onCancelled, so only the newest task's result reaches
                // the screen.
                if (processo!=null) {
                    processo.cancel(true);
                }

                processo = new Processo();
                AsynctaskHelper.executeAsyncTask(processo);
            }
        });

        // Sets the initial enabled state and opacity before any text has been typed.
        updateButton();

        return fragmentView;
    }

    /**
     * Enabled state and opacity change together: with both fields filled the button is clickable
     * at alpha 1, otherwise it is disabled at alpha 0.4.
     */
    private void updateButton() {
        boolean b = !FieldHelper.isBlank(primeiroCampo) && !FieldHelper.isBlank(editTextData);
        button.setEnabled(b);

        float alpha = 0.4f;

        if(b) {
            alpha = 1f;
        }

        FieldHelper.setAlpha(button, alpha);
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

    class Processo extends AsyncTask<Void, String, Boolean> {

        /**
         * Server reply, set only in doInBackground; onPostExecute reads it only when exito is
         * true, which requires a completed parse.
         */
        protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;

        private DialogCarregando dialogCarregando;
        /**
         * Copied from the CPF field in onPreExecute, on the UI thread, so doInBackground never
         * reads the EditText.
         */
        private String documento;

        @Override
        protected void onPreExecute() {
            // instancia o dialog de loading
            dialogCarregando = new DialogCarregando();
            dialogCarregando.show(activity.getSupportFragmentManager(), "DialogCarregando");
            documento = primeiroCampo.getText().toString();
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

                    // Both matricula and documento carry the same unmasked CPF text, and the birth
                    // date is formatted with YYYYtcMMtcDD.
                    Map<String, String> mapa = new HashMap<>();
                    mapa.put("id_operadora", idOperadora);
                    mapa.put("matricula", Mask.unmask(documento));
                    mapa.put("documento", Mask.unmask(documento));
                    mapa.put("nascimento", DataHelper.format(dtNascimento, DataHelper.FormatoData.YYYYtcMMtcDD));

                    // The value stored under pref_reg_id is sent only when present; a missing key
                    // leaves the token parameter out instead of sending null.
                    String tokenFirebase = PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_reg_id", null);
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
