/*
 * Builds a password-recovery form with a masked CPF text field and a birth date chosen in a
 * DatePickerDialog, and sends the typed document and the chosen date, with the operator id and
 * registration, to the login base URL's "recuperarSenha" endpoint. The button is enabled only
 * while the CPF field is non-blank and a date has been picked; edits to the field re-check it
 * through a TextWatcher and each date pick re-checks it directly. A click cancels any running
 * Processo and starts a new one, which shows a loading dialog, posts in the background and then
 * shows an error, the server's criticisms, or a success message that finishes the activity. The
 * chosen Calendar is shared between the UI listeners and the background request.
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

public class RecuperaSenhaVivamed implements RecuperaSenhaOperadora {

    private final ActivityExtended activity;
    private final String idOperadora;
    private final CustomizacaoCliente customizacaoCliente;

    private final String matricula;
    /**
     * Stays null until the first date pick; being non-null is the button's date condition. Written
     * by onDateSet and read by doInBackground on the background thread.
     */
    private Calendar calNascimento;

    /**
     * Holds only the newest task, so a new click or onDestroy can cancel it.
     */
    private Processo processo;
    private DatePickerDialog.OnDateSetListener onDateSetlistener;

    private View viewPrincipal;
    private Button button;
    private EditText primeiroCampo;
    private TextView textviewNascimento;
    private View layoutNascimento;

    public RecuperaSenhaVivamed(ActivityExtended activity, String idOperadora, CustomizacaoCliente customizacaoCliente, String matricula) {
        this.activity = activity;
        this.idOperadora = idOperadora;
        this.customizacaoCliente = customizacaoCliente;
        this.matricula = matricula;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_recuperar_senha_vivamed, null);
        layoutNascimento = view.findViewById(R.id.layout_data);
        textviewNascimento = (TextView) view.findViewById(R.id.textview_data_nascimento);
        button = (Button) view.findViewById(R.id.button);
        // The only typed field here; its text is sent as "documento".
        primeiroCampo = (EditText) view.findViewById(R.id.edittext_cpf);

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
        // Only this field has the watcher; date changes update the button from onDateSet instead.
        primeiroCampo.addTextChangedListener(watch);
        // The mask adds punctuation, for example "123.456.789-09", and doInBackground sends that
        // text unchanged.
        FieldHelper.insertMask("###.###.###-##", primeiroCampo);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats updateButton's rule, so a click with a blank document or no date shows
                // the fill-all-fields message instead of sending.
                if (!FieldHelper.isBlank(primeiroCampo) && calNascimento != null) {
                    if (FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
                        // Cancelling the earlier task means only the newest request's outcome is
                        // shown.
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

        onDateSetlistener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Created lazily on the first pick and reused afterwards; set changes only the
                // date, so the time fields keep the values from when the Calendar was created.
                if (calNascimento == null) {
                    calNascimento = Calendar.getInstance();
                }
                // The DatePicker month is zero-based like Calendar.MONTH, so picking 5 March
                // passes month 2 and is stored unchanged.
                calNascimento.set(year, month, dayOfMonth);

                // Shows the chosen date and turns the text black, then re-checks the button
                // because the date condition may now hold.
                textviewNascimento.setText(DataHelper.format(calNascimento.getTime()));
                textviewNascimento.setTextColor(activity.getResources().getColor(android.R.color.black));
                updateButton();
            }
        };
        layoutNascimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date until a date is chosen, then on the chosen
                // date; the shared Calendar is only read here.
                Calendar now = Calendar.getInstance(Locale.getDefault());
                if (calNascimento != null) {
                    now = calNascimento;
                }
                int year = now.get(Calendar.YEAR);
                int month = now.get(Calendar.MONTH);
                int day = now.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(activity, onDateSetlistener, year, month, day);
                dialog.show();
            }
        });

        // Sets the button state before any edit or date pick has happened.
        updateButton();

        return view;
    }

    private void updateButton() {
        // The same rule gates the click handler: a non-blank document and a picked date.
        boolean ativo = !FieldHelper.isBlank(primeiroCampo) && calNascimento != null;
        button.setEnabled(ativo);
        FieldHelper.setAlpha(button, ativo ? 1 : 0.4F);
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps a late result from opening dialogs on a closing screen; onCancelled
        // then removes this task's loading dialog.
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
         * Copied from the field in onPreExecute on the UI thread, so doInBackground never reads
         * the view.
         */
        private String documento;
        protected RetornoListaComCriticaGenericWS<RecuperarSenhaUsuarioTO, AlertaTO> parsed;
        /**
         * Keeps the exact dialog this task showed, so onCancelled removes its own dialog.
         */
        private DialogCarregando dialogCarregando;

        @Override
        protected void onPreExecute() {
            DialogCarregando dlgCarregando = new DialogCarregando();
            dlgCarregando.show(activity.getSupportFragmentManager(), "DialogCarregando");
            dialogCarregando = dlgCarregando;
            documento = primeiroCampo.getText().toString();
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
                        // Sent exactly as typed, including the mask's punctuation.
                        post.put("documento", documento);
                        // The shared Calendar is formatted with DataHelper's YYYYtcMMtcDD format;
                        // the button rule keeps it non-null before a task starts.
                        post.put("nascimento", DataHelper.format(calNascimento.getTime(), DataHelper.FormatoData.YYYYtcMMtcDD));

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
            // Reached only after parsed has been assigned, which onPostExecute relies on when the
            // result is true.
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
            // A cancelled or replaced task shows nothing; its own loading dialog is removed in
            // onCancelled.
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
                    // Success shows the first item's beneficiary email, or "cadastrado" when the
                    // data list is empty.
                    String mensagem = activity.getString(R.string.mensagem_enviada_instrucoes, (parsed.getData().isEmpty() ? "cadastrado" : parsed.getData().get(0).getEmailBeneficiario()));
                    AlertDialogFragment dlg = AlertDialogFragment.newInstance(activity.getString(R.string.mensagem_enviada), null, mensagem);
                    // The positive button finishes the activity, closing the recovery screen once
                    // the message is read.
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
