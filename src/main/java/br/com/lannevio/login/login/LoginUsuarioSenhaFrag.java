/*
 * Builds the username-and-password login screen. If a user is already stored locally and a
 * redirect feature was passed in the arguments, it launches that feature and finishes the
 * activity; either way it goes on to build the form. The form is shaped by CustomizacaoCliente
 * settings: mask, hints, demo credentials, letter-case filter, and optional recovery,
 * first-access, overlay and terms-of-use links. Text watchers and the terms checkbox all call
 * updateButton, which dims or brightens the submit button. On submit the input is validated, then
 * a ProcessoLogin task runs asynchronously with a UsuarioTO built from the two fields.
 */
package br.com.lannevio.login.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.lgpd.LgpdActivity;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.primeiroacesso.PrimeiroAcessoActivity;
import br.com.lannevio.login.recuperarmatricula.RecuperarMatriculaActivity;
import br.com.lannevio.login.recuperarsenha.RecuperarSenhaActivity;
import br.com.lannevio.mosia.InicializadorMosia;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

public class LoginUsuarioSenhaFrag extends LoginFrag {

    /**
     * Password field, read by the GO-key handler, the show-password toggle, the submit handler and
     * updateButton.
     */
    protected EditText campoSenha;
    /**
     * Stays null unless LGPD terms are enabled in setTermoDeUso; while null, neither updateButton
     * nor the submit handler requires acceptance.
     */
    private CheckBox checkTermo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new AnalyticsHelper(getActivity()).trackScreen(R.string.login);
        customizacaoCliente = new CustomizacaoCliente(getActivity());
        viewPrincipal = inflater.inflate(R.layout.ly_login_usuario_senha, null);

        // Reset on every view creation so a value from an earlier creation is not reused; it is
        // set only when the "login.redirect" argument is present.
        redirectFuncionalidade = null;
        if(getArguments()!=null && getArguments().getSerializable("login.redirect")!=null){
            redirectFuncionalidade = (FuncionalidadeTP)getArguments().getSerializable("login.redirect");
        }

