/*
 * Builds a password-recovery form where the user types a masked CPF and picks a birth date, then
 * posts both, along with the operator id and registration, to the login service. onCreate wires
 * the views: text changes and date picks call updateButton, and a button click validates the form,
 * checks connectivity and starts a Processo task. The task reads the typed document on the UI
 * thread and sends the request and parses the reply in the background. It then replaces the
 * loading dialog with an error alert, a CriticaFrag of returned criticas, or a success alert that
 * finishes the activity. calNascimento is shared by the date listener, the validation and the
 * background request, and onDestroy cancels any running task.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RecuperaSenhaCentralSaude implements RecuperaSenhaOperadora {
    private final ActivityExtended activity;
    private final String idOperadora;
    private final CustomizacaoCliente customizacaoCliente;
    private final String matricula;
    private EditText primeiroCampo;
    private TextView textviewNascimento;
    private View layoutNascimento;
    private Button button;
    private View viewPrincipal;
    /**
     * The single request task in flight; a new click cancels the previous one before replacing it,
     * and onDestroy cancels it too.
     */
    private Processo processo;
    /**
     * Stays null until the first date is picked, so null doubles as the "no birth date yet" test
     * in updateButton and the click handler; the background task reads it directly.
     */
    private Calendar calNascimento;
    /**
     * Kept as a field so both the layout click handler and showNascimentoDialog open pickers that
     * report to the same listener.
     */
    private DatePickerDialog.OnDateSetListener onDateSetlistener;

    public RecuperaSenhaCentralSaude(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente, String matricula) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
        this.matricula = matricula;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ly_recuperar_senha_central_saude, null);
        layoutNascimento = v.findViewById(R.id.layout_data);
        textviewNascimento = (TextView) v.findViewById(R.id.textview_data_nascimento);
        button = (Button) v.findViewById(R.id.button);
        primeiroCampo = (EditText) v.findViewById(R.id.edittext_cpf);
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
        // The pattern shapes input as eleven digits with separators, e.g. typing 12345678909 shows
        // 123.456.789-09.
        FieldHelper.insertMask("###.###.###-##", primeiroCampo);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-checks both inputs before sending; an incomplete form only shows the
                // fill-in-all-fields alert.
                if (FieldHelper.isBlank(primeiroCampo) || calNascimento == null) {
                    AlertAndroid.showConfirmDialogPadrao(activity, R.string.preencha_todos_os_campos);
                } else if (FragmentExtended.isOnlineWithPopup(activity,
                        activity.getSupportFragmentManager())) {
                    // Cancelling the older task makes its onCancelled remove its own loading
                    // dialog and stops its onPostExecute from showing anything, so only the newest
                    // request shows a result.
                    if (processo != null) {
                        processo.cancel(true);
                    }
                    processo = new Processo();
                    AsynctaskHelper.executeAsyncTask(processo);
                }
            }
        });

        onDateSetlistener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Created lazily on the first pick; later picks reuse and overwrite the same
                // instance.
                if (calNascimento == null) {
                    calNascimento = Calendar.getInstance();
                }
                // DatePicker months are zero-based like Calendar's, so month passes through
                // unchanged, e.g. picking 5 March gives month 2; the time of day stays whatever it
                // was when the instance was created.
                calNascimento.set(year, month, dayOfMonth);
                textviewNascimento.setText(DataHelper.format(calNascimento.getTime()));
                textviewNascimento.setTextColor(activity.getResources().getColor(android.R.color.black));
                updateButton();
            }
        };
        layoutNascimento.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens on the previously chosen date if there is one, otherwise on today.
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                if (calNascimento != null) {
                    calendar = calNascimento;
                }
                DatePickerDialog datePicker = new DatePickerDialog(activity,
                        onDateSetlistener, calendar.get(Calendar.YEAR), calendar
                        .get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });
        // calNascimento is still null here, so the button starts disabled at 0.4 alpha.
        updateButton();
        return v;
    }

    /**
     * Enables the button only when the document field is non-blank and a date has been picked;
     * disabled is drawn at 0.4 alpha, enabled fully opaque.
     */
    private void updateButton() {
        boolean enabled = !FieldHelper.isBlank(primeiroCampo) && calNascimento != null;
        button.setEnabled(enabled);
        float alpha = .4F;
        if (enabled) {
            alpha = 1;
        }
        button.setAlpha(alpha);
    }

    /**
     * Opens the same picker as tapping the date layout, starting from the picked date or today,
     * and reports back through onDateSetlistener.
     */
    public void showNascimentoDialog() {
        Calendar calendar = calNascimento;
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        DatePickerDialog datePicker = new DatePickerDialog(activity,
                onDateSetlistener, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    /**
     * Cancelling here makes the task end through onCancelled instead of onPostExecute, so no
     * result dialogs are added after the screen goes away.
     */
    @Override
    public void onDestroy() {
        if (processo != null) {
            processo.cancel(true);
        }
    }

    /**
     * Runs one recovery request: onPreExecute on the UI thread, doInBackground off it, then
     * onPostExecute or onCancelled back on the UI thread; parsed is set only when the request and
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
            // The document text is captured here on the UI thread because doInBackground must not
            // read views.
            this.documento = RecuperaSenhaCentralSaude.this.primeiroCampo.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // When the device is offline, nothing is requested and the method returns false,
                // so onPostExecute shows the error dialog.
                if (FragmentExtended.isOnline(activity)) {
                    try {
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        Map<String, String> map = new HashMap<>();
                        map.put("id_operadora", idOperadora);
                        map.put("matricula", matricula);
                        // Parsing to long and back drops leading zeros, e.g. an unmasked
                        // 01234567890 is sent as 1234567890; text that is not a number throws
                        // NumberFormatException, which the outer catch turns into false.
                        map.put("documento", String.valueOf(Long.parseLong(Mask.unmask(documento))));
                        map.put("nascimento", DataHelper.format(calNascimento.getTime(), DataHelper.FormatoData.YYYYtcMMtcDD));
                        String url = customizacaoCliente.getUrlBaseLogin() + "recuperarSenha";
                        RequestHelper requestHelper = new RequestHelper(activity);
                        requestHelper.setLogParams(false);
                        String response = requestHelper.post("ProcessoRecuperarSenha", url, map);
                        TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>> tr = new TypeReference<RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO>>() {
                        };
                        // The generic type reference lets the mapper build the wrapper with typed
                        // data and critica lists.
                        parsed = mapper.readValue(response, tr);
                    } catch (UnknownHostException e) {
                        LogHelper.log(e);
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Any other failure, including request or JSON parsing errors, is logged and
                // reported as false.
                LogHelper.log(e);
                return false;
            }
            // Reached only after parsed has been assigned, so a true result means a parsed reply
            // exists for onPostExecute.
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
        protected void onPostExecute(Boolean success) {
            // A cancelled task shows nothing here; its dialog was already removed in onCancelled.
            if (!isCancelled()) {
                FragmentManager fm = activity.getSupportFragmentManager();
                // The loading dialog is looked up by the same tag it was shown with in
                // onPreExecute.
                Fragment frag = fm.findFragmentByTag("DialogCarregando");
                if (frag != null) {
                    fm.beginTransaction().remove(frag).commitAllowingStateLoss();
                }
                if (!success) {
                    // False covers offline, unknown host and any exception; all show the same
                    // generic search error.
                    AlertDialogFragment adialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro_na_busca);
                    fm.beginTransaction().add(adialog, "AlertDialogFragment").commitAllowingStateLoss();
                } else {
                    // A false status means the server rejected the data, so its critica list is
                    // shown instead of the success message.
                    if (!parsed.getStatus()) {
                        CriticaFrag criticaFrag = new CriticaFrag();
                        Bundle bundle = new Bundle();
                        // Copied into an ArrayList so the list can go into the Bundle as
                        // Serializable.
                        bundle.putSerializable("criticaTOList", new ArrayList<>(parsed.getCriticaList()));
                        criticaFrag.setArguments(bundle);
                        fm.beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
                    }else{
                        // Only the first data entry's e-mail is used. An empty data list shows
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
