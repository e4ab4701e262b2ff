/*
 * Builds and runs an operator-specific password-reset form for a host activity, without being a
 * fragment itself. The caller supplies the activity, an operator id, the client customization and
 * a matricula at construction. onCreate inflates the form, masks the CPF and birth-date fields and
 * dims the button until both are filled. A click validates the fields, parses the date, checks
 * connectivity and starts a Processo task, cancelling any earlier one. The task posts the operator
 * id, the matricula, the CPF after removeNaoNumerico and the formatted date to the login server's
 * recuperarSenha endpoint. It then shows an error alert, the server's criticism list, or a
 * confirmation that finishes the activity.
 */
package br.com.lannevio.login.recuperarsenha;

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
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RecuperaSenhaCaberj implements RecuperaSenhaOperadora {

    /**
     * Provides the fragment manager for every dialog and is finished after a successful reset.
     */
    private final ActivityExtended activity;
    private final String idOperadora;
    private final CustomizacaoCliente customizacaoCliente;
    /**
     * Sent unchanged with every request; unlike the CPF, which is read from the form, it is fixed
     * at construction.
     */
    private final String matricula;
    /**
     * The most recently started task, replaced on each valid click and cancelled by onDestroy.
     */
    private RecuperaSenhaCaberj.Processo processo;

    public RecuperaSenhaCaberj(ActivityExtended activity,
                               String idOperadora,
                               CustomizacaoCliente customizacaoCliente,
                               String matricula) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
        this.matricula = matricula;
    }

    /**
     * Written by the click handler on the UI thread just before a task starts, and read by that
     * task in doInBackground.
     */
    private Date dtNascimento;
    private Button button;
    private EditText primeiroCampo;
    private EditText campoNascimento;

    @Override
    public View onCreate(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_recuperar_senha_fiat, null);

        primeiroCampo = (EditText) view.findViewById(R.id.edittext_cpf);
        campoNascimento = (EditText) view.findViewById(R.id.edittext_data);
        button = (Button) view.findViewById(R.id.button);

        // One watcher serves both fields, so an edit in either field re-evaluates the button's
        // look.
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
        campoNascimento.addTextChangedListener(textWatcher);

        FieldHelper.insertMask("###.###.###-##", primeiroCampo);
        FieldHelper.insertMask("##/##/####", campoNascimento);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button is only dimmed, never disabled, so clicks with blank fields still
                // arrive here and must be rejected.
                if (FieldHelper.isBlank(primeiroCampo) ||
                        FieldHelper.isBlank(campoNascimento)) {
                    AlertAndroid.showConfirmDialogPadrao(activity,
                            R.string.preencha_todos_os_campos);
                    return;
                }

                try {
                    dtNascimento = DataHelper.parse(campoNascimento.getText().toString());
                    // When isOnlineWithPopup returns false, no task starts and no loading dialog
                    // appears.
                    if (FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
                        if (processo != null) {
                            processo.cancel(true);
                        }

                        processo = new Processo();
                        // The task gets an empty parameter array because it takes its input from
                        // the form in onPreExecute and from dtNascimento.
                        AsynctaskHelper.executeAsyncTask(processo, new Void[0]);
                    }
                } catch (ParseException e) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.data_invalida);
                }
            }
        });

        // Sets the initial look before any typing, since the watcher fires only on later edits.
        updateButton();

        return view;
    }

    /**
     * Only the alpha changes: with both fields filled it is 1.0, otherwise 0.4. For example, a
     * typed CPF with an empty date leaves the button at 0.4.
     */
    private void updateButton() {
        boolean preenchido = !FieldHelper.isBlank(primeiroCampo) && !FieldHelper.isBlank(campoNascimento);
        float alpha = preenchido ? 1.0f : 0.4f;
        FieldHelper.setAlpha(button, alpha);
    }

    /**
     * Cancelling makes AsyncTask call onCancelled instead of onPostExecute, which removes the
     * loading dialog without opening an alert. Without this call, a running task could still add
     * dialogs to the activity later.
     */
    @Override
    public void onDestroy() {
        if (processo != null) {
            processo.cancel(true);
        }
    }

    class Processo extends AsyncTask<Void, String, Boolean> {

        private String documento;
        protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;
        private DialogCarregando dialogCarregando;

        @Override
        protected void onPreExecute() {
            dialogCarregando = new DialogCarregando();
            dialogCarregando.show(activity.getSupportFragmentManager(), "DialogCarregando");
            documento = primeiroCampo.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... ps) {
            try {
                // Here offline returns false, so a true result means readValue ran and assigned
                // parsed.
                if (FragmentExtended.isOnline(activity)) {

                    try {

                        ObjectMapper mapper = ProcessoConfiguracao.mapper;

                        Map<String, String> map = new HashMap<>();

                        // No token is sent here, and matricula is the constructor value rather
                        // than the CPF.
                        map.put("id_operadora", idOperadora);
                        map.put("matricula", matricula);
                        map.put("documento", StringHelper.removeNaoNumerico(documento));
                        map.put("nascimento", DataHelper.format(dtNascimento, DataHelper.FormatoData.YYYYtcMMtcDD));

                        String server = customizacaoCliente.getUrlBaseLogin();

                        String strJSON = new RequestHelper(activity).post("ProcessoRecuperarSenha", server + "recuperarSenha", map);
                        parsed = mapper.readValue(strJSON,
                                new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>() {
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
                activity.getSupportFragmentManager().beginTransaction().remove(dialogCarregando).commitAllowingStateLoss();
            }
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // A cancelled task leaves any new alerts to the task that replaced it; its own
            // loading dialog is removed in onCancelled.
            if (isCancelled()) return;

            FragmentManager fm = activity.getSupportFragmentManager();

            // The loading dialog is looked up by tag in the activity's fragment manager and
            // removed if it is still present.
            Fragment fragment = fm.findFragmentByTag("DialogCarregando");
            if (fragment != null) {
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

            // A false result covers being offline, an unknown host and any other exception; all of
            // them show the same erro_na_busca alert.
            if (!result) {
                Fragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
            } else if (!parsed.getStatus()) {
                CriticaFrag dialog = new CriticaFrag();
                Bundle arguments = new Bundle();
                // The criticism list is copied into an ArrayList because putSerializable needs a
                // Serializable value, and ArrayList is one whatever collection type getCriticaList
                // returns.
                arguments.putSerializable("criticaTOList", new ArrayList<>(parsed.getCriticaList()));
                dialog.setArguments(arguments);
                fm.beginTransaction().add(dialog, null).commitAllowingStateLoss();
            } else {
                // With an empty data list the message shows "cadastrado" in place of an e-mail
                // address, as on the CPF-and-birth-date screen.
                String msg = activity.getString(R.string.mensagem_enviada_instrucoes, parsed.getData().isEmpty() ? "cadastrado" : parsed.getData().get(0).getEmailBeneficiario());

                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                        activity.getString(R.string.mensagem_enviada),
                        null,
                        msg);

                alertDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the success message closes the host activity and ends the
                        // reset flow.
                        activity.finish();
                    }

                });

                fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
            }
        }

    }

}
