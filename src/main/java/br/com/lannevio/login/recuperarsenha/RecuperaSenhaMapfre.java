/*
 * Shows a password-recovery form with a login field and an email field, and sets the activity
 * title and the login hint from CustomizacaoCliente. The button is enabled only while both fields
 * hold text. A click with an email and a connection cancels the task in processo and starts a new
 * Processo. That task shows a loading dialog, captures both fields and posts id_operadora,
 * matricula and email to the login base URL plus "recuperarSenha". Its onPostExecute removes the
 * dialog and shows a server-failure alert, a CriticaFrag with the server's list, or a success
 * alert whose OK finishes the activity.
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
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecuperaSenhaMapfre implements RecuperaSenhaOperadora {

    /**
     * Most recent task, kept so that a new click or onDestroy can cancel it.
     */
    private Processo processo;

    private EditText emailCampo;
    private EditText primeiroCampo;
    private TextInputLayout textInputLayoutMatricula;
    private Button button;
    private View viewPrincipal;
    /**
     * Constructor values; idOperadora goes into every request as "id_operadora".
     */
    private final String idOperadora;
    private final ActivityExtended activity;
    private final CustomizacaoCliente customizacaoCliente;

    public RecuperaSenhaMapfre(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title is reset from customization each time the view is built.
        activity.setTitle(customizacaoCliente.getLabelEsqueciSenha());
        View view = inflater.inflate(R.layout.ly_recuperar_senha_mapfre, null);
        button = view.findViewById(R.id.button);
        primeiroCampo = view.findViewById(R.id.edittext_matricula);
        // A mask is applied only when the customization gives a non-blank pattern.
        if (StringHelper.isNotBlank(customizacaoCliente.getLoginMascara()))
            FieldHelper.insertMask(customizacaoCliente.getLoginMascara(), primeiroCampo);
        // Restricts the keyboard to digits when the customization says the login uses numbers
        // only.
        if (customizacaoCliente.getUtilizaSomenteNumeroNoLogin())
            primeiroCampo.setInputType(InputType.TYPE_CLASS_NUMBER);
        textInputLayoutMatricula = view.findViewById(R.id.textinputlauout_matricula);
        textInputLayoutMatricula.setHint(customizacaoCliente.getHintLogin());

        emailCampo = view.findViewById(R.id.edittext_email);
        // Shared by both fields; each edit triggers updateButton through afterTextChanged.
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
        emailCampo.addTextChangedListener(textWatcher);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (FieldHelper.isBlank(primeiroCampo)) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.campo_matricula_obrigatorio);
                }

                // A blank email stops the click with campo_email_obrigatorio, and nothing is sent.
                // Otherwise the online check decides whether a task starts.
                if (FieldHelper.isBlank(emailCampo)) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.campo_email_obrigatorio);
                } else if (FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {

                    // The old task is cancelled so that only the new one reaches its result
                    // dialogs.
                    if (processo != null) {
                        processo.cancel(true);
                    }
                    processo = new Processo();
                    AsynctaskHelper.executeAsyncTask(processo);
                }
            }
        });

        // Sets the starting enabled state from the fields' text right after inflation.
        updateButton();

        return view;
    }

    private void updateButton() {

        // Needs both fields non-blank; for example, a login with an empty email gives false, a
        // disabled button and alpha 0.4.
        boolean enable = !(FieldHelper.isBlank(primeiroCampo) || FieldHelper.isBlank(emailCampo));

        button.setEnabled(enable);
        FieldHelper.setAlpha(button, enable ? 1 : 0.4f);
    }

    @Override
    public void onDestroy() {
        // Cancels the task so that no result dialog appears after teardown; onCancelled removes
        // the loading dialog.
        if (processo != null) {
            processo.cancel(true);
        }
    }

    /**
     * One recovery request, with input read in onPreExecute, the network call in doInBackground
     * and the result handled on the UI thread.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {

        private String matricula;
        private String email;
        /**
         * Written in doInBackground and read in onPostExecute; null when offline or when anything
         * throws.
         */
        protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;
        private DialogCarregando dialogCarregando;

        @Override
        protected void onPreExecute() {
            DialogCarregando loading = new DialogCarregando();
            loading.show(activity.getSupportFragmentManager(), "DialogCarregando");
            dialogCarregando = loading;
            // Both values are captured on the UI thread so that doInBackground works only on
            // strings.
            matricula = primeiroCampo.getText().toString();
            email = emailCampo.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                // Offline leaves parsed null, which is reported as a failure below.
                if (FragmentExtended.isOnline(activity)) {
                    try {
                        // Uses the mapper shared through ProcessoConfiguracao instead of building
                        // a new one per request.
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        Map<String, String> params = new HashMap<>();
                        params.put("id_operadora", idOperadora);
                        params.put("matricula", matricula);
                        params.put("email", email);

                        // "recuperarSenha" is appended directly, so the base URL must already end
                        // with the separator it needs.
                        String url = customizacaoCliente.getUrlBaseLogin() + "recuperarSenha";

                        RequestHelper requestHelper = new RequestHelper(activity);
                        String result = requestHelper.post("ProcessoRecuperarSenha", url, params);

                        // The TypeReference keeps the generic arguments, so Jackson builds
                        // RecuperarSenhaUsuarioTO items instead of maps.
                        parsed = mapper.readValue(
                                result,
                                new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>() {
                                }
                        );

                    } catch (UnknownHostException e) {
                        // Logged and turned into false, the same outcome as the general catch
                        // below.
                        LogHelper.log(e);
                        return false;
                    }
                }
            } catch (Exception ex) {
                LogHelper.log(ex);
                return false;
            }
            // True only when a reply was parsed; its status is checked separately in
            // onPostExecute.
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
            // A cancelled task stops here, because onCancelled already removed its own loading
            // dialog.
            if (isCancelled()) {
                return;
            }

            FragmentManager fm = activity.getSupportFragmentManager();

            // Looks the dialog up by its "DialogCarregando" tag rather than using the
            // dialogCarregando field.
            Fragment loading = fm.findFragmentByTag("DialogCarregando");
            if (loading != null) {
                fm.beginTransaction().remove(loading).commitAllowingStateLoss();
            }

            // Any false result, whether offline, network or parse, shows falha_acesso_servidor.
            if (!result) {
                //Caso algo tenha falhado
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                        R.string.informacao,
                        R.string.falha_acesso_servidor);
                fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
            } else if (!parsed.getStatus()) {
                //Erro em retorno do WS
                CriticaFrag criticaFrag = new CriticaFrag();
                Bundle bundle = new Bundle();
                // Copied into an ArrayList, which is Serializable, before it goes into the Bundle.
                bundle.putSerializable("criticaTOList", new ArrayList<>(parsed.getCriticaList()));
                criticaFrag.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
            } else {
                // Reads the first data item; a success with an empty list shows "cadastrado".
                String mensagem = activity.getString(
                        R.string.mensagem_enviada_instrucoes,
                        (parsed.getData().isEmpty() ? "cadastrado" : parsed.getData().get(0).getEmailBeneficiario())
                );
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(activity.getString(R.string.mensagem_enviada), null, mensagem);
                // OK finishes the activity, leaving the recovery screen once instructions have
                // been sent.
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
