/*
 * Runs a password reset form: the user enters a CPF, a birth date, a new password and its
 * confirmation, and every edit re-checks the password rules and turns the submit button on or off.
 * A click checks that the two passwords match, that the device is online and that the date parses,
 * then starts a Processo task. The task posts the data to the reset endpoint and reads the login
 * response. On success it stores the login, opens the dashboard and closes this activity. The
 * click handler writes dataNascimento and processo, the task reads the date, and onDestroy cancels
 * the task.
 */
package br.com.lannevio.login.recuperarsenha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.dashboard.DashboardActivity;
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

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ResetarSenha extends FragmentExtended {
	/**
	 * CPF and date fields are masked in onCreateView, so their text holds punctuation until
	 * Processo strips it.
	 */
	private EditText campoCPF, campoDataNascimento, campoSenha, campoConfirma;
	/**
	 * Set by the click handler just before the task starts, and read later in doInBackground; it
	 * is not refreshed from the field there.
	 */
	private Date dataNascimento;
	private View viewPrincipal;
	/**
	 * The last reset task started; kept so that a new click or onDestroy can cancel it.
	 */
	private Processo processo;
	private TextView textViewWarning;
	private Button button;
	/**
	 * Optional destination from the "login.redirect" argument, handed to ProcessoLogin; null when
	 * the argument is missing.
	 */
	private FuncionalidadeTP redirectFuncionalidade;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewPrincipal = inflater.inflate(R.layout.ly_resetar_senha, null);
		
		campoCPF = (EditText) viewPrincipal.findViewById(R.id.edittext_cpf);
		campoDataNascimento = (EditText) viewPrincipal.findViewById(R.id.edittext_data);
		campoSenha = (EditText) viewPrincipal.findViewById(R.id.edittext_senha);
		campoConfirma = (EditText) viewPrincipal.findViewById(R.id.edittext_senha_confirma);

		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

		textViewWarning = (TextView) viewPrincipal.findViewById(R.id.textview_warning);
		textViewWarning.setText(customizacaoCliente.getLabelWarningAcesso());

		FieldHelper.insertMask("###.###.###-##", campoCPF);
		FieldHelper.insertMask("##/##/####", campoDataNascimento);

		// Must be assigned before the watchers and the updateButton call below, since updateButton
		// touches it.
		button = viewPrincipal.findViewById(R.id.button);
		
		// One shared watcher for all four fields: any edit re-runs the rule check and refreshes
		// the button state.
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateButton();
			}
		};
		
		campoCPF.addTextChangedListener(watcher);
		campoDataNascimento.addTextChangedListener(watcher);
		campoSenha.addTextChangedListener(watcher);
		campoConfirma.addTextChangedListener(watcher);
		
		redirectFuncionalidade = null;
		if (getArguments()!=null && getArguments().getSerializable("login.redirect")!=null)
			redirectFuncionalidade = (FuncionalidadeTP) getArguments().getSerializable("login.redirect");

		button.setText(customizacaoCliente.getTxtBotoesTelasRecuperarSenhaCadastro());

		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checked before the network check, so a mismatch only shows a toast and never
				// needs a connection.
				if (!campoSenha.getText().toString().equals(campoConfirma.getText().toString())){
					toastResource(getActivity(), R.string.senha_nao_confere);
					return;
				}
				
				if (!isOnlineWithPopup(getActivity(), getFragmentManager())) return;
				
				try {
					// Parsed here on the click, so a bad date stops the flow with a dialog before
					// any task is created.
					dataNascimento = DataHelper.parse(campoDataNascimento.getText().toString());
				} catch (ParseException e) {
					AlertAndroid.showConfirmDialogPadrao(getActivity(), R.string.data_invalida);
					return;
				}
				
				// Cancels a still-running earlier request, so a repeated click leaves only the
				// newest task running.
				if (processo!=null) processo.cancel(true);
				processo = new Processo(getActivity(), getFragmentManager(), redirectFuncionalidade);
				AsynctaskHelper.executeAsyncTask(processo);
			}
		});
		
		
		// Sets the first state: with empty fields the rule labels show as unmet and the button is
		// disabled at 0.4 alpha.
		updateButton();

		TextView tvWarning = viewPrincipal.findViewById(R.id.textview_senha_warning);
		tvWarning.setText(Html.fromHtml(getString(R.string.nova_senha_warning)));

		return viewPrincipal;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a running request when the fragment goes away.
		if (processo!=null) processo.cancel(true);
	}
	
	/**
	 * Reset request task. onPreExecute copies the field values, doInBackground posts and parses,
	 * and onPostExecute chooses one of three outcomes.
	 */
	class Processo extends ProcessoLogin {
		private static final String TAG = "ProcessoResetarSenha";
		private String documento, login;
		private String senha;

		public Processo(Activity activityExtended, FragmentManager fm, FuncionalidadeTP redirectFuncionalidade) {
			super(activityExtended, fm, redirectFuncionalidade);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Field values are copied here, before doInBackground, so the background step does not
			// read the views. With the mask, "123.456.789-09" becomes "12345678909".
			documento = StringHelper.removeNaoNumerico(campoCPF.getText().toString());
			senha = campoSenha.getText().toString();

			// The CPF digits also serve as the login passed to parseLogin after the response
			// arrives.
			login = documento;
		}
		
		@Override
		protected Boolean doInBackground(UsuarioTO... params) {
			try {
				// Checked again because the connection may have dropped between the click and this
				// step.
				if (!FragmentExtended.isOnline(ResetarSenha.this.getActivity())) return false;
				
				// Lets a single JSON object be read where the response type expects a list.
				ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);

				Map<String, String> map = new HashMap<>();
				map.put("id_operadora", customizacaoCliente.getIdOperadora());
				map.put("documento", documento);
				map.put("nascimento", DataHelper.format(dataNascimento, DataHelper.FormatoData.YYYYtcMMtcDD));
				map.put("nova_senha", senha);
				map.put("mshash", customizacaoCliente.getMsHash());

				String urlBase = customizacaoCliente.getUrlBaseLogin() + "resetaSenha";

				RequestHelper requestHelper = new RequestHelper(ResetarSenha.this.getActivity());
				String json = requestHelper.post(TAG, urlBase, map);

				JavaType typeReference = mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaGenericWS.class, ProcessoLogin.RetornoLoginTO.class, AlertaTO.class);
				// A reply whose status is false still makes this method return true; onPostExecute
				// then shows its critique list.
				retorno = mapper.readValue(json, typeReference);

				loginParsedTO = parseLogin(login);

				getLayoutCarteirinha();
				
				
				return true;
			} catch (Exception e) {
				LogHelper.log(e);
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean aBoolean) {
			// Removes the loading dialog first, whichever branch follows. commitAllowingStateLoss
			// lets this run even after the activity state has been saved.
			Fragment f = fm.findFragmentByTag("DialogCarregando");
			if (f != null)
				fm.beginTransaction().remove(f).commitAllowingStateLoss();

			if (!aBoolean) { // Erro de comunicação
				AlertDialogFragment alert = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro);
				fm.beginTransaction().add(alert, "AlertDialogFragment").commitAllowingStateLoss();
			} else if (!retorno.getStatus()){
				CriticaFrag criticaFrag = new CriticaFrag();
				Bundle args = new Bundle();
				args.putSerializable("criticaTOList", new ArrayList<>(retorno.getCriticaList()));
				criticaFrag.setArguments(args);
				fm.beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
			} else {
				// Success path: persist the parsed login, start the plan loading task, then open
				// the dashboard with CLEAR_TOP and finish the current activity.
				new UsuarioDAO(ResetarSenha.this.getActivity()).persisteLogin(loginParsedTO);
				AsynctaskHelper.executeAsyncTask(new ProcessoPlanoLogin(activityExtended, customizacaoCliente, loginParsedTO.getUsuarioLogado().getIdPlano()));
				Intent intent = new Intent(ResetarSenha.this.getActivity(), DashboardActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ResetarSenha.this.getActivity().startActivity(intent);
				
				ResetarSenha.this.getActivity().finish();
			}
		}
	}
	
	/**
	 * Password rules, each tied to a label view and its text. The first three patterns are wrapped
	 * in .*, so one matching character anywhere is enough. String.matches needs the whole string
	 * to fit, so TAMANHO limits the length to 8 to 16 characters. For example, "Abcdefg1" meets
	 * all four rules, while "abcdefg1" fails MAIUSCULA.
	 */
	public enum ValidacaoSenha {
		MAIUSCULA(".*([A-Z]+).*", R.id.textview_senha_1, R.string.regra_senha_1),
		MINUSCULA(".*([a-z]+).*", R.id.textview_senha_2, R.string.regra_senha_2),
		NUMERO(".*([0-9]+).*", R.id.textview_senha_4, R.string.regra_senha_4),
		TAMANHO(".{8,16}", R.id.textview_senha_5, R.string.regra_senha_5);

		private final String regex;
		private final int resLabel, resText;

		ValidacaoSenha(String regex, int resLabel, int resText) {
			this.regex = regex;
			this.resLabel = resLabel;
			this.resText = resText;
		}

		public String getRegex() {
			return regex;
		}

		public int getResLabel() {
			return resLabel;
		}

		public int getResText() {
			return resText;
		}
	}

	/**
	 * Loops over every rule without stopping at the first failure, so each label is repainted with
	 * a check mark and the ok color, or a bullet and the secondary color. Returns false if any
	 * rule fails.
	 */
	private boolean validarSenha() {
		String senha = campoSenha.getText().toString();

		boolean ok = true;
		for (ValidacaoSenha validacaoSenha : ValidacaoSenha.values()) {

			TextView label = (TextView) viewPrincipal.findViewById(validacaoSenha.getResLabel());

			int color;
			String text;
			if (senha.matches(validacaoSenha.getRegex())) {
				color = getResources().getColor(R.color.senha_ok);
				text = "\u2714 " + getString(validacaoSenha.getResText());
			} else {
				ok = false;
				color = getResources().getColor(R.color.secundary_text);
				text = "\u25cf " + getString(validacaoSenha.getResText());
			}

			label.setTextColor(color);
			label.setText(text);
		}

		return ok;
	}
	
	private void updateButton() {
		// validarSenha comes first in the && chain, so the labels are refreshed on every edit even
		// when other fields are blank.
		boolean enable = validarSenha() && !FieldHelper.isBlank(campoCPF) && !FieldHelper.isBlank(campoDataNascimento)
				&& !FieldHelper.isBlank(campoSenha) && !FieldHelper.isBlank(campoConfirma);
		
		button.setEnabled(enable);
		
		float alpha = enable ? 1f : 0.4f;
		button.setAlpha(alpha);
	}
}