        // Usuário já logado: redireciona direto para a funcionalidade solicitada.
        if(new UsuarioDAO(getContext()).findUsuario() != null) {

            // Any failure while launching the redirect is logged, and the login form is still
            // built below.
            try {
                // Without a redirect target, a stored user still falls through to the normal login
                // form.
                if (redirectFuncionalidade != null) {

                    // The chat feature is started by InicializadorMosia with the raw arguments
                    // instead of an Intent built here.
                    if(redirectFuncionalidade == FuncionalidadeTP.MOSIA_CHAT){
                        new InicializadorMosia().iniciaFuncionalidade(getContext(), getArguments());
                    }else {
                        Intent i = new Intent(getContext(), redirectFuncionalidade.getFuncionalidadeClazz(getContext()));

                        // quer dizer que tem algo a mais no parametro. no caso do telecare redireciona para o chrome
                        if (redirectFuncionalidade == FuncionalidadeTP.MOSIA_TELECARE && getArguments() != null && getArguments().containsKey("idRegistroParam")) {
                            // The feature Intent is replaced by a VIEW Intent whose data is the
                            // URI string in "idRegistroParam", restricted to the named browser
                            // package; extras are still copied below.
                            i = new Intent(Intent.ACTION_VIEW);
                            i.setPackage("com.android.chrome");
                            i.setData(Uri.parse(getArguments().getString("idRegistroParam")));
                        }


                        // Every fragment argument, including "login.redirect", is forwarded as an
                        // Intent extra.
                        if (getArguments() != null) {
                            i.putExtras(getArguments());
                        }
                        startActivity(i);
                    }

                    // Finishing removes the login screen from the back stack; getActivity() can be
                    // null if the fragment is already detached.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } catch (Exception e1) {
                LogHelper.log(e1);
                LogHelper.log("funcionalidade ", "= " + redirectFuncionalidade.getFuncionalidadeClazz(getActivity()));
            }
        }

        TextView textViewWarning = (TextView) viewPrincipal.findViewById(R.id.textview_warning);
        textViewWarning.setText(customizacaoCliente.getLabelWarningLogin());

        campoLogin = (EditText) viewPrincipal.findViewById(R.id.edittext_matricula);
        if(StringHelper.isNotBlank(customizacaoCliente.getLoginMascara())){
            FieldHelper.insertMask(customizacaoCliente.getLoginMascara(), campoLogin);
        }
        // The last saved login and the client's demo user are combined with coalesce to prefill
        // the login field.
        String lastLogin = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("pref_last_login",null);
        String demoUser = customizacaoCliente.getDemoUser();
        lastLogin = StringHelper.coalesce(lastLogin, demoUser);

        campoLogin.setText(lastLogin);
        campoLoginInputLayout = (TextInputLayout) viewPrincipal.findViewById(R.id.textinputlauout_matricula);
        campoLoginInputLayout.setHint(customizacaoCliente.getHintLogin());

        // setRawInputType changes only the keyboard shown; it does not stop non-digit characters
        // from being pasted or typed.
        if (customizacaoCliente.getUtilizaSomenteNumeroNoLogin()) {
            campoLogin.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }

        campoSenha = (EditText) viewPrincipal.findViewById(R.id.edittext_senha);
        campoSenha.setText(customizacaoCliente.getDemoPsw());

        // One watcher is shared by both fields, so any edit to either re-evaluates the submit
        // button's alpha.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateButton();
            }
        };

        // The subclass hook watcher is registered before the shared one, so it sees each change
        // first.
        campoLogin.addTextChangedListener(getTextWatcherLogin(campoLogin));
        campoLogin.addTextChangedListener(textWatcher);

        campoSenha.addTextChangedListener(textWatcher);


        campoSenhaInputLayout = (TextInputLayout) viewPrincipal.findViewById(R.id.textinputlauout_senha);
        campoSenhaInputLayout.setHint(customizacaoCliente.getHintSenha());

        campoSenha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO action triggers submit, and only when both fields are filled;
                // returning false lets the editor also do its default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    // If all fields are filled then call the onClick in the button
                    if (!FieldHelper.isBlank(campoSenha) && !FieldHelper.isBlank(campoLogin)) {
                        acessar.callOnClick();
                    }
                }
                return false;
            }
        });


        CheckBox mostrarSenha = (CheckBox) viewPrincipal.findViewById(R.id.mostrar_senha);
        // The layout may not contain the show-password checkbox, so the toggle is wired only when
        // it exists.
        if(mostrarSenha!=null) {
            mostrarSenha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                    if (!checked) {
                        // Switches between two input types depending on the checkbox; afterwards
                        // the cursor is moved to the end and the typeface is re-applied, so both
                        // states render in the same font.
                        campoSenha.setInputType(129);
                    } else {
                        campoSenha.setInputType(144);
                    }
                    campoSenha.setSelection(campoSenha.getText().length());
                    campoSenha.setTypeface(Typeface.SANS_SERIF);
                }
            });
        }

        acessar = (Button) viewPrincipal.findViewById(com.facebook.R.id.button);
        acessar.setText(customizacaoCliente.getTxtBotaoLogin());
        acessar.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        String login = campoLogin.getText().toString();

                        // Unmasking happens before the blank check, so the check applies to the
                        // value that would actually be sent.
                        if(customizacaoCliente.getRemoveMascaraEnvioLogin()){
                            login = FieldHelper.unmask(login);
                        }

                        String senha = campoSenha.getText().toString();

                        // Checks run in order: blank fields first, then terms acceptance. Alerts
                        // are committed with commitAllowingStateLoss so that showing them after
                        // state is saved does not throw.
                        if(StringHelper.isBlank(login) || StringHelper.isBlank(senha)) {
                            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(null, null, getString(R.string.informe_matricula_e_senha, customizacaoCliente.getHintLogin(), customizacaoCliente.getHintSenha()));
                            getFragmentManager().beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();

                        }else if(customizacaoCliente.getUtilizaLanneVioLgpd() && checkTermo != null && !checkTermo.isChecked()) {
                            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(null, null, getString(R.string.termo_obrigatorio));
                            getFragmentManager().beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                        }else{
                            UsuarioTO usuarioTO = new UsuarioTO();
                            usuarioTO.setLogin(login);
                            usuarioTO.setSenha(senha);
                            // A new ProcessoLogin is created on each valid tap and kept in the
                            // inherited processoLogin field.
                            processoLogin = new ProcessoLogin(getActivity(), getFragmentManager(), redirectFuncionalidade);
                            AsynctaskHelper.executeAsyncTask(processoLogin, usuarioTO);
                        }
                    }
                });

        // Each customization flag below reveals and wires one optional link or feature; when a
        // flag is off, its view keeps the layout's visibility.
        if (customizacaoCliente.getUtilizaRecuparacaoSenhaAsBoolean()) {
            setRecuperarSenha();
        }

        if (customizacaoCliente.getUtilizaEsqueciNumeroAsBoolean()) {
            setEsqueciNumero();
        }

        if (customizacaoCliente.getUtilizaPrimeiroAcessoAsBoolean()) {
            setPrimeiroAcesso();
        }

        if (customizacaoCliente.getUtilizaLoginOverlay()) {
            setOverlay();
        }

        // Case "1" forces uppercase through AllCaps, case "2" forces lowercase through the custom
        // filter, and any other value adds no filter. setFilters replaces whatever filters the
        // field already had.
        if(customizacaoCliente.getLoginCase().equals("1")){

            campoLogin.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        } else if(customizacaoCliente.getLoginCase().equals("2")){

            // Returning null accepts the input unchanged when the inserted range has no uppercase
            // letter. Otherwise the whole range is lowercased, for example a paste of "aBc"
            // becomes "abc". When the source is Spanned, its spans are copied so the keyboard's
            // composing markup is kept.
            campoLogin.setFilters(new InputFilter[] {new InputFilter(){ public CharSequence filter(CharSequence src, int start,

                                                                    int end, Spanned dst, int dstart, int dend) {

                                    for (int i = start; i < end; i++) {

                                        if (Character.isUpperCase(src.charAt(i))) {

                                            char[] v = new char[end - start];

                                            TextUtils.getChars(src, start, end, v, 0);

                                            String s = new String(v).toLowerCase();



                                            if (src instanceof Spanned) {

                                                SpannableString sp = new SpannableString(s);

                                                TextUtils.copySpansFrom((Spanned)src, start, end, null, sp, 0);

                                                return sp;

                                            } else {

                                                return s;

                                            }

                                        }

                                    }



                                    return null;

                                }



                            }});

        }

        // Must run before updateButton below, because it assigns checkTermo, which updateButton
        // reads.
        setTermoDeUso();

        setRodape();

        updateButton();

        return viewPrincipal;
    }

    /**
     * Hook for subclasses to add a watcher to the login field; the default one does nothing.
     */
    protected TextWatcher getTextWatcherLogin(EditText campoLogin) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {}
        };
    }

    /**
     * The overlay opens on every view creation while the "SHOW_OVERLAY" preference is true, which
     * is the default when the key is absent; this class never writes that key. Enabling the
     * options menu lets the info item reopen the overlay.
     */
    protected void setOverlay() {
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("SHOW_OVERLAY", true)) {
            Intent intent = new Intent(getContext(), LoginOverlayActivity.class);
            startActivity(intent);
        }
        setHasOptionsMenu(true);
    }

    /**
     * Started for result with PRIMEIRO_ACESSO_REQ_CODE, so the result is delivered back through
     * this fragment.
     */
    protected void setPrimeiroAcesso() {
        TextView primeiroAcesso = (TextView) viewPrincipal.findViewById(R.id.textview_primeiro_acesso);
        primeiroAcesso.setText(customizacaoCliente.getLabelCadastraUsuario());
        primeiroAcesso.setVisibility(View.VISIBLE);
        primeiroAcesso.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PrimeiroAcessoActivity.class);
                        startActivityForResult(intent, LoginActivity.PRIMEIRO_ACESSO_REQ_CODE);
                    }
                });
    }

    protected void setEsqueciNumero() {
        TextView esqueciNumero = (TextView) viewPrincipal.findViewById(R.id.textview_numero);
        esqueciNumero.setText(customizacaoCliente.getLabelEsqueciCartao());
        esqueciNumero.setVisibility(View.VISIBLE);
        esqueciNumero.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), RecuperarMatriculaActivity.class);
                        // Started for result with LEMBRAR_MATRICULA_REQ_CODE so the recovered
                        // value can come back to this fragment.
                        startActivityForResult(intent, LoginActivity.LEMBRAR_MATRICULA_REQ_CODE);
                    }
                });
    }

    protected void setRecuperarSenha() {
        TextView recuperarSenha = (TextView) viewPrincipal.findViewById(R.id.textview_senha);
        recuperarSenha.setText(customizacaoCliente.getLabelEsqueciSenha());
        recuperarSenha.setVisibility(View.VISIBLE);
        recuperarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the client requires the login for password recovery and the field is blank,
                // only a toast is shown. Otherwise recovery opens, with a non-blank login passed
                // as "paramMatricula".
                if (customizacaoCliente.getUtilizaMatriculaRecuperacaoSenhaAsBoolean() && FieldHelper.isBlank(campoLogin)) {
                    FragmentActivity activity = getActivity();
                    FragmentExtended.toastResource(activity, getString(R.string.informe_matricula, customizacaoCliente.getHintLogin()));
                } else {
                    Intent intent = new Intent(getContext(), RecuperarSenhaActivity.class);
                    if (!FieldHelper.isBlank(campoLogin)) {
                        intent.putExtra("paramMatricula", campoLogin.getText().toString());
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private void setRodape() {
        // The footer is shown only when the rodape_login string resource is non-blank; otherwise
        // it keeps the layout's visibility.
        if(StringHelper.isNotBlank(getString(R.string.rodape_login))){
            TextView textviewRodape = viewPrincipal.findViewById(R.id.textview_rodape);
            textviewRodape.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    protected void setTermoDeUso() {

        // Everything here runs only with LGPD enabled, which is also the only path that assigns
        // checkTermo.
        if(customizacaoCliente.getUtilizaLanneVioLgpd()){

            TextView textViewTermoUso = (TextView) viewPrincipal.findViewById(R.id.textview_termo_uso);
            textViewTermoUso.setVisibility(View.VISIBLE);
            textViewTermoUso.setText(customizacaoCliente.getLabelLinkTermoDeUso());
            textViewTermoUso.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            LgpdActivity.open(getActivity());
                        }
                    });

            viewPrincipal.findViewById(R.id.layout_termo_de_uso).setVisibility(View.VISIBLE);

            checkTermo = (CheckBox) viewPrincipal.findViewById(R.id.checkBox_termo_de_uso);

            // Toggling acceptance re-evaluates the button, so it brightens as soon as the terms
            // are accepted with both fields filled.
            checkTermo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateButton();
                }
            });

            TextView textViewLabelTermoUso = (TextView) viewPrincipal.findViewById(R.id.textview_label_termo_uso);
            textViewLabelTermoUso.setText(customizacaoCliente.getLabelCheckTermoDeUso());
            textViewLabelTermoUso.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the checkbox and fires its change listener, so tapping
                    // the label acts like tapping the box.
                    checkTermo.performClick();
                }
            });
        }
    }

    /**
     * Only the alpha changes; the button is never disabled, so the submit handler's own checks
     * still guard every tap. For example, login "123" with an empty password gives alpha 0.4, and
     * filling the password (with terms accepted if required) gives 1.0.
     */
    private void updateButton() {

        boolean utilizaLgpd = true;

        if(customizacaoCliente.getUtilizaLanneVioLgpd() && checkTermo != null){
            utilizaLgpd = checkTermo.isChecked();
        }

        if(!FieldHelper.isBlank(campoLogin) && !FieldHelper.isBlank(campoSenha) && utilizaLgpd) {

            FieldHelper.setAlpha(acessar, 1.0f);
        } else {
            FieldHelper.setAlpha(acessar, 0.4f);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        // The info item is inflated only when the overlay feature is on, matching setOverlay,
        // which is what calls setHasOptionsMenu.
        if (customizacaoCliente.getUtilizaLoginOverlay()) {
            inflater.inflate(R.menu.menu_info, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item opens the overlay regardless of the "SHOW_OVERLAY" preference; any other
        // item is passed to the superclass.
        if (item.getItemId() == R.id.menu_info) {
            Intent intent = new Intent(getContext(), LoginOverlayActivity.class);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
