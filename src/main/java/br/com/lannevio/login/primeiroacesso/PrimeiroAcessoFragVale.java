/*
 * Runs a first-access registration form: it collects a registration number, a masked CPF, a birth
 * date, and an email and password that must each be typed twice. The submit button stays disabled
 * until every field has a value. On click, the code checks the email format and that both pairs
 * match, then starts the inner task. That task reads the fields on the UI thread, posts them to
 * the login service's "criarAcesso" method in the background and parses the reply. On success it
 * saves the login, starts plan loading, redirects and finishes the activity; otherwise it shows
 * the server's critiques or a generic error dialog.
 */
package br.com.lannevio.login.primeiroacesso;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.login.LoginParsedTO;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.ProcessoPlanoLogin;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PrimeiroAcessoFragVale extends FragmentExtended {

    private static final String TAG = "PrimeiroAcessoVale";
    private View viewPrincipal;
    private CustomizacaoCliente customizacaoCliente;
    private EditText campoCPF;
    private EditText campoEmail;
    private EditText campoMatricula;
    private EditText campoSenha;
    private EditText campoEmailConfirma;
    private EditText campoConfirma;
    /**
     * Stays null until the first date is picked. updateButton treats null as a missing field, and
     * Processo.onPreExecute dereferences it, so the task can only start after a date exists.
     */
    private Calendar calNascimento;
    private TextView textviewNascimento;
    private DatePickerDialog.OnDateSetListener onDateSetlistener;
    private Button button;
    private View layoutNascimento;
    /**
     * Holds the one registration task in flight. A new click cancels and replaces it, and
     * onDestroy cancels it.
     */
    private Processo processo;
    private LoginParsedTO loginParsedTOPrimeiroAcesso;
    private FuncionalidadeTP funcionalidadeRedirectTP;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customizacaoCliente = new CustomizacaoCliente(getActivity());
        // Arguments are optional. Without them both fields stay null: the registration field is
        // not prefilled and Processo gets a null redirect.
        if (getArguments() != null) {
            loginParsedTOPrimeiroAcesso = (LoginParsedTO) getArguments().getSerializable("loginParsedPAram");
            funcionalidadeRedirectTP = (FuncionalidadeTP) getArguments().getSerializable("login.redirect");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPrincipal = inflater.inflate(R.layout.ly_primeiro_acesso_vale, null);
        campoMatricula = (EditText) viewPrincipal.findViewById(R.id.edittext_matricula);
        campoMatricula.setHint(customizacaoCliente.getHintLogin());

        // Prefills the registration number only when the parsed login carries a logged user.
        if (loginParsedTOPrimeiroAcesso != null && loginParsedTOPrimeiroAcesso.getUsuarioLogado() != null) {
            campoMatricula.setText(loginParsedTOPrimeiroAcesso.getUsuarioLogado().getMatricula());
        }

        campoEmail = (EditText) viewPrincipal.findViewById(R.id.edittext_email);
        campoCPF = (EditText) viewPrincipal.findViewById(R.id.edittext_cpf);
        campoSenha = (EditText) viewPrincipal.findViewById(R.id.edittext_senha);
        campoConfirma = (EditText) viewPrincipal.findViewById(R.id.edittext_senha_confirma);
        campoEmailConfirma = (EditText) viewPrincipal.findViewById(R.id.edittext_email_confirma);
        layoutNascimento = viewPrincipal.findViewById(R.id.layout_data);
        textviewNascimento = (TextView) viewPrincipal.findViewById(R.id.textview_data_nascimento);
        // The mask only formats the input. Processo strips non-digits before sending, so
        // "123.456.789-09" is posted as "12345678909".
        FieldHelper.insertMask("###.###.###-##", campoCPF);
        button = (Button) viewPrincipal.findViewById(com.facebook.R.id.button);

        // One watcher is shared by all six text fields. Only afterTextChanged does work,
        // re-evaluating the button on every edit.
        TextWatcher tw = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                updateButton();
            }

            public void beforeTextChanged(CharSequence sequence, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence sequence, int a, int b, int c) {
            }
        };

        campoMatricula.addTextChangedListener(tw);
        campoEmail.addTextChangedListener(tw);
        campoCPF.addTextChangedListener(tw);
        campoSenha.addTextChangedListener(tw);
        campoConfirma.addTextChangedListener(tw);
        campoEmailConfirma.addTextChangedListener(tw);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(!Patterns.EMAIL_ADDRESS.matcher(campoEmail.getText().toString()).matches()) {
                    FragmentExtended.toastResource(getActivity(), R.string.email_invalido);
                } else if(!campoEmail.getText().toString().equals(campoEmailConfirma.getText().toString())) {
                    FragmentExtended.toastResource(getActivity(), R.string.email_nao_confere);
                } else if(!campoSenha.getText().toString().equals(campoConfirma.getText().toString())) {
                    FragmentExtended.toastResource(getActivity(), R.string.senha_nao_confere);
                } else if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
                    // Cancels any earlier task so two registrations never post at once, and its
                    // onPostExecute skips the UI.
                    if(processo != null)
                        processo.cancel(true);
                    processo = new Processo(getActivity(), getFragmentManager(), funcionalidadeRedirectTP);
                    // Passes an empty array because doInBackground never reads its params.
                    AsynctaskHelper.executeAsyncTask(processo, new UsuarioTO[0]);
                }
            }
        });

        onDateSetlistener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Created lazily on the first pick. Later picks overwrite the same instance.
                if (calNascimento == null)
                    calNascimento = Calendar.getInstance();
                // DatePicker's zero-based month matches Calendar's month field, so it is stored
                // unchanged.
                calNascimento.set(year, monthOfYear, dayOfMonth);

                textviewNascimento.setText(DataHelper.format(calNascimento.getTime()));
                textviewNascimento.setTextColor(getResources().getColor(android.R.color.black));
                // The date is not an EditText and the watcher never sees it, so the button must be
                // re-evaluated here.
                updateButton();
            }
        };

        layoutNascimento.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the picker on the previously chosen date, or on today if none was chosen.
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                if (calNascimento != null)
                    cal = calNascimento;
                DatePickerDialog dpd = new DatePickerDialog(getContext(), onDateSetlistener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });
        // Sets the initial button state. On a fresh fragment the date is still null, so the button
        // starts disabled.
        updateButton();
        return viewPrincipal;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes the pending onPostExecute skip all UI work through its isCancelled
        // check.
        if(processo != null)
            processo.cancel(true);
    }

    private void updateButton() {
        // Requires all six fields to be non-blank and a date to be chosen. Email format and
        // matching are checked only on click, not here.
        boolean enabled = !FieldHelper.isBlank(campoMatricula)
                && !FieldHelper.isBlank(campoCPF)
                && calNascimento != null
                && !FieldHelper.isBlank(campoSenha)
                && !FieldHelper.isBlank(campoEmail)
                && !FieldHelper.isBlank(campoConfirma)
                && !FieldHelper.isBlank(campoEmailConfirma);
        button.setEnabled(enabled);
        // A disabled button is drawn at 40% opacity.
        float alpha = enabled ? 1.0f : 0.4f;
        FieldHelper.setAlpha(button, alpha);
    }

    /**
     * Registration task: it snapshots the fields before running, posts in the background and
     * applies the result on the UI thread.
     */
    class Processo extends ProcessoLogin {

        private String login;

        private String senha;

        private String nascimento;

        private String email;

        private String documento;

        public Processo(Activity activity, FragmentManager fm, FuncionalidadeTP redirectTP) {
            super(activity, fm, redirectTP);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Values are captured here, on the UI thread, because doInBackground runs off it and
            // must not touch the views.
            login = campoMatricula.getText().toString();
            email = campoEmail.getText().toString();
            documento = StringHelper.removeNaoNumerico(campoCPF.getText().toString());
            senha = campoSenha.getText().toString();
            // The request uses the YYYYtcMMtcDD format, which differs from the default format
            // shown in textviewNascimento.
            nascimento = DataHelper.format(calNascimento.getTime(), DataHelper.FormatoData.YYYYtcMMtcDD);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Boolean doInBackground(UsuarioTO... params) {

            String response = "";
            try {
                // When offline nothing is posted and retorno is left unset, so false is
                // returned and onPostExecute shows the error dialog.
                if (FragmentExtended.isOnline(getActivity())) {
                    try {
                        ObjectMapper mapper = ProcessoConfiguracao.mapper;
                        Map<String, String> pr = new HashMap<>();
                        SharedPreferences atprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        String idOperadora = customizacaoCliente.getIdOperadora();
                        // The token comes from the "pref_reg_id" preference and is null if it was
                        // never stored.
                        pr.put("token", atprefs.getString("pref_reg_id", null));
                        pr.put("mshash", customizacaoCliente.getMsHash());
                        pr.put("id_operadora", idOperadora);
                        pr.put("matricula", login);
                        pr.put("email", email);
                        pr.put("documento", documento);
                        pr.put("senha", senha);
                        pr.put("nascimento", nascimento);

                        String urlBase = customizacaoCliente.getUrlBaseLogin();
                        String metodo = "criarAcesso";
                        // No separator is inserted, so the base URL's own ending decides the final
                        // path.
                        String url = urlBase + metodo;
                        response = new RequestHelper(getActivity()).post(TAG,url, pr);

                        // Parses the reply into the generic wrapper typed with RetornoLoginTO and
                        // AlertaTO. onPostExecute reads the result back from retorno.
                        retorno = mapper.readValue(response,
                                mapper.getTypeFactory().constructParametricType(
                                        RetornoListaComCriticaGenericWS.class, RetornoLoginTO.class, AlertaTO.class));
                    } catch (UnknownHostException e) {
                        // An unresolvable host is logged and returns false without logging the
                        // response.
                        LogHelper.log(e);
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                // Any other failure, including a parse error, logs the raw response and returns
                // false. The response is still "" if the post itself threw.
                LogHelper.log(TAG, response);
                LogHelper.log(e);
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            // A cancelled task does nothing. Otherwise the "DialogCarregando" loading dialog is
            // removed first, whatever the outcome, using commitAllowingStateLoss so it does not
            // throw after state is saved.
            if (!isCancelled()) {
                Fragment frag = fm.findFragmentByTag("DialogCarregando");
                if (frag != null) {
                    FragmentTransaction f = fm.beginTransaction();
                    f.remove(frag).commitAllowingStateLoss();
                }
                if (sucesso) {
                    // A true result only means a reply was parsed. The server's status then
                    // decides between completing the login and showing critiques.
                    if (retorno.getStatus()) {
                        Toast.makeText(getActivity(), R.string.senha_alterada_com_sucesso, Toast.LENGTH_SHORT).show();
                        // The login is parsed from the submitted registration number and
                        // persisted. Plan loading then starts with the user's plan id, before the
                        // redirect and the activity finishing.
                        LoginParsedTO loginParsed = parseLogin(login);
                        UsuarioDAO dao = new UsuarioDAO(getActivity());
                        dao.persisteLogin(loginParsed);
                        AsynctaskHelper.executeAsyncTask(new ProcessoPlanoLogin(activityExtended, customizacaoCliente, loginParsed.getUsuarioLogado().getIdPlano()), new Void[0]);
                        redireciona();
                        getActivity().finish();
                    } else {
                        CriticaFrag fragCritica = new CriticaFrag();
                        Bundle b = new Bundle();
                        // The critiques are copied into an ArrayList so they can go into the
                        // Bundle as a Serializable.
                        b.putSerializable("criticaTOList", new ArrayList<>(retorno.getCriticaList()));
                        fragCritica.setArguments(b);
                        fm.beginTransaction().add(fragCritica, null).commitAllowingStateLoss();
                    }
                } else {
                    // A false result covers being offline, an unknown host or any exception, and
                    // shows the same generic error dialog.
                    AlertDialogFragment fragmentDialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro);
                    fm.beginTransaction().add(fragmentDialog, "AlertDialogFragment").commitAllowingStateLoss();
                }
            }
        }
    }
}
