/*
 * Shows a new-user registration form and sends the entered data to a web-service route from a
 * background task built on ProcessoLogin. The activity supplies the title and a Frag that carries
 * the intent extras. Frag's onCreateView wires the input fields, the submit button, and a spinner
 * that acts as the birth-date field by opening a DatePickerDialog. The chosen date lives in
 * calNascimento, which the date listener, the submit validation and Processo all share. Processo
 * copies every field value in onPreExecute, then doInBackground posts them off the UI thread.
 */
package br.com.lannevio.login.primeiroacesso;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.login.ProcessoLogin.RetornoLoginTO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.lannevio.util.RetornoListaWS;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CadastroUsuarioActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        return getString(R.string.novo_usuario);
    }

    @Override
    public FragmentExtended getFragment() {
        Frag frag = new Frag();
        // Forwarding the intent extras lets the fragment read the optional login.redirect value in
        // onCreateView.
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    public static class Frag extends FragmentExtended {
        private DatePickerDialog.OnDateSetListener onDateSetlistener;
        private EditText campoMatricula;
        private EditText campoCPF;
        /**
         * Stays null until the user picks a date, and the submit check treats null as an unfilled
         * field, so sending requires a chosen date.
         */
        private Calendar calNascimento;
        private View viewPrincipal;
        private EditText campoSenha;
        private EditText campoConfirma;
        /**
         * Optional value read from the login.redirect argument and passed unchanged to the
         * ProcessoLogin constructor; it stays null when absent.
         */
        private FuncionalidadeTP redirectFuncionalidade;
        private EditText campoEmail;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            viewPrincipal = inflater
                    .inflate(R.layout.ly_cadastrar_usuario, null);

            AQuery query = new AQuery(viewPrincipal);

            campoMatricula = (EditText) viewPrincipal.findViewById(R.id.edittext_matricula);
            campoEmail = (EditText) viewPrincipal.findViewById(R.id.edittext_email);
            campoCPF = (EditText) viewPrincipal.findViewById(R.id.edittext_cpf);
            campoSenha = (EditText) viewPrincipal.findViewById(R.id.edittext_senha);
            campoConfirma = (EditText) viewPrincipal.findViewById(R.id.edittext_confirma_senha);

            redirectFuncionalidade = null;
            // Both checks stop the cast from running when there are no arguments or the key is
            // missing, which leaves the field null.
            if (getArguments() != null && getArguments().getSerializable("login.redirect") != null) {
                redirectFuncionalidade = (FuncionalidadeTP) getArguments()
                        .getSerializable("login.redirect");
            }

            query.id(R.id.button).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checks run in order and stop at the first failure: blank fields (a
                    // missing date counts), then email format, then password match, then
                    // connectivity. The task starts only when all of them pass.
                    if (FieldHelper.isBlank(campoMatricula) || FieldHelper.isBlank(campoCPF)
                            || calNascimento == null || FieldHelper.isBlank(campoSenha) ||
                            FieldHelper.isBlank(campoEmail) || FieldHelper.isBlank(campoConfirma)) {

                        AlertAndroid.showConfirmDialogPadrao(Frag.this.getContext(), R.string.preencha_todos_os_campos);

                    } else if (!Patterns.EMAIL_ADDRESS.matcher(campoEmail.getText().toString()).matches()) {

                        AlertAndroid.showConfirmDialogPadrao(Frag.this.getContext(), R.string.email_invalido);

                    } else if (!campoSenha.getText().toString().equals(campoConfirma.getText().toString())) {

                        AlertAndroid.showConfirmDialogPadrao(Frag.this.getContext(), R.string.senha_nao_confere);

                    } else if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
                        // The empty UsuarioTO array only fills the task's varargs parameter.
                        // doInBackground ignores it and uses the values copied in onPreExecute.
                        AsynctaskHelper.executeAsyncTask(new Processo(getActivity(), getFragmentManager(), redirectFuncionalidade), new UsuarioTO[0]);
                    }

                }
            });

            // The adapter holds exactly one item, so the spinner works as a read-only display of
            // the placeholder label or the chosen date, not as a real choice list.
            final ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);
            adp.add(getString(R.string.data_nascimento));

            Spinner spinner = (Spinner) viewPrincipal.findViewById(R.id.spinner);
            spinner.setAdapter(adp);

            onDateSetlistener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {

                    // Created on the first pick and reused afterwards, so the dialog and
                    // onPreExecute always see the latest chosen date.
                    if (calNascimento == null) {
                        calNascimento = Calendar.getInstance();
                    }

                    // DatePicker's monthOfYear is zero-based like Calendar.MONTH, so it is passed
                    // without adjustment. The time of day keeps the value from getInstance.
                    calNascimento.set(year, monthOfYear, dayOfMonth);
                    // Removing item 0 before adding keeps the adapter at one entry: the
                    // placeholder first, then each newly formatted date replacing the previous
                    // one.
                    adp.remove(adp.getItem(0));
                    adp.add(DataHelper.format(calNascimento.getTime()));
                    adp.notifyDataSetChanged();

                }
            };

            View.OnTouchListener onTouchListener = new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Opens the dialog only on finger lift, and returning true for every event
                    // consumes all touches, so the spinner's own dropdown never opens.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        showNascimentoDialog();
                    }
                    return true;
                }
            };

            View.OnKeyListener onKeyListener = new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // A D-pad center press opens the same dialog for non-touch navigation. Other
                    // keys return false and keep their default handling.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        showNascimentoDialog();
                        return true;
                    }
                    return false;
                }
            };

            spinner.setOnTouchListener(onTouchListener);
            spinner.setOnKeyListener(onKeyListener);

            return viewPrincipal;
        }

        private void showNascimentoDialog() {
            // The dialog opens at the saved date when there is one, otherwise at today.
            Calendar calToDisplay = (calNascimento != null) ? calNascimento : Calendar.getInstance();

            new DatePickerDialog(getContext(),
                    onDateSetlistener, calToDisplay.get(Calendar.YEAR), calToDisplay.get(Calendar.MONTH),
                    calToDisplay.get(Calendar.DAY_OF_MONTH)).show();
        }

        /**
         * Non-static inner class, so it reads Frag's view fields directly. It must be created only
         * after onCreateView has assigned them.
         */
        class Processo extends ProcessoLogin {
            private String matricula;
            private String email;
            private String cpf;
            private String senha;
            private String nascimento;

            public Processo(Activity activity, FragmentManager fragmentManager,
                            FuncionalidadeTP redirectFuncionalidade) {
                super(activity, fragmentManager, redirectFuncionalidade);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The text is copied here on the UI thread so that doInBackground never touches
                // views.
                matricula = campoMatricula.getText().toString();
                email = campoEmail.getText().toString();
                cpf = campoCPF.getText().toString();
                senha = campoSenha.getText().toString();

                // calNascimento is non-null here because the click handler starts the task only
                // after a date is set.
                nascimento = DataHelper.format(calNascimento.getTime());
            }

            @Override
            protected Boolean doInBackground(UsuarioTO... usuarioTO) {
                try {
                    // Connectivity is checked again in the background. When offline, nothing is
                    // posted, retorno is left as it was, and the method returns true.
                    if (FragmentExtended.isOnline(Frag.this.getActivity())) {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            // With this setting, a list-typed field in the reply is still read
                            // when the server sends a single object instead of an array.
                            mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

                            Map<String, String> params = new HashMap<>();
                            params.put("matricula", matricula);
                            params.put("email", email);
                            params.put("cpf", cpf);
                            params.put("senha", senha);
                            params.put("nascimento", nascimento);

                            RequestHelper requestHelper = new RequestHelper(Frag.this.getActivity());
                            // The five values go to the insert route as a map. The reply is parsed
                            // into the inherited retorno field as a list result of RetornoLoginTO
                            // entries with AlertaTO items.
                            String retornoService = requestHelper.post("ProcessoCadastraUsuario", "?route=webservice/routing/insertDependente", params);
                            retorno = mapper.readValue(retornoService, new TypeReference<RetornoListaComCriticaGenericWS<RetornoLoginTO, AlertaTO>>() {
                            });
                        } catch (UnknownHostException e) {
                            // A failed host lookup is only logged, and execution continues to
                            // return true.
                            LogHelper.log(e);
                        }
                    }
                } catch (Exception e) {
                    // Any other exception, including a JSON parse error from readValue, is logged
                    // and makes the task return false.
                    LogHelper.log(e);
                    return false;
                }
                return true;
            }

        }

    }
}
