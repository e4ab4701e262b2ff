/*
 * Handles a first-access registration form: the user enters a registration number, birth date,
 * e-mail and a password typed twice, and the app submits them to create an account. Every field
 * edit re-runs updateButton, so the button stays disabled until all five fields hold text. A click
 * checks the input locally and, if it passes and the device is online, starts the inner Processo
 * task, which posts the data to the "criarAcesso" endpoint. The parsed birth date goes through the
 * shared dataNascimentoDate field, and the server reply goes through the inherited retorno field.
 * onPostExecute then shows an error alert, a list of server criticisms, or a success toast that
 * closes the activity.
 */
package br.com.lannevio.login.primeiroacesso;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.login.LoginParsedTO;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PrimeiroAcessoFragMapfre extends FragmentExtended
{
	private static final String TAG = "PrimeiroAcessoMapfre";
	private View viewPrincipal;
	private EditText campoMatricula;
	private EditText campoEmail;
	private EditText campoSenha;
	private EditText campoConfirmaSenha;
	private EditText campoNascimento;
	private Processo processo;
	/**
	 * Set by the click handler just before a Processo is created, and read later by that task's
	 * doInBackground when it builds the request.
	 */
	private Date dataNascimentoDate = null;
	private static final DateFormat formatNascimento = new SimpleDateFormat("dd/MM/yyyy");
	private LoginParsedTO loginParsedTOPrimeiroAcesso;
	private FuncionalidadeTP funcionalidadeRedirectTP;
	private Button button;
	private TextInputLayout textInputLayoutMatricula;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
		{
			// Both arguments are optional; if either key is absent the field stays null, so the
			// matricula is not pre-filled and a null redirect is passed to Processo.
			loginParsedTOPrimeiroAcesso = (LoginParsedTO) getArguments().getSerializable("loginParsedPAram");
			funcionalidadeRedirectTP = (FuncionalidadeTP) getArguments().getSerializable("login.redirect");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		viewPrincipal = inflater.inflate(R.layout.ly_primeiro_acesso_mapfre,null);
		final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

		campoMatricula = (EditText) viewPrincipal.findViewById(R.id.edittext_matricula);
		textInputLayoutMatricula = (TextInputLayout) viewPrincipal.findViewById(R.id.textinputlauout_matricula);
		textInputLayoutMatricula.setHint(customizacaoCliente.getHintLogin());

		if (loginParsedTOPrimeiroAcesso != null && loginParsedTOPrimeiroAcesso.getUsuarioLogado() != null)
			campoMatricula.setText(loginParsedTOPrimeiroAcesso.getUsuarioLogado().getMatricula());
		campoNascimento = (EditText) viewPrincipal.findViewById(R.id.edittext_nascimento);
		campoEmail = (EditText) viewPrincipal.findViewById(R.id.edittext_email);
		campoSenha = (EditText) viewPrincipal.findViewById(R.id.edittext_senha);
		campoConfirmaSenha =  (EditText) viewPrincipal.findViewById(R.id.edittext_senha_confirma);
		// The mask shapes typed digits into dd/MM/yyyy, the same pattern formatNascimento parses
		// on submit.
		FieldHelper.insertMask("##/##/####", campoNascimento);
		button = (Button) viewPrincipal.findViewById(R.id.button);
		// One watcher is shared by all five fields; only afterTextChanged acts, re-checking
		// whether the button may be enabled.
		final TextWatcher textWatcher = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				updateButton();
			}
		};
		campoMatricula.addTextChangedListener(textWatcher);
		campoNascimento.addTextChangedListener(textWatcher);
		campoEmail.addTextChangedListener(textWatcher);
		campoSenha.addTextChangedListener(textWatcher);
		campoConfirmaSenha.addTextChangedListener(textWatcher);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The checks run in order and stop at the first failure with a toast: e-mail
				// format, then password match, then date parse. For example, passwords "abc" and
				// "abd" fail the second check and no request is sent.
				if (!Patterns.EMAIL_ADDRESS.matcher(campoEmail.getText()
						.toString())
						.matches())
					FragmentExtended.toastResource(getActivity(), R.string.email_invalido);
				else if (!campoSenha.getText().toString().equals(campoConfirmaSenha.getText().toString()))
					FragmentExtended.toastResource(getActivity(), R.string.senha_nao_confere);
				else
				{
					try
					{
						// "15/03/1990" parses to a Date, while an incomplete entry such as "15/03"
						// throws ParseException and stops the click here.
						dataNascimentoDate = formatNascimento.parse(campoNascimento.getText().toString());
					} catch (ParseException e)
					{
						FragmentExtended.toastResource(getActivity(), R.string.erro_nascimento_invalido);
						return;
					}

					if (FragmentExtended.isOnlineWithPopup(getActivity(),getFragmentManager()))
					{
						// Cancelling the earlier task makes its onPostExecute skip all UI work, so
						// only the newest request can change the screen.
						if (processo != null) processo.cancel(true);
						processo = new Processo(getActivity(),getFragmentManager(), funcionalidadeRedirectTP);
						AsynctaskHelper.executeAsyncTask(processo);
					}
				}
			}
		});

		// Sets the initial state, because the watcher fires only on later edits.
		updateButton();
		return viewPrincipal;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancelling here makes a request that finishes after the fragment is gone skip its
		// onPostExecute UI work.
		if (processo != null) processo.cancel(true);
	}

	private void updateButton()
	{
		// All five fields must be non-blank; a disabled button is also dimmed to 40% opacity.
		final boolean enabled =
				!FieldHelper.isBlank(campoMatricula) &&
						!FieldHelper.isBlank(campoNascimento) &&
						!FieldHelper.isBlank(campoEmail) &&
						!FieldHelper.isBlank(campoSenha) &&
						!FieldHelper.isBlank(campoConfirmaSenha);
		button.setEnabled(enabled);
		final float alpha = enabled ? 1.0f : 0.4f;
		FieldHelper.setAlpha(button,alpha);
	}

	/**
	 * Runs as a non-static inner class, so it reads this fragment's fields and views directly.
	 */
	class Processo extends ProcessoLogin
	{
		private String login;
		private String email;
		private String senha;

		public Processo(Activity activity, FragmentManager fm, FuncionalidadeTP funcionalidadeRedirectTP)
		{
			super(activity, fm, funcionalidadeRedirectTP);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The field text is copied here, on the UI thread, before doInBackground runs off it.
			login = campoMatricula.getText().toString();
			email = campoEmail.getText().toString();
			senha = campoSenha.getText().toString();
		}

		@Override
		protected Boolean doInBackground(UsuarioTO... usuarios)
		{
			try
			{
				if (FragmentExtended.isOnline(getActivity()))
				{
					try
					{
						final ObjectMapper mapper = ProcessoConfiguracao.mapper;
						final Map<String, Object> map = new HashMap<String, Object>();
						String idOperadora = customizacaoCliente.getIdOperadora();
						// The token is read from the default shared preferences under
						// "pref_reg_id" and is null if that key was never stored.
						map.put("token", PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("pref_reg_id", null));
						map.put("mshash", customizacaoCliente.getMsHash());
						map.put("id_operadora", idOperadora);
						map.put("matricula", login);
						// The date is sent in the format DataHelper.FormatoData.YYYYtcMMtcDD, not
						// in the typed dd/MM/yyyy form.
						map.put("nascimento", DataHelper.format(dataNascimentoDate, DataHelper.FormatoData.YYYYtcMMtcDD));
						map.put("email", email);
						map.put("senha", senha);
						final String url = customizacaoCliente.getUrlBaseLogin()+"criarAcesso";
						final RequestHelper rh = new RequestHelper(getActivity());
						final String jsonRetorno = rh.post(TAG, url,map);
						// The reply is mapped to RetornoListaComCriticaGenericWS parameterized
						// with RetornoLoginTO and AlertaTO, and stored in retorno for
						// onPostExecute.
						retorno = mapper.readValue(jsonRetorno, mapper.getTypeFactory().constructParametricType(
								RetornoListaComCriticaGenericWS.class, RetornoLoginTO.class, AlertaTO.class));
					} catch (UnknownHostException uhe)
					{
						// An unknown host, an offline device (the else branch) and any other
						// exception all return false; true is returned only after the reply is
						// parsed.
						LogHelper.log(uhe);
						return false;
					}
				}
				else return false;
			} catch (Exception e)
			{
				LogHelper.log(e);
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean isOnline)
		{

			// A cancelled task does nothing here, so a replaced or destroyed screen is left
			// untouched.
			if (!isCancelled())
			{
				// Any dialog tagged "DialogCarregando" is removed first, whatever the outcome;
				// commitAllowingStateLoss lets this run even after the activity state has been
				// saved.
				Fragment retryDialog = fm.findFragmentByTag("DialogCarregando");
				if (retryDialog != null) fm.beginTransaction().remove(retryDialog).commitAllowingStateLoss();
				if (!isOnline)
				{
					// Despite the parameter's name, false also covers network and parsing
					// exceptions, and all of them get this one generic error alert.
					final Fragment alertDialogFragment = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro);
					fm.beginTransaction().add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
				} else
				if (!retorno.getStatus())
				{
					// A false status means the server rejected the data; its criticism list is
					// copied into an ArrayList so it can go into the Bundle.
					final CriticaFrag criticaFrag = new CriticaFrag();
					final Bundle bundle = new Bundle();
					bundle.putSerializable("criticaTOList", new ArrayList(retorno.getCriticaList()));
					criticaFrag.setArguments(bundle);
					fm.beginTransaction().add(criticaFrag,null).commitAllowingStateLoss();
				}
				else
				{
					// Only this path finishes the activity; both error paths keep the form open
					// for another try.
					Toast.makeText(getActivity(), R.string.usuario_criado_com_sucesso, Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}

			}
		}
	}


}
