/*
 * Login form where the user types a matricula and a birth date, and the date serves as the
 * password. onCreateView reads the redirect target and jumps straight to it when a user is already
 * stored. It then sets hints, demo values and input types from CustomizacaoCliente and wires the
 * submit button to a ProcessoLogin run. Links for password recovery, matricula recovery and first
 * access appear only when the configuration enables them. The last two start activities for a
 * result that LoginFrag handles.
 */
package br.com.lannevio.login.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.primeiroacesso.PrimeiroAcessoActivity;
import br.com.lannevio.login.recuperarmatricula.RecuperarMatriculaActivity;
import br.com.lannevio.login.recuperarsenha.RecuperarSenhaActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

import java.text.ParseException;
import java.util.Date;

public class LoginUsuarioNascimentoFrag extends LoginFrag {
	
	/**
	 * Holds the birth date typed through a mask, not a free-text password.
	 */
	private EditText campoSenha;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AnalyticsHelper analyticsHelper = new AnalyticsHelper(getActivity());
        analyticsHelper.trackScreen(R.string.login);
		
		TextView textViewWarning;

		customizacaoCliente = new CustomizacaoCliente(getActivity());
		
		viewPrincipal = inflater.inflate(R.layout.ly_login_usuario_nascimento, null);

        // Reset on each view creation so that a target from an earlier view is not kept when the
        // arguments lack one.
        redirectFuncionalidade = null;

        if (getArguments() != null && getArguments().getSerializable(LoginActivity.PARAM_REDIRECT) != null) {
            redirectFuncionalidade = (FuncionalidadeTP) getArguments().getSerializable(LoginActivity.PARAM_REDIRECT);
        }

        // With a stored user and a redirect target, login is skipped: the target activity starts
        // and the host finishes. The rest of the view is still built.
        UsuarioTO usuarioTO = new UsuarioDAO(getContext()).findUsuario();
        if (usuarioTO != null && redirectFuncionalidade != null && getActivity() != null) {
            Intent intent = new Intent(getContext(), redirectFuncionalidade.getFuncionalidadeClazz(getContext()));
            startActivity(intent);
            getActivity().finish();
        }

		campoLoginInputLayout = (TextInputLayout)viewPrincipal.findViewById(R.id.textinputlauout_matricula);
		campoLoginInputLayout.setHint(customizacaoCliente.getHintLogin());
		
		campoSenhaInputLayout = (TextInputLayout)viewPrincipal.findViewById(R.id.textinputlauout_senha);
		campoSenhaInputLayout.setHint(customizacaoCliente.getHintSenha());
		
		textViewWarning = (TextView) viewPrincipal.findViewById(R.id.textview_warning);
		textViewWarning.setText(customizacaoCliente.getLabelWarningLogin());
		
		campoLogin = (EditText)viewPrincipal.findViewById(R.id.edittext_matricula);
		// Prefills the configured demo credentials; the same is done for the date field below.
		campoLogin.setText(customizacaoCliente.getDemoUser());
		// setRawInputType only changes the keyboard shown; it does not filter the typed
		// characters.
		if (customizacaoCliente.getUtilizaSomenteNumeroNoLogin()) {
			campoLogin.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		}
		
		campoSenha = (EditText)viewPrincipal.findViewById(R.id.edittext_senha);
		campoSenha.setText(customizacaoCliente.getDemoPsw());
		// Inserts the separators of the ##/##/#### pattern as the user types into the date field.
		FieldHelper.insertMask("##/##/####",  campoSenha);
		
		acessar = (Button)viewPrincipal.findViewById(R.id.button);
		acessar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                String matricula = campoLogin.getText().toString();
                String dtNascimento = campoSenha.getText().toString();
				
