/*
 * Runs the password-recovery screen that asks for a CPF and a birth date. onCreate builds and
 * wires the form: the button is enabled only while both fields are filled, and a click validates
 * the date and starts a Processo task. Processo reads the CPF on the UI thread, posts the form to
 * the customer's login URL in the background, and then shows either a failure alert, the server's
 * list of criticisms or a success dialog. The fragment tag "DialogCarregando" is used both to show
 * the loading dialog and to find it again for removal.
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

public class RecuperaSenhaAmafresp implements RecuperaSenhaOperadora {
    private static final String TAG = "RecuperarSenha";
    private EditText primeiroCampo;
    private final ActivityExtended activity;
    private EditText editTextData;
    private Button button;
    private final String idOperadora;
    private final CustomizacaoCliente customizacaoCliente;
    /**
     * Set by the click handler just before a task starts, and read by doInBackground when the
     * request body is built.
     */
    private Date dtNascimento;
    /**
     * The one task in flight, if any. The click handler and onDestroy cancel it.
     */
    private Processo processo;

    public RecuperaSenhaAmafresp(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view is returned unattached for the caller to place.
        View view = inflater.inflate(R.layout.ly_recuperar_senha_fiat, null);
        button = view.findViewById(R.id.button);
        primeiroCampo = view.findViewById(R.id.edittext_cpf);
        editTextData = view.findViewById(R.id.edittext_data);
        TextInputLayout textinputlayout_cpf = view.findViewById(R.id.textinputlayout_cpf);
        // Replaces the layout's hint with the CPF label.
        textinputlayout_cpf.setHint( container.getContext().getResources().getString(R.string.numero_cpf));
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
        editTextData.addTextChangedListener(textWatcher);
        // The masks shape the typed text: 11 CPF digits as ###.###.###-## and the date as
        // ##/##/####. The request later strips the CPF mask again.
        FieldHelper.insertMask("###.###.###-##", primeiroCampo);
        FieldHelper.insertMask("##/##/####", editTextData);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FieldHelper.isBlank(primeiroCampo) || FieldHelper.isBlank(editTextData)) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.preencha_todos_os_campos);
                } else {
                    try {
                        // A date the mask accepts can still fail to parse. When it does, the alert
                        // is shown and no task starts.
                        dtNascimento = DataHelper.parse(editTextData.getText().toString());
                    } catch (Exception e) {
                        AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                        return;
                    }
                    // A birth date later than the current moment is rejected the same way as an
                    // unparseable one.
                    if (dtNascimento.after(new Date())) {
                        AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                        return;
                    }
                    // When this check fails it shows its own popup, and the previous task keeps
                    // running.
                    if (FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
                        // Only one request is tracked at a time. The previous task is cancelled so
                        // its onPostExecute skips all UI work; its onCancelled removes its own
                        // loading dialog.
                        if (processo != null) {
                            processo.cancel(true);
                        }
                        processo = new Processo();
                        AsynctaskHelper.executeAsyncTask(processo);
                    }
                }
            }
        });
        updateButton();
        return view;
    }

    /**
     * Called by the watcher after every edit and once at the end of onCreate, so the button state
     * matches the fields from the start.
     */
    private void updateButton() {
        boolean disable = FieldHelper.isBlank(primeiroCampo) || FieldHelper.isBlank(editTextData);
        button.setEnabled(!disable);

        // A disabled button is drawn at 40% opacity and an enabled one at full opacity.
        float alpha = disable ? 0.4f : 1;
        FieldHelper.setAlpha(button, alpha);
    }

    @Override
    public void onDestroy() {
        if (processo != null) {
            processo.cancel(true);
        }
    }


    /**
     * Returns true on a parsed reply, and false on an unknown host or any other exception. Offline
     * also returns false, with nothing requested.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {
        private String documento;
        /**
         * Set only when readValue finishes in doInBackground. onPostExecute reads it only when the
         * result is true.
         */
        protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;
        /**
         * Keeps this task's own dialog so that onCancelled removes exactly that dialog and not one
         * shown by a newer task.
         */
        private DialogCarregando dialogCarregando;

        @Override
        protected void onPreExecute() {
            DialogCarregando d = new DialogCarregando();
            d.show(activity.getSupportFragmentManager(), "DialogCarregando");
            dialogCarregando = d;
            // The CPF is captured here on the UI thread, so the background step does not read the
            // view.
            documento = primeiroCampo.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // If this check fails, nothing is requested and false is returned, so
                // onPostExecute shows the server access failure.
                if (FragmentExtended.isOnline(activity)) {
                    try {
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        Map<String, String> map = new HashMap<>();
                        map.put("id_operadora", idOperadora);
                        // the CPF is sent both as matricula and as documento
                        map.put("matricula", Mask.unmask(documento));
                        map.put("documento", Mask.unmask(documento));
                        // The birth date is sent in DataHelper's YYYYtcMMtcDD format, not in the
                        // dd/mm/yyyy shape that was typed.
                        map.put("nascimento", DataHelper.format(dtNascimento, DataHelper.FormatoData.YYYYtcMMtcDD));
                        // The stored "pref_reg_id" preference is sent as "token" only when
                        // present. Otherwise the key is left out of the request.
                        String reg_id = PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_reg_id", null);
                        if (reg_id != null) {
                            map.put("token", reg_id);
                        }
                        // "recuperarSenha" is appended to the base login URL with no separator
                        // added.
                        String url = customizacaoCliente.getUrlBaseLogin() + "recuperarSenha";
                        RequestHelper requestHelper = new RequestHelper(activity);
                        String resposta = requestHelper.post("RecuperarSenha", url, map);
                        parsed = mapper.readValue(resposta, new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>() {
                        });
                    } catch (UnknownHostException e) {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }

            // Reached only after the reply was read and parsed with no exception.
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
        protected void onPostExecute(Boolean result) {
            // A cancelled task does no UI work here; onCancelled removes its own loading dialog.
            if (!isCancelled()) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                // The dialog is found by its tag rather than through dialogCarregando, so whatever
                // fragment currently holds that tag is the one removed.
                Fragment fragment = supportFragmentManager.findFragmentByTag("DialogCarregando");
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                if (!result) {
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
                    supportFragmentManager.beginTransaction().add(dialog, "AlertDialogFragment").commitAllowingStateLoss();
                } else {
                    // A parsed reply whose status is false counts as a rejection by the server.
                    // Its criticism list is copied into an ArrayList so that it can go into the
                    // Bundle as a Serializable.
                    if (!parsed.getStatus()) {
                        CriticaFrag dialog = new CriticaFrag();
                        Bundle args = new Bundle();
                        args.putSerializable("criticaTOList", new ArrayList<>(parsed.getCriticaList()));
                        dialog.setArguments(args);
                        supportFragmentManager.beginTransaction().add(dialog, null).commitAllowingStateLoss();
                    } else {
                        // On success, only the e-mail of the first data entry is shown; an empty
                        // list shows "cadastrado" instead. Confirming the dialog finishes the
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
