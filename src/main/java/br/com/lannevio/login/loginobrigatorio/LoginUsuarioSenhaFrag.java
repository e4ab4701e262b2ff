/*
 * Builds the mandatory login form, coloring and labeling its widgets from CustomizacaoCliente and
 * wiring links to password recovery, number recovery, first access, visitor entry and the terms
 * page according to its flags. onCreateView reads the redirect feature from the arguments and
 * leaves at once for it when a user is already stored. Otherwise it prefills the login from the
 * last saved login or the demo user. Pressing the button checks both fields, connectivity and,
 * when enabled, the terms checkbox before running ProcessoLogin on a thread pool with a UsuarioTO.
 * Subclasses can override getTextWatcherLogin to format the login field in place of the configured
 * mask.
 */
package br.com.lannevio.login.loginobrigatorio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.lgpd.LgpdActivity;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.login.LoginFrag;
import br.com.lannevio.login.login.LoginOverlayActivity;
import br.com.lannevio.login.primeiroacesso.PrimeiroAcessoActivity;
import br.com.lannevio.login.recuperarmatricula.RecuperarMatriculaActivity;
import br.com.lannevio.login.recuperarsenha.RecuperarSenhaActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

public class LoginUsuarioSenhaFrag extends LoginFrag {

    private TextView campoRecuperaSenha;
    private TextView campoEsqueciNumero;
    private TextView campoTermoDeUso;
    private CustomizacaoCliente customizacaoCliente;
    private String idOperadora;
    /**
     * Set in onCreateView and compared against SAO_BERNARDO so that operator keeps some of the
     * layout's own colors.
     */
    private OperadoraTP operadoraTP;
    private SharedPreferences sharedPreferences;
    /**
     * Terms-of-use checkbox; it is consulted on submit only when the LGPD flag is on.
     */
    private CheckBox checkTermo;
    /**
     * Protected so subclasses can read the password field.
     */
    protected EditText campoSenha;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new AnalyticsHelper(getActivity()).trackScreen(R.string.login);
        customizacaoCliente = new CustomizacaoCliente(getActivity());
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        idOperadora = customizacaoCliente.getIdOperadora();
        operadoraTP = OperadoraTP.parseByCodigo(idOperadora);
        viewPrincipal = inflater.inflate(R.layout.ly_login_obrigatorio, null);

        //Externos
        campoRecuperaSenha = (TextView) viewPrincipal.findViewById(R.id.textview_senha);
        campoEsqueciNumero = (TextView) viewPrincipal.findViewById(R.id.textview_numero);
        campoTermoDeUso = (TextView) viewPrincipal.findViewById(R.id.textview_termo_uso);
        checkTermo = (CheckBox) viewPrincipal.findViewById(R.id.checkBox_termo_de_uso);

        //Background loginobrigatorio
        viewPrincipal.setBackgroundColor(customizacaoCliente.getLoginObrigatorioBg());

        // Defaults to the dashboard; a "login.redirect" argument overrides it and decides where a
        // successful login, or an already stored user, is sent.
        redirectFuncionalidade = FuncionalidadeTP.DASHBOARD;


        if (getArguments() != null && getArguments().getSerializable("login.redirect") != null) {
            redirectFuncionalidade = (FuncionalidadeTP) getArguments().getSerializable("login.redirect");
        }

        // A stored user means a session already exists, so the redirect feature's activity starts
        // and this activity finishes; the view below is still built and returned.
        if (new UsuarioDAO(getContext()).findUsuario() != null) {
            startActivity(new Intent(getContext(), redirectFuncionalidade.getFuncionalidadeClazz(getContext())));
            getActivity().finish();
        }

        TextView textoWarning = (TextView) viewPrincipal.findViewById(br.com.lannevio.mutua.R.id.textview_warning);
        textoWarning.setText(customizacaoCliente.getLoginObrigatorioTxDisclaimer());
        textoWarning.setTextColor(customizacaoCliente.getLoginObrigatorioCorDisclaimer());