				// Both fields must be non-blank; otherwise a dialog asks for them and no request
				// is made.
				if (!StringHelper.isBlank(matricula) && !StringHelper.isBlank(dtNascimento)) {
					try {
                        // Login only starts when isOnlineWithPopup returns true.
                        if (FragmentExtended.isOnlineWithPopup(getActivity(), getFragmentManager())) {
                            // A date that DataHelper.parse rejects throws ParseException, which is
                            // caught below to show the invalid-date dialog.
                            Date date = DataHelper.parse(dtNascimento);

                            // a data de nascimento é usada como senha
                            UsuarioTO usuarioTO = new UsuarioTO();
                            usuarioTO.setLogin(matricula);
                            // The typed date is reformatted with YYYYtcMMtcDD before sending, so
                            // the password is the normalized date rather than the raw text.
                            usuarioTO.setSenha(DataHelper.format(date, DataHelper.FormatoData.YYYYtcMMtcDD));

                            // A new task is made for each click and stored in the inherited field
                            // so that onDestroy can cancel it.
                            processoLogin = new ProcessoLogin(getActivity(), getFragmentManager(), redirectFuncionalidade);
                            AsynctaskHelper.executeAsyncTask(processoLogin, usuarioTO);
                        }
					} catch (ParseException e) {
						AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.data_invalida);
					}
				} else {
					AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.informe_matricula_e_nascimento);
				}			
			}
		});
		
		// Password recovery needs a login first. A blank field gives a toast that names the login
		// hint; otherwise the login is passed as paramMatricula to RecuperarSenhaActivity.
		if (customizacaoCliente.getUtilizaRecuparacaoSenhaAsBoolean()) {
			TextView textViewEsqueciSenha = (TextView)viewPrincipal.findViewById(R.id.textview_senha);
			
			// The theme color is applied only when one is configured; otherwise the layout's color
			// stays.
			if (customizacaoCliente.getFontColorTheme() != null) {
				textViewEsqueciSenha.setTextColor(customizacaoCliente.getFontColorTheme());
			}
			
			textViewEsqueciSenha.setText(customizacaoCliente.getLabelEsqueciSenha());
			
			textViewEsqueciSenha.setVisibility(View.VISIBLE);
			textViewEsqueciSenha.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (FieldHelper.isBlank(campoLogin)) {
                        FragmentExtended.toastResource(getActivity(), getString(R.string.informe_matricula, customizacaoCliente.getHintLogin()));
					} else {
						Intent intent = new Intent(getContext(), RecuperarSenhaActivity.class);
						intent.putExtra("paramMatricula", campoLogin.getText().toString());
						startActivity(intent);
					}
				}
			});
		}

		if (customizacaoCliente.getUtilizaEsqueciNumeroAsBoolean()) {
			TextView textViewLembrarMatricula = (TextView)viewPrincipal.findViewById(R.id.textview_numero);
			
			if (customizacaoCliente.getFontColorTheme() != null) {
				textViewLembrarMatricula.setTextColor(customizacaoCliente.getFontColorTheme());
			}
			
			textViewLembrarMatricula.setVisibility(View.VISIBLE);
			textViewLembrarMatricula.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), RecuperarMatriculaActivity.class);
					// The result goes to LoginFrag.onActivityResult, which fills campoLogin from
					// the returned MatriculaUsuarioTO.
					startActivityForResult(intent, LoginActivity.LEMBRAR_MATRICULA_REQ_CODE);
				}
			});
		}
		
		if (customizacaoCliente.getUtilizaPrimeiroAcessoAsBoolean()) {
			TextView textViewPrimeiroAcesso = (TextView)viewPrincipal.findViewById(R.id.textview_primeiro_acesso);
			
			if (customizacaoCliente.getFontColorTheme() != null) {
				textViewPrimeiroAcesso.setTextColor(customizacaoCliente.getFontColorTheme());
			}
			
			textViewPrimeiroAcesso.setText(customizacaoCliente.getLabelCadastraUsuario());			
			
			textViewPrimeiroAcesso.setVisibility(View.VISIBLE);
			textViewPrimeiroAcesso.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), PrimeiroAcessoActivity.class);
					// On success, LoginFrag opens the redirect target, if there is one, and
					// finishes the host.
					startActivityForResult(intent, LoginActivity.PRIMEIRO_ACESSO_REQ_CODE);					
				}
			});
		}
		
		// Returned even when the stored-user redirect above has already finished the activity.
		return viewPrincipal;
	}
}
