/*
 * Builds a password-recovery form with a CPF field and a typed birth-date field, both masked, and
 * posts them to the login service. Each text change re-runs updateButton, and a click parses and
 * checks the date, checks connectivity and starts a Processo task, cancelling any previous one.
 * The task captures the unmasked document on the UI thread and sends it under both the matricula
 * and documento keys, together with the operator id, the date and an optional stored token. It
 * then parses the reply. onPostExecute replaces the loading dialog with a server-failure alert, a
 * CriticaFrag of returned criticas, or a success alert that finishes the activity.
 */
package br.com.lannevio.login.recuperarsenha;

import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RecuperaSenhaDivicom implements RecuperaSenhaOperadora {
    private final ActivityExtended activity;
    private final String idOperadora;
    private final CustomizacaoCliente customizacaoCliente;
    private final String matricula;
    private EditText primeiroCampo;
    private Button button;
    /**
     * The single request task in flight; a new click cancels the previous one before replacing it,
     * and onDestroy cancels it too.
     */
    private Processo processo;
    private EditText editTextData;
    /**
     * Set from the typed text on each click that parses, before the future-date check; the
     * background task formats it for the request.
     */
    private Date dtNascimento;
    private static final String TAG = "RecuperarSenha";

    public RecuperaSenhaDivicom(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente, String matricula) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
        this.matricula = matricula;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ly_recuperar_senha_fiat, null);
        button = (Button) v.findViewById(R.id.button);
        primeiroCampo = (EditText) v.findViewById(R.id.edittext_cpf);
        editTextData = (EditText) v.findViewById(R.id.edittext_data);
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
        // The same watcher is on both fields, so typing in either re-checks the button.
        editTextData.addTextChangedListener(textWatcher);
        FieldHelper.insertMask("###.###.###-##", primeiroCampo);
        // Shapes the date as eight digits with slashes, e.g. typing 05031990 shows 05/03/1990.
        FieldHelper.insertMask("##/##/####", editTextData);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-blank date field only has the right shape; it is parsed and validated
                // below before any request.
                if (!FieldHelper.isBlank(primeiroCampo) && !FieldHelper.isBlank(editTextData)) {
                    // Text that DataHelper.parse cannot read shows the invalid-date alert and
                    // stops here.
                    try {
                        dtNascimento = DataHelper.parse(editTextData.getText().toString());
                    } catch (Exception e) {
                        AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                        return;
                    }
                    // A birth date later than the current moment is rejected with the same alert
                    // and no request.
                    if (dtNascimento.after(new Date())) {
                        AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                        return;
                    }
                    if (FragmentExtended.isOnlineWithPopup(activity,
                            activity.getSupportFragmentManager())) {
                        // Cancelling the previous task makes its onCancelled remove its loading
                        // dialog and keeps its results from showing.
                        if (processo != null) {
                            processo.cancel(true);
                        }
                        processo = new Processo();
                        AsynctaskHelper.executeAsyncTask(processo);
                    }
                } else {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.preencha_todos_os_campos);
                }
            }
        });
        // Applies the initial enabled state from whatever the fields hold after inflation.
        updateButton();
        return v;
    }

    /**
     * Enables the button only when both fields are non-blank, without validating the date, which
     * the click handler does; disabled uses 0.4 alpha, enabled 1.
     */
    private void updateButton() {
        boolean enabled = !FieldHelper.isBlank(primeiroCampo) && !FieldHelper.isBlank(editTextData);
        button.setEnabled(enabled);
        float alpha = .4F;
        if (enabled) {
            alpha = 1;
        }
        FieldHelper.setAlpha(button, alpha);
    }

    /**
     * Cancelling makes the task end through onCancelled, so no dialog is added after the screen is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (processo != null) {
            processo.cancel(true);
        }
    }

    /**
     * Shows the loading dialog and captures input on the UI thread, runs the request off it, then
     * shows the outcome dialogs back on it; parsed holds the reply only when the request and
     * parsing succeed.
     */
    class Processo extends AsyncTask<Void, String, Boolean> {
        protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;
        private DialogCarregando dialogCarregando;
        private String documento;

        @Override
        protected void onPreExecute() {
            dialogCarregando = new DialogCarregando();
            dialogCarregando.show(activity.getSupportFragmentManager(), "DialogCarregando");
            // Read and unmasked on the UI thread, since the background step must not touch views.
            this.documento = Mask.unmask(RecuperaSenhaDivicom.this.primeiroCampo.getText().toString());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Offline means no request is made, parsed stays null and the task reports
                // failure.
                if (FragmentExtended.isOnline(activity)) {
                    try {
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        Map<String, String> map = new HashMap<>();
                        map.put("id_operadora", idOperadora);
                        map.put("matricula", documento);
                        map.put("documento", documento);
                        map.put("nascimento", DataHelper.format(dtNascimento, DataHelper.FormatoData.YYYYtcMMtcDD));
                        // A token stored under pref_reg_id in the default shared preferences is
                        // sent only when present; otherwise the key is left out of the request.
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        String preferenceString = sharedPreferences.getString("pref_reg_id", null);
                        if (preferenceString != null) {
                            map.put("token", preferenceString);
                        }
                        String url = customizacaoCliente.getUrlBaseLogin() + "recuperarSenha";
                        RequestHelper requestHelper = new RequestHelper(activity);
                        String response = requestHelper.post("RecuperarSenha", url, map);
                        TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>> tr = new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>() {
                        };
                        parsed = mapper.readValue(response, tr);
                    } catch (UnknownHostException e) {
                        // An unknown host returns false without logging, while any other failure
                        // is logged by the outer catch.
                        return false;
                    }
                }
            } catch (Exception e) {
                LogHelper.log(e);
                return false;
            }
            // Returns true only when parsing produced a reply, which keeps the parsed.getStatus()
            // call in onPostExecute from running on null.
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
        protected void onPostExecute(Boolean success) {
            // A cancelled task shows nothing here; onCancelled already removed its dialog.
            if (!isCancelled()) {
                FragmentManager fm = activity.getSupportFragmentManager();
                // The loading dialog is found by the tag used when it was shown in onPreExecute.
                Fragment frag = fm.findFragmentByTag("DialogCarregando");
                if (frag != null) {
                    fm.beginTransaction().remove(frag).commitAllowingStateLoss();
                }
                if (!success) {
                    // Every failure, whether offline, unknown host or exception, shows the same
                    // server-access alert.
                    AlertDialogFragment adialog = AlertDialogFragment.newInstance(R.string.informacao,
                            R.string.falha_acesso_servidor);
                    fm.beginTransaction().add(adialog, "AlertDialogFragment").commitAllowingStateLoss();
                } else {
                    // A false status shows the returned critica list in a CriticaFrag instead of
                    // the success message.
                    if (!parsed.getStatus()) {
                        CriticaFrag criticaFrag = new CriticaFrag();
                        Bundle bundle = new Bundle();
                        // Copied into an ArrayList so the list can go into the Bundle as
                        // Serializable.
                        bundle.putSerializable("criticaTOList", new ArrayList<>(parsed.getCriticaList()));
                        criticaFrag.setArguments(bundle);
                        fm.beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
                    } else {
                        // Uses the e-mail of the first data item. An empty list shows
                        // "cadastrado" instead.
                        String message = activity.getString(R.string.mensagem_enviada_instrucoes, (parsed.getData().isEmpty() ? "cadastrado" : parsed.getData().get(0).getEmailBeneficiario()));
                        AlertDialogFragment adialog = AlertDialogFragment.newInstance(activity.getString(R.string.mensagem_enviada), null, message);
                        // Confirming the success dialog finishes the activity, closing the
                        // recovery screen.
                        adialog.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        });
                        fm.beginTransaction().add(adialog, "AlertDialogFragment").commitAllowingStateLoss();
                    }
                }
            }
        }
    }
}