        campoLogin = (EditText) viewPrincipal.findViewById(R.id.edittext_matricula);

        // Starts hidden; the watcher added below reveals it once the login field has text.
        ImageButton limparLoginButton = (ImageButton) viewPrincipal.findViewById(R.id.botao_limpar_login);
        limparLoginButton.setVisibility(View.GONE);
        limparLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                campoLogin.setText("");
            }
        });

        // Added before the login text is set, so prefilling fires it: a saved "123" makes the
        // clear button visible, while an empty field keeps it gone.
        campoLogin.addTextChangedListener(getTextWatcherLimpar(limparLoginButton));


        TextWatcher textWatcherLogin = getTextWatcherLogin(campoLogin, limparLoginButton);
        // A subclass watcher takes over formatting, so the configured mask is applied only when
        // getTextWatcherLogin returns null; otherwise both would rewrite the same text.
        if (textWatcherLogin != null) {
            campoLogin.addTextChangedListener(textWatcherLogin);
        } else if (StringHelper.isNotBlank(customizacaoCliente.getLoginMascara())) { //Se tiver o TextWatcher não precisa
            FieldHelper.insertMask(customizacaoCliente.getLoginMascara(), campoLogin);
        }
        // Prefers the login saved under "pref_last_login" and falls back to the configured demo
        // user.
        String demoLogin = StringHelper.coalesce(sharedPreferences.getString("pref_last_login", null), customizacaoCliente.getDemoUser());
        campoLogin.setHint(customizacaoCliente.getHintLogin());
        campoLogin.setText(demoLogin);
        campoLogin.setTextColor(customizacaoCliente.getLoginObrigatorioCorTxInput());
        campoLogin.setHintTextColor(customizacaoCliente.getLoginObrigatorioCorTxInput());
        // setBackgroundTintList exists only from API 21, so older devices keep the default input
        // tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            campoLogin.setBackgroundTintList(ColorStateList.valueOf(customizacaoCliente.getLoginObrigatorioCorInput()));
        }

        if (customizacaoCliente.getUtilizaSomenteNumeroNoLogin()) {
            // setRawInputType brings up a numeric keyboard without installing a digits-only key
            // listener.
            campoLogin.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }

        campoSenha = (EditText) viewPrincipal.findViewById(R.id.edittext_senha);
        campoSenha.setHint(customizacaoCliente.getHintSenha());
        // Prefilled with the demo password from the customization.
        campoSenha.setText(customizacaoCliente.getDemoPsw());
        campoSenha.setTextColor(customizacaoCliente.getLoginObrigatorioCorTxInput());
        campoSenha.setHintTextColor(customizacaoCliente.getLoginObrigatorioCorTxInput());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            campoSenha.setBackgroundTintList(ColorStateList.valueOf(customizacaoCliente.getLoginObrigatorioCorInput()));
        }

        CheckBox checkMostrarSenha = (CheckBox) viewPrincipal.findViewById(R.id.mostrar_senha);
        checkMostrarSenha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked restores the masked text-password type; checked switches to a visible
                // password.
                if (!isChecked) {
                    campoSenha.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    campoSenha.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Switching to a password input type resets the typeface to monospace, so it is
                // set back to sans-serif to keep the font steady while toggling.
                campoSenha.setTypeface(Typeface.SANS_SERIF);
            }
        });

        campoSenha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Go action with both fields filled submits, and it reuses the
                // button's click so the same validation runs; returning false leaves the default
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (!FieldHelper.isBlank(campoSenha) && !FieldHelper.isBlank(campoLogin)) {
                        acessar.callOnClick();
                    }
                }
                return false;
            }
        });

        // acessar is assigned after the editor listener above, which works because that listener
        // reads it only when an action fires, after this assignment.
        acessar = (Button) viewPrincipal.findViewById(com.facebook.R.id.button);
        acessar.setTextColor(customizacaoCliente.getLoginObrigatorioCorTxBotao());
        acessar.setText(customizacaoCliente.getTxtBotaoLogin());

        acessar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String login = campoLogin.getText().toString();

                // When configured, the login text passes through FieldHelper.unmask before the
                // blank check and submission.
                if (customizacaoCliente.getRemoveMascaraEnvioLogin()) {
                    login = FieldHelper.unmask(login);
                }

                String senha = campoSenha.getText().toString();
                if (!StringHelper.isBlank(login) && !StringHelper.isBlank(senha)) {
                    // Continues only when the connectivity check returns true.
                    if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {

                        // With the LGPD flag on, an unchecked terms box blocks login and shows the
                        // required-terms message instead.
                        if (customizacaoCliente.getUtilizaLanneVioLgpd() && checkTermo != null && !checkTermo.isChecked()) {
                            AlertDialogFragment alert = AlertDialogFragment.newInstance(null, null, getString(R.string.termo_obrigatorio));
                            // commitAllowingStateLoss lets the dialog be added even after the
                            // activity has saved its state, where a plain commit would throw.
                            getFragmentManager().beginTransaction().add(alert, "AlertDialogFragment").commitAllowingStateLoss();
                        } else {
                            UsuarioTO usuarioTO = new UsuarioTO();
                            usuarioTO.setLogin(login);
                            usuarioTO.setSenha(senha);

                            // A new ProcessoLogin is created for each attempt because an AsyncTask
                            // can execute only once; it carries the redirect feature used after
                            // success.
                            processoLogin = new ProcessoLogin(getActivity(), getFragmentManager(), redirectFuncionalidade);
                            // THREAD_POOL_EXECUTOR runs the task in parallel rather than queued
                            // behind other AsyncTasks on the default serial executor.
                            processoLogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, usuarioTO);
                        }
                    }
                } else {
                    // Either field is blank, so the message is formatted with the configured login
                    // and password hints.
                    AlertDialogFragment alert = AlertDialogFragment.newInstance(null, null, getString(R.string.informe_matricula_e_senha, customizacaoCliente.getHintLogin(), customizacaoCliente.getHintSenha()));
                    getFragmentManager().beginTransaction().add(alert, "AlertDialogFragment").commitAllowingStateLoss();
                }
            }
        });


        // Each optional link is shown or hidden by its own customization flag.
        mostrarEsqueciSenha(customizacaoCliente.getUtilizaRecuparacaoSenhaAsBoolean());
        mostrarEsqueciCartao(customizacaoCliente.getUtilizaEsqueciNumeroAsBoolean());
        mostrarPrimeiroAcesso(customizacaoCliente.getUtilizaPrimeiroAcessoAsBoolean());
        mostrarEntrarComoVisitante(customizacaoCliente.getUtilizaEntrarComoVisitanteBoolean());
        mostrarTermoDeUso(customizacaoCliente.getUtilizaLanneVioLgpd());

        // The footer is hidden only when both the first-access and visitor options are off.
        if(!customizacaoCliente.getUtilizaPrimeiroAcessoAsBoolean() && !customizacaoCliente.getUtilizaEntrarComoVisitanteBoolean()){
            View footer = viewPrincipal.findViewById(R.id.layout_footer);
            footer.setVisibility(View.GONE);
        }

        mostrarOverlay(customizacaoCliente.getUtilizaLoginOverlay());

        // "SHOW_OVERLAY" defaults to true, so the overlay opens on every visit until false is
        // stored under that key.
        if (customizacaoCliente.getUtilizaLoginOverlay() && sharedPreferences.getBoolean("SHOW_OVERLAY", true)) {
            startActivity(new Intent(getContext(), LoginOverlayActivity.class));
        }

        // Login case "1" forces upper case with AllCaps, "2" installs the lower-case filter below,
        // and any other value leaves input as typed.
        if (customizacaoCliente.getLoginCase().equals("1")) {
            campoLogin.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        } else if (customizacaoCliente.getLoginCase().equals("2")) {
            campoLogin.setFilters(new InputFilter[] {new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Scans only the inserted range; at the first upper-case character the whole
                    // range is lowered, so inserting "aB" yields "ab". Returning null accepts the
                    // input unchanged, so lower-case typing allocates nothing.
                    for (int i = start; i < end; i++) {
                        if (Character.isUpperCase(source.charAt(i))) {
                            char[] v = new char[end - start];
                            TextUtils.getChars(source, start, end, v, 0);
                            String s = new String(v).toLowerCase();

                            // Spans from the source, such as the keyboard's composing text, are
                            // copied onto the lowered text so they are not lost.
                            if (source instanceof Spanned) {
                                SpannableString sp = new SpannableString(s);
                                TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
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

        return viewPrincipal;
    }

    /**
     * Runs on each change: blank text hides the clear button and any other text shows it.
     */
    private TextWatcher getTextWatcherLimpar(final ImageButton limparLoginButton) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (StringHelper.isBlank(s.toString())) {
                    limparLoginButton.setVisibility(View.GONE);
                } else {
                    limparLoginButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Shows the info control, which reopens the login overlay on demand.
     */
    private void mostrarOverlay(boolean mostrar) {
        if (mostrar) {
            View menuInfo = viewPrincipal.findViewById(R.id.menu_info);
            menuInfo.setVisibility(View.VISIBLE);
            menuInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), LoginOverlayActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    public void mostrarEsqueciSenha(boolean mostrar) {
        if (mostrar) {
            // SAO_BERNARDO keeps the layout's own text color for this link.
            if (operadoraTP != OperadoraTP.SAO_BERNARDO) {
                campoRecuperaSenha.setTextColor(customizacaoCliente.getLoginObrigatorioCorEsqueciSenha());
            }
            campoRecuperaSenha.setText(customizacaoCliente.getLabelEsqueciSenha());
            campoRecuperaSenha.setVisibility(View.VISIBLE);
            campoRecuperaSenha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank login blocks recovery with a toast only when the customization
                    // requires the number for recovery and the operator is not SAO_BERNARDO;
                    // otherwise the current login, possibly empty, is passed as "paramMatricula".
                    if (FieldHelper.isBlank(campoLogin) && customizacaoCliente.getUtilizaMatriculaRecuperacaoSenhaAsBoolean() && operadoraTP != OperadoraTP.SAO_BERNARDO) {
                        FragmentExtended.toastResource(getActivity(), getString(R.string.informe_matricula, customizacaoCliente.getHintLogin()));
                    } else {
                        Intent intent = new Intent(getContext(), RecuperarSenhaActivity.class);
                        intent.putExtra("paramMatricula", campoLogin.getText().toString());
                        startActivity(intent);
                    }
                }
            });
        } else {
            campoRecuperaSenha.setVisibility(View.GONE);
        }
    }

    public void mostrarEsqueciCartao(boolean mostrar) {
        if (mostrar) {
            campoEsqueciNumero.setTextColor(customizacaoCliente.getLoginObrigatorioCorEsqueciCartao());
            campoEsqueciNumero.setText(customizacaoCliente.getLabelEsqueciCartao());
            campoEsqueciNumero.setVisibility(View.VISIBLE);
            campoEsqueciNumero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), RecuperarMatriculaActivity.class);
                    // Request code 200 identifies the number-recovery launch in any result
                    // callback.
                    startActivityForResult(intent, 200);
                }
            });
        } else {
            campoEsqueciNumero.setVisibility(View.GONE);
        }
    }

    public void mostrarTermoDeUso(boolean mostrar) {
        if (mostrar) {
            campoTermoDeUso.setTextColor(customizacaoCliente.getLoginObrigatorioCorTxTermoUso());
            campoTermoDeUso.setText(customizacaoCliente.getLabelLinkTermoDeUso());
            campoTermoDeUso.setVisibility(View.VISIBLE);
            campoTermoDeUso.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LgpdActivity.open(getActivity());
                }
            });

            checkTermo.setText(customizacaoCliente.getLabelCheckTermoDeUso());
            checkTermo.setTextColor(customizacaoCliente.getLoginObrigatorioCorCheckTermoUso());
            checkTermo.setVisibility(View.VISIBLE);

            // The checked state must come first because a ColorStateList uses the first matching
            // state set, and the empty set matches everything; reversed, the box would always get
            // the unchecked color.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_checked }, // checked
                    new int[] {} // default
            };

            // Accent color when checked and the configured checkbox color otherwise, paired by
            // index with the states above.
            int[] colors = new int[] {
                    ContextCompat.getColor(getActivity(), R.color.accent_color),
                    customizacaoCliente.getLoginObrigatorioCorCheckTermoUso()
            };

            CompoundButtonCompat.setButtonTintList(checkTermo, new ColorStateList(states, colors));

        } else {
            campoTermoDeUso.setVisibility(View.GONE);
            checkTermo.setVisibility(View.GONE);
        }
    }


    public void mostrarPrimeiroAcesso(boolean mostrar) {
        TextView campoPrimeiroAcesso = (TextView) viewPrincipal.findViewById(R.id.textview_primeiro_acesso);
        if (mostrar) {
            if (operadoraTP != OperadoraTP.SAO_BERNARDO) {
                campoPrimeiroAcesso.setTextColor(customizacaoCliente.getLoginObrigatorioCorTxPrimeiroAcesso());
            }
            campoPrimeiroAcesso.setText(customizacaoCliente.getLabelCadastraUsuario());
            campoPrimeiroAcesso.setBackgroundColor(customizacaoCliente.getLoginObrigatorioBgPrimeiroAcesso());
            campoPrimeiroAcesso.setVisibility(View.VISIBLE);
            campoPrimeiroAcesso.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), PrimeiroAcessoActivity.class);
                    // Request code 300 identifies the first-access launch in any result callback.
                    startActivityForResult(intent, 300);
                }
            });
        } else {
            campoPrimeiroAcesso.setVisibility(View.GONE);
        }
    }

    public void mostrarEntrarComoVisitante(boolean mostrar) {
        TextView campoVisitante = (TextView) viewPrincipal.findViewById(R.id.textview_entrar_como_visitante);
        if (mostrar) {
            campoVisitante.setTextColor(customizacaoCliente.getLoginObrigatorioCorTxEntrarComoVisistante());
            campoVisitante.setText(customizacaoCliente.getLoginObrigatorioTxEntrarComoVisitante());
            campoVisitante.setBackgroundColor(customizacaoCliente.getLoginObrigatorioBgEntrarComoVisitante());
            campoVisitante.setVisibility(View.VISIBLE);
            campoVisitante.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visitor entry skips authentication and goes straight to the dashboard,
                    // finishing the login activity so Back does not return to it.
                    Intent intent = new Intent(getContext(), DashboardActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        } else {
            campoVisitante.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Parsed again from the customization; the info menu is added only for FIAT and
        // SAO_BERNARDO.
        OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());
        if (operadoraTP != null && (operadoraTP == OperadoraTP.FIAT || operadoraTP == OperadoraTP.SAO_BERNARDO)) {
            inflater.inflate(R.menu.menu_info, menu);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The info item opens the overlay, as the on-screen info control does; other items go to
        // the superclass.
        if (item.getItemId() == R.id.menu_info) {
            Intent intent = new Intent(getContext(), LoginOverlayActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook for subclasses: returning a watcher replaces the configured mask on the login field,
     * while this default null keeps the mask.
     */
    protected TextWatcher getTextWatcherLogin(EditText input, ImageButton limparLoginButton) {
        return null;
    }
}
