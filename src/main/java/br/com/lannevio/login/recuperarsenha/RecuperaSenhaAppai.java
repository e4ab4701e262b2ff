/*
 * Runs the password-recovery screen for a single login identifier (matricula). The field can be
 * prefilled from the constructor, and its hint and keyboard type come from CustomizacaoCliente.
 * Each valid click cancels any running Processo and starts a new one. That task captures the field
 * text, posts it with the operator id, parses the reply and then shows a failure alert, the
 * server's criticisms or a success dialog. The loading dialog is shown under the
 * "DialogCarregando" tag and removed either by that tag in onPostExecute or directly in
 * onCancelled.
 */
package br.com.lannevio.login.recuperarsenha;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecuperaSenhaAppai implements RecuperaSenhaOperadora {
    private static final String TAG = "RecuperarSenhaAppai";
    private EditText primeiroCampo;
    private final ActivityExtended activity;
    private Button button;
    private final String idOperadora;
    private TextInputLayout primeiroCampoLayout;
    private final CustomizacaoCliente customizacaoCliente;
    /**
     * The initial value put into the field. It is not sent itself; Processo sends the text present
     * at execution time.
     */
    private final String matricula;
    /**
     * The one task in flight, cancelled before a replacement starts and again in onDestroy.
     */
    private Processo processo;

    public RecuperaSenhaAppai(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente, String matricula) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
        this.matricula = matricula;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is returned unattached.
        View view = inflater.inflate(R.layout.ly_recuperar_senha_appai, null);
        button = view.findViewById(R.id.button);
        primeiroCampo = view.findViewById(R.id.edittext_matricula);
        primeiroCampoLayout = view.findViewById(R.id.layout_matricula);

        TextWatcher textWatcher = new TextWatcher() {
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
        primeiroCampo.addTextChangedListener(textWatcher);
        // Set after the watcher is attached and after button is bound, so the prefilled text
        // already runs updateButton.
        primeiroCampo.setText(matricula);
        primeiroCampoLayout.setHint(customizacaoCliente.getHintLogin());
        // When the customization asks for digits only, the field requests a numeric keyboard.
        if (customizacaoCliente.getUtilizaSomenteNumeroNoLogin()) {
            primeiroCampo.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FieldHelper.isBlank(primeiroCampo)) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.preencha_todos_os_campos);
                } else {
                    if (FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
                        // The earlier task is cancelled so its result is ignored. Its loading
                        // dialog shares the "DialogCarregando" tag and is removed by that task
                        // when its cancellation is delivered.
                        if (processo != null) {
                            processo.cancel(true);
                        }
                        processo = new Processo();
                        AsynctaskHelper.executeAsyncTask(processo);
                    }
                }
            }
        });
        // Also covers an empty or null prefill, where the watcher may not have fired.
        updateButton();
        return view;
    }

    /**
     * The button is enabled only while the field has text, and is drawn at 40% opacity when
     * disabled.
     */
    private void updateButton() {
        boolean disable = FieldHelper.isBlank(primeiroCampo);
        button.setEnabled(!disable);

        float alpha = disable ? 0.4f : 1;

        FieldHelper.setAlpha(button, alpha);
    }

    @Override
    public void onDestroy() {
        if (processo != null) {
            processo.cancel(true);
        }
    }

    class Processo extends AsyncTask<Void, String, Boolean> {
        /**
         * This field hides the outer matricula. It holds the field's text as captured in
         * onPreExecute, which may differ from the constructor value after the user edits it.
         */
        private String matricula;
        protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;
        /**
         * Held so that onCancelled removes this task's own dialog and leaves any newer task's
         * dialog alone.
         */
        private DialogCarregando dialogCarregando;

        @Override
        protected void onPreExecute() {
            DialogCarregando d = new DialogCarregando();
            d.show(activity.getSupportFragmentManager(), "DialogCarregando");
            dialogCarregando = d;
            // Read on the UI thread before the background step, which never touches the view.
            matricula = primeiroCampo.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                // When offline, no request is made and false is returned with parsed still null.
                if (FragmentExtended.isOnline(activity)) {
                    try {
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        Map<String, String> map = new HashMap<>();
                        map.put("id_operadora", idOperadora);
                        // Sent exactly as typed, with no unmasking. No birth date or token is
                        // included.
                        map.put("matricula", matricula);
                        String url = customizacaoCliente.getUrlBaseLogin() + "recuperarSenha";
                        RequestHelper requestHelper = new RequestHelper(activity);
                        String resposta = requestHelper.post("RecuperarSenhaAppai", url, map);
                        parsed = mapper.readValue(resposta, new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>() {
                        });
                    } catch (UnknownHostException e) {
                        return false;
                    }
                }
            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }

            // The result is true only when the reply was parsed into a non-null object. This
            // guards the reads of parsed in onPostExecute.
            return parsed != null;
        }

        @Override
        protected void onCancelled(Boolean result) {
            if (dialogCarregando != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(dialogCarregando).commitAllowingStateLoss();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Everything here is skipped for a cancelled task, which removes its own loading
            // dialog in onCancelled.
            if (!isCancelled()) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                // The dialog is located by its tag, so it is whichever fragment currently holds
                // "DialogCarregando".
                Fragment fragment = supportFragmentManager.findFragmentByTag("DialogCarregando");
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                if (!result) {
                    // A false result, whether offline, an unknown host or any exception, shows the
                    // search-error message.
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                    supportFragmentManager.beginTransaction().add(dialog, "AlertDialogFragment").commitAllowingStateLoss();
                } else {
                    // A false status from the server shows its criticisms. The list is copied into
                    // an ArrayList so the Bundle receives a Serializable.
                    if (!parsed.getStatus()) {
                        CriticaFrag dialog = new CriticaFrag();
                        Bundle args = new Bundle();
                        args.putSerializable("criticaTOList", new ArrayList<>(parsed.getCriticaList()));
                        dialog.setArguments(args);
                        // Added with no tag. Only the success and error alerts use the
                        // "AlertDialogFragment" tag.
                        supportFragmentManager.beginTransaction().add(dialog, null).commitAllowingStateLoss();
                    } else {
                        // The first item's e-mail is formatted into the message, or "cadastrado"
                        // when the data list is empty. Confirming the dialog finishes the
                        // activity.
                        String message = activity.getString(R.string.mensagem_enviada_instrucoes, (parsed.getData().isEmpty() ? "cadastrado" : parsed.getData().get(0).getEmailBeneficiario()));
                        AlertDialogFragment operacaoSucesso = AlertDialogFragment.newInstance(activity.getString(R.string.mensagem_enviada), null, message);
                        operacaoSucesso.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
                        supportFragmentManager.beginTransaction().add(operacaoSucesso, "AlertDialogFragment").commitAllowingStateLoss();
                    }
                }
            }
        }
    }
}
