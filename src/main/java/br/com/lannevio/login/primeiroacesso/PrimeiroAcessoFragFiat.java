/*
 * Runs a first-access registration screen: the user enters a registration ID, CPF, birth date,
 * email and password, each twice where confirmation is needed, and the screen creates the access
 * on the server and logs the user in. Every keystroke goes through updateButton, which re-checks
 * the password rules shown on screen and enables the button only when the form is complete. The
 * click handler validates the form and starts the Processo task. That task copies the field
 * values, posts them, parses the reply into the inherited retorno and loginParsedTO, and finally
 * persists the login and closes the activity with RESULT_OK.
 */
package br.com.lannevio.login.primeiroacesso;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.lgpd.LgpdActivity;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.ProcessoPlanoLogin;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PrimeiroAcessoFragFiat extends FragmentExtended {
	
	private EditText campoMatricula;
	private EditText campoSenha;
	private EditText campoConfirma;
	private EditText campoEmail;
	private EditText campoEmailConfirma;
	private EditText campoDataNascimento;
	private EditText campoCPF;
	private CheckBox checkBoxTermoDeUso;
	private LinearLayout layoutTermoDeUso;
	
	/**
	 * The running registration task, kept so that a new click or onDestroy can cancel it before
	 * another one starts.
	 */
	private Processo processo;
	private CustomizacaoCliente customizacaoCliente;

	protected TextInputLayout campoLoginInputLayout;
	private Button button;
	/**
	 * Set by the click handler just before the task is created; onPreExecute formats it for the
	 * request.
	 */
	private Date dataNascimento;
    private FuncionalidadeTP redirectFuncionalidade;
	private View viewPrincipal;
	private TextView textViewTermosUso;
	/**
	 * When true, the birth date is sent as yyyy-MM-dd instead of dd/MM/yyyy.
	 */
	private boolean formatarDataPadraoAmericano;

	public PrimeiroAcessoFragFiat() {
		// The no-argument form defaults to dd/MM/yyyy; the saved instance state restores a true
		// flag after the fragment is recreated.
		this(false);
	}
	
	public PrimeiroAcessoFragFiat(boolean formatarDataPadraoAmericano) {
		this.formatarDataPadraoAmericano = formatarDataPadraoAmericano;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the flag saved in onSaveInstanceState, because a recreated fragment goes
			// through the default constructor and would otherwise fall back to false.
			formatarDataPadraoAmericano = savedInstanceState.getBoolean("primeiroacesso.formatarDataPadraoAmericano", formatarDataPadraoAmericano);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("primeiroacesso.formatarDataPadraoAmericano", formatarDataPadraoAmericano);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewPrincipal = inflater.inflate(R.layout.ly_primeiro_acesso_fiat, null);

		customizacaoCliente = new CustomizacaoCliente(getActivity());
		
		campoMatricula = (EditText) viewPrincipal.findViewById(R.id.edittext_matricula);
		// The registration ID mask comes from the client configuration and is applied only when
		// one is configured.
		if(StringHelper.isNotBlank(customizacaoCliente.getLoginMascara())) {
			FieldHelper.insertMask(customizacaoCliente.getLoginMascara(), campoMatricula);
		}

		campoEmail = (EditText) viewPrincipal.findViewById(R.id.edittext_email);
		campoCPF = (EditText) viewPrincipal.findViewById(R.id.edittext_cpf);
		campoSenha = (EditText) viewPrincipal.findViewById(R.id.edittext_senha);
		campoConfirma = (EditText) viewPrincipal.findViewById(R.id.edittext_senha_confirma);
		campoEmailConfirma = (EditText) viewPrincipal.findViewById(R.id.edittext_email_confirma);
		campoDataNascimento = (EditText) viewPrincipal.findViewById(R.id.edittext_data);
		checkBoxTermoDeUso = viewPrincipal.findViewById(R.id.checkBox_termo_de_uso);
		textViewTermosUso = viewPrincipal.findViewById(R.id.textview_termo_uso);
		layoutTermoDeUso = viewPrincipal.findViewById(R.id.layout_termo_de_uso);
		// The terms-of-use block is hidden unless this option is on. The same option makes the
		// checkbox mandatory in the click handler.
		if (customizacaoCliente.getUtilizaLanneVioLgpd()) {
			layoutTermoDeUso.setVisibility(View.VISIBLE);
			textViewTermosUso.setVisibility(View.VISIBLE);
		}
		textViewTermosUso.setOnClickListener(view -> {
			LgpdActivity.open(getActivity());
		});

		FieldHelper.insertMask("###.###.###-##", campoCPF);
		FieldHelper.insertMask("##/##/####", campoDataNascimento);

		button = (Button) viewPrincipal.findViewById(com.facebook.R.id.button);
		button.setText(customizacaoCliente.getTxtBotoesTelasRecuperarSenhaCadastro());
		
		/* Coloca um listener para TODOS campos e para todos faz a mesma coisa: abilita ou desabilita o botão OK.*/
		TextWatcher textWatcher = new TextWatcher() {
			public void afterTextChanged(Editable p1) {
				updateButton();
			}

			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
			}

			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
			}
		};
		
		campoMatricula.addTextChangedListener(textWatcher);
		campoEmail.addTextChangedListener(textWatcher);
		campoCPF.addTextChangedListener(textWatcher);
		campoDataNascimento.addTextChangedListener(textWatcher);
		campoSenha.addTextChangedListener(textWatcher);
		campoConfirma.addTextChangedListener(textWatcher);
		campoEmailConfirma.addTextChangedListener(textWatcher);

		campoLoginInputLayout = (TextInputLayout) viewPrincipal.findViewById(R.id.textinputlauout_matricula);
		campoLoginInputLayout.setHint(customizacaoCliente.getHintLogin());

		if(customizacaoCliente.getUtilizaSomenteNumeroNoLogin()){
			campoMatricula.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		}
		
		// Reset on every view creation so a previous value cannot carry over when the arguments
		// lack "login.redirect".
		redirectFuncionalidade = null;
		if(getArguments() != null && getArguments().getSerializable("login.redirect") != null) {
			redirectFuncionalidade = (FuncionalidadeTP) getArguments().getSerializable("login.redirect");
		}
		
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure with a single toast:
				// email format, email confirmation, password confirmation, then the terms
				// checkbox. Only then is the birth date parsed.
				if (!Patterns.EMAIL_ADDRESS.matcher(campoEmail.getText().toString()).matches()) {
					toastResource(getActivity(), R.string.email_invalido);
				} else if (!campoEmail.getText().toString().equals(campoEmailConfirma.getText().toString())) {
					toastResource(getActivity(), R.string.email_nao_confere);
				} else if (!campoSenha.getText().toString().equals(campoConfirma.getText().toString())) {
					toastResource(getActivity(), R.string.senha_nao_confere);
				} else if(customizacaoCliente.getUtilizaLanneVioLgpd() && !checkBoxTermoDeUso.isChecked()){
					toastResource(getActivity(), R.string.termo_obrigatorio);
				} else {
					try {
						// A date that fails to parse is caught below and shows the invalid-date
						// dialog, so no task is started.
						dataNascimento = DataHelper.parse(campoDataNascimento.getText().toString());
						
						if (isOnlineWithPopup(getActivity(), getFragmentManager())) {
							if (processo != null) {
								// Cancels a task still in flight so that two registrations for the
								// same form never run side by side.
								processo.cancel(true);
							}
							
							processo = new Processo(getActivity(), getFragmentManager(), redirectFuncionalidade);
							AsynctaskHelper.executeAsyncTask(processo, new UsuarioTO[]{});
						}
					} catch (ParseException e) {
						AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.data_invalida);
					}
				}

			}
		});

		// Must run before the first updateButton, because validarSenha only checks rules whose
		// labels are already visible.
		escondeValidaSenhas();
		((TextView) viewPrincipal.findViewById(R.id.textview_senha_warning)).setText(Html.fromHtml(getString(R.string.nova_senha_warning)));
		
		return viewPrincipal;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(processo != null){
			// Stops a pending request so it does not go on to deliver its result to a fragment
			// that is being destroyed.
			processo.cancel(true);
		}
	}

	private void escondeValidaSenhas() {
		// ValidacaoSenha is an enum, so this regex is shared by every instance and is rewritten
		// each time the view is created. For example, a minimum of 6 and a maximum of 12 give
		// ".{6,12}", replacing the built-in ".{8,16}".
		ValidacaoSenha.TAMANHO.regex = ".{" + customizacaoCliente.getTamanhoMinimoSenha() + ","
				+ customizacaoCliente.getTamanhoMaximoSenha() + "}";

		// Each rule label is shown or hidden according to its own client flag. The visibility set
		// here then decides which rules validarSenha enforces.
		for (ValidacaoSenha senha : ValidacaoSenha.values()) {
			TextView view = (TextView) viewPrincipal.findViewById(senha.resLabel);
			switch (senha) {
				case MAIUSCULA:
					if(customizacaoCliente.getValidaLetraMaiusculaSenha()){
						view.setVisibility(View.VISIBLE);
					} else{
						view.setVisibility(View.GONE);
					}
					break;
				case MINUSCULA:
					if(customizacaoCliente.getValidaLetraMinusculaSenha()){
						view.setVisibility(View.VISIBLE);
					} else{
						view.setVisibility(View.GONE);
					}
					break;
				case CARACTER:
					if(customizacaoCliente.getValidaCaracterEspecialSenha()){
						view.setVisibility(View.VISIBLE);
					} else{
						view.setVisibility(View.GONE);
					}
					break;
				case NUMERO:
					if(customizacaoCliente.getValidaNumeroSenha()){
						view.setVisibility(View.VISIBLE);
					} else{
						view.setVisibility(View.GONE);
					}
					break;
				case TAMANHO:
					if(customizacaoCliente.getCadastroValidaSenhaEspecial()){
						view.setVisibility(View.VISIBLE);
					} else{
						view.setVisibility(View.GONE);
					}
					break;
			}
		}

		// Sets the initial button state and rule labels before the user types anything.
		updateButton();
	}
	
	/**
	 * Only visible rules count, so with every rule label hidden any password passes. Each visible
	 * label is redrawn as a check mark in the OK color or a bullet in the secondary color, and a
	 * single failing rule makes the result false.
	 */
	private boolean validarSenha() {
		String senhaDigitada = campoSenha.getText().toString();
		boolean valido = true;
		
		for (ValidacaoSenha senha : ValidacaoSenha.values()) {
			TextView view = (TextView) viewPrincipal.findViewById(senha.resLabel);
			
			if (view.getVisibility() == View.VISIBLE) {
				int color;
				String texto;

				// String.matches needs the whole text to match, so the other rules wrap their
				// character class in ".*". For example, "abc1" passes MINUSCULA and NUMERO but
				// fails MAIUSCULA.
				if (senhaDigitada.matches(senha.regex)) {
					color = getResources().getColor(R.color.senha_ok);
					// The size rule's text takes the configured minimum and maximum as format
					// arguments. The other rule texts take none.
					if(senha.resText == R.string.regra_senha_7) {
						texto = "\u2714 " + getString(senha.resText,
								customizacaoCliente.getTamanhoMinimoSenha(), customizacaoCliente.getTamanhoMaximoSenha());
					} else{
						texto = "\u2714 " + getString(senha.resText);
					}
				} else {
					color = getResources().getColor(R.color.secundary_text);
					if(senha.resText == R.string.regra_senha_7) {
						texto = "\u25CF " + getString(senha.resText,
								customizacaoCliente.getTamanhoMinimoSenha(), customizacaoCliente.getTamanhoMaximoSenha());
					} else{
						texto = "\u25CF " + getString(senha.resText);
					}
					valido = false;
				}

				view.setTextColor(color);
				view.setText(texto);
			}
		}
		
		return valido;
	}
	
	private void updateButton() {
		boolean senhaValida = validarSenha();
		// Enabled only when all seven fields are non-blank and validarSenha passes. Note that
		// validarSenha runs first on every call, so the rule labels update even when a field is
		// still empty.
		boolean habilitado = (!(FieldHelper.isBlank(campoMatricula) || FieldHelper.isBlank(campoCPF) || FieldHelper.isBlank(campoDataNascimento) || FieldHelper.isBlank(campoSenha) || FieldHelper.isBlank(campoEmail) || FieldHelper.isBlank(campoConfirma) || FieldHelper.isBlank(campoEmailConfirma)) && senhaValida);
		button.setEnabled(habilitado);
		
		// A disabled button is drawn at 40% opacity as a visual cue alongside setEnabled.
		float alpha = (habilitado ? 1f : 0.4f);
		button.setAlpha(alpha);
	}

	/**
	 * Each constant pairs a regex with the label view it colors and the string resource it shows.
	 * CARACTER accepts only the characters !, @, # and $ as special characters.
	 */
	private enum ValidacaoSenha {
		MAIUSCULA(".*([A-Z]+).*", R.id.textview_senha_1, R.string.regra_senha_1),
		MINUSCULA(".*([a-z]+).*", R.id.textview_senha_2, R.string.regra_senha_2),
		CARACTER(".*([!@#$]+).*", R.id.textview_senha_3, R.string.regra_senha_3),
		NUMERO(".*([0-9]+).*", R.id.textview_senha_4, R.string.regra_senha_4),
		TAMANHO(".{8,16}", R.id.textview_senha_5, R.string.regra_senha_7);

		/**
		 * Not final, because escondeValidaSenhas overwrites TAMANHO's pattern with the configured
		 * length range.
		 */
		private String regex;
		private final int resLabel;
		private final int resText;

		ValidacaoSenha(String regex, int resLabel, int resText) {
			this.regex = regex;
			this.resLabel = resLabel;
			this.resText = resText;
		}
	}

	/**
	 * Relies on the inherited retorno, loginParsedTO, fm and activityExtended. The lifecycle
	 * callbacks fill and read these in sequence: values captured, request sent, result handled.
	 */
	class Processo extends ProcessoLogin {
		private String login;
		private String email;
		private String documento;
		private String senha;
		private String nascimento;
		
		public Processo(Activity activityExtended, FragmentManager fm, FuncionalidadeTP funcionalidade) {
			super(activityExtended, fm, funcionalidade);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The field values are copied into plain strings before the background step, so
			// doInBackground never reads the views.
			login = campoMatricula.getText().toString();
			email = campoEmail.getText().toString();
			documento = campoCPF.getText().toString();
			senha = campoSenha.getText().toString();
			// For example, 5 March 1990 becomes "1990-03-05" with the flag set and "05/03/1990"
			// without it.
			String padraoData = formatarDataPadraoAmericano ? "yyyy-MM-dd" : "dd/MM/yyyy";
			nascimento = DataHelper.format(dataNascimento, padraoData);
		}
		
		@Override
		protected Boolean doInBackground(UsuarioTO... params) {
			try {
				// Returns false when offline, which leads onPostExecute to show the generic error
				// dialog.
				if (!isOnline(PrimeiroAcessoFragFiat.this.getActivity())) {
					return false;
				}

				ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
				Map<String, String> map = new HashMap<String, String>();
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PrimeiroAcessoFragFiat.this.getActivity());
				// The token is whatever was stored under "pref_reg_id" and may be null if nothing
				// was saved.
				String regId = prefs.getString("pref_reg_id", null);
				String msHash = customizacaoCliente.getMsHash();
				String idOperadora = customizacaoCliente.getIdOperadora();
				map.put("token", regId);
				map.put("mshash", msHash);
				map.put("id_operadora", idOperadora);
				map.put("matricula", login);
				map.put("email", email);
				map.put("documento", documento);
				map.put("senha", senha);
				map.put("nascimento", nascimento);
				
				String url = customizacaoCliente.getUrlBaseLogin() + "criarAcesso";
				String json = new RequestHelper(PrimeiroAcessoFragFiat.this.getActivity()).post("ProcessoPrimeiroAcesso", url, map);
				
				// The reply is read as RetornoListaComCriticaGenericWS typed with RetornoLoginTO
				// and AlertaTO. The result is stored in the inherited retorno that onPostExecute
				// inspects.
				JavaType javaType = objectMapper.getTypeFactory().constructParametricType(RetornoListaComCriticaGenericWS.class, RetornoLoginTO.class, AlertaTO.class);
				retorno = objectMapper.readValue(json, javaType);
				loginParsedTO = parseLogin(login);
				
				// A successful status without a parsed logged-in user is treated as a failure. A
				// false status still returns true, so onPostExecute can show the server's
				// criticisms instead of the generic error.
				if (retorno.getStatus() && loginParsedTO.getUsuarioLogado() == null) {
					return false;
				}
				
				getLayoutCarteirinha();
			} catch (Exception e) {
				LogHelper.log(e);
				return false;
			}
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean sucesso) {
			Fragment dialog = fm.findFragmentByTag("DialogCarregando");
			if (dialog != null) {
				// commitAllowingStateLoss lets the loading dialog be removed even if the activity
				// has already saved its state.
				fm.beginTransaction().remove(dialog).commitAllowingStateLoss();
			}
			
			// There are three outcomes: a generic error when the task failed, the server's
			// criticism list when the status is false, and otherwise a completed login.
			if (!sucesso) {
				AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro);
				fm.beginTransaction().add(alertDialog, "AlertDialogFragment").commitAllowingStateLoss();
			} else if (!retorno.getStatus()) {
				AlertAndroid.showCriticaDialog(PrimeiroAcessoFragFiat.this.getContext(), retorno.getCriticaList());
			} else {
				// The login is persisted before the plan task starts and before the activity
				// finishes with RESULT_OK. The plan task receives the plan ID of the newly
				// logged-in user.
				new UsuarioDAO(PrimeiroAcessoFragFiat.this.getActivity()).persisteLogin(loginParsedTO);
				AsynctaskHelper.executeAsyncTask(new ProcessoPlanoLogin(activityExtended, customizacaoCliente, loginParsedTO.getUsuarioLogado().getIdPlano()));

				Intent resultado = new Intent();
				PrimeiroAcessoFragFiat.this.getActivity().setResult(Activity.RESULT_OK, resultado);
				PrimeiroAcessoFragFiat.this.getActivity().finish();
			}
		}
	}

}
