/*
 * Runs a password-change screen for the current user. onCreate inflates the layout and wires three
 * password fields to a button that stays disabled until every field has text. A click validates
 * the input and starts ProcessoTrocaSenha. That background task posts the current and new
 * passwords to the login service's trocarSenha endpoint and reads the JSON reply with Jackson.
 * onPostExecute then does one of three things: it shows a server-failure alert, shows the server's
 * criticisms, or saves the returned password locally and finishes the activity. The user comes
 * from the parsed login when one is given, otherwise from the local database.
 */
package br.com.lannevio.login.trocarsenha;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.com.lannevio.ActivityExtended;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.login.LoginParsedTO;
import br.com.lannevio.login.recuperarsenha.RecuperaSenhaOperadora;
import br.com.lannevio.login.recuperarsenha.RecuperarSenhaActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.UsuarioPO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrocarSenhaMapfre implements RecuperaSenhaOperadora {

	/**
	 * Set once in the constructor. It is read by the recovery link, by the request parameters and
	 * when the new password is saved.
	 */
	private UsuarioTO usuarioTrocarSenha;
	private View viewPrincipal;
	private EditText campoSenhaAtual;
	private EditText campoSenhaNova;
	private EditText campoSenhaConfirmacao;
	private Button button;
	/**
	 * Holds the last task started by the button so that onDestroy can cancel it.
	 */
	private ProcessoTrocaSenha processo;
	private ActivityExtended activity;

	private CustomizacaoCliente customizacaoCliente;

	FuncionalidadeTP funcionalidadeRedirectTP;

	private LoginParsedTO loginParsedTO;

	private ActivityExtended getActivity() {
		return activity;
	}

	private Context getContext() {
		return activity;
	}

	public TrocarSenhaMapfre(ActivityExtended activity,CustomizacaoCliente customizacaoCliente, LoginParsedTO loginParsedTO, FuncionalidadeTP funcionalidadeRedirectTP) {
		this.activity = activity;
		this.loginParsedTO = loginParsedTO;
		this.customizacaoCliente = customizacaoCliente;
		this.funcionalidadeRedirectTP = funcionalidadeRedirectTP;

		// A non-null loginParsedTO wins. Only when it is null is the user loaded through
		// UsuarioDAO.
		if(loginParsedTO != null)
		this.usuarioTrocarSenha = loginParsedTO.getUsuarioLogado();

		else {

			UsuarioDAO usuarioDAO = new UsuarioDAO(this.getActivity());
			this.usuarioTrocarSenha = usuarioDAO.findUsuario();
		}
	}

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
						 Bundle savedInstanceState) {
		new AnalyticsHelper(getActivity()).trackScreen(R.string.trocar_senha);

		viewPrincipal = inflater.inflate(R.layout.ly_trocar_senha, null);

		button = (Button) viewPrincipal.findViewById(R.id.button);

		// The checks run in a fixed order: new password, confirmation, current password, equality,
		// connectivity. Only the first failing check shows its dialog, so with all fields blank
		// the user is told only about the new password. The fields are assigned further down, but
		// clicks can only arrive after onCreate returns.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FieldHelper.isBlank(campoSenhaNova)) {
					AlertAndroid.showConfirmDialogPadrao(getContext(),
							R.string.informe_nova_senha);
				} else if (FieldHelper.isBlank(campoSenhaConfirmacao)) {
					AlertAndroid.showConfirmDialogPadrao(getContext(),
							R.string.confirme_sua_senha);
				} else if (FieldHelper.isBlank(campoSenhaAtual)) {
					AlertAndroid.showConfirmDialogPadrao(getContext(),
							R.string.informe_sua_senha_atual);
				} else if (!campoSenhaNova.getText().toString().equals(
						campoSenhaConfirmacao.getText().toString())) {
					AlertAndroid.showConfirmDialogPadrao(getContext(),
							R.string.senha_nao_confere);
				} else if (FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())) {
					// A fresh task is built on every click because an AsyncTask instance can be
					// executed only once.
					processo = new ProcessoTrocaSenha();
					AsynctaskHelper.executeAsyncTask(processo, new String[0]);
				}
			}
		});

		campoSenhaAtual = (EditText) viewPrincipal
				.findViewById(R.id.edittext_senha_atual);
		campoSenhaNova = (EditText) viewPrincipal
				.findViewById(R.id.edittext_senha);
		campoSenhaConfirmacao = (EditText) viewPrincipal
				.findViewById(R.id.edittext_senha_confirma);

		// The recovery link stays hidden unless the customization enables it. When shown, it
		// passes the user's matricula, or null when there is no user, in the paramMatricula extra.
		if(customizacaoCliente.getUtilizaRecuparacaoSenhaAsBoolean()){
			TextView textViewRecuperaSenha = (TextView) viewPrincipal.findViewById(R.id.textview_senha);
			if (customizacaoCliente.getFontColorTheme() != null) {
				textViewRecuperaSenha.setTextColor(customizacaoCliente.getFontColorTheme());
			}
			textViewRecuperaSenha.setVisibility(View.VISIBLE);
			textViewRecuperaSenha.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), RecuperarSenhaActivity.class);
					intent.putExtra("paramMatricula", usuarioTrocarSenha != null ? usuarioTrocarSenha.getMatricula() : null);
					getActivity().startActivity(intent);
				}
			});
		}

		// Botao desativado caso algum campo esteja vazio
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateButton();
			}
		};
		campoSenhaAtual.addTextChangedListener(watcher);
		campoSenhaNova.addTextChangedListener(watcher);
		campoSenhaConfirmacao.addTextChangedListener(watcher);

		// Sets the initial state before any text change fires the watcher, so the button starts
		// disabled when the fields are empty.
		updateButton();

		return viewPrincipal;
	}

	/**
	 * Disables the button and sets its alpha to 0.4 if any field is blank, otherwise enables it at
	 * alpha 1.0. For example, with the confirmation still empty the button is disabled at 0.4.
	 */
	private void updateButton() {
		boolean temCampoVazio = FieldHelper.isBlank(campoSenhaAtual) == true
				|| FieldHelper.isBlank(campoSenhaNova) == true
				|| FieldHelper.isBlank(campoSenhaConfirmacao) == true;
		button.setEnabled(!temCampoVazio);

		float alpha = temCampoVazio ? 0.4F : 1.0F;
		FieldHelper.setAlpha(button, alpha);
	}

	@Override
	public void onDestroy() {
		// cancel(true) may interrupt the running background work, and the result is then not
		// delivered to onPostExecute.
		if (processo != null) {
			processo.cancel(true);
		}
	}

	/**
	 * One item of the reply's data list. Only the LOGIN_CHAVE property is mapped, into senha, and
	 * unknown properties are ignored.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	private static class Beneficiario implements Serializable {
		@JsonProperty("LOGIN_CHAVE")
		private String senha;

		public String getSenha() {
			return senha;
		}

		public void setSenha(String senha) {
			this.senha = senha;
		}
	}

	/**
	 * An inner class, so it reads the outer fields and the user directly. Its field initializers
	 * run when the click handler constructs it, capturing the activity's fragment manager and
	 * context.
	 */
	class ProcessoTrocaSenha extends AsyncTask<String, Boolean, Boolean> {

		private static final String TAG = "ProcTrocaSenhaMapfre";

		ObjectMapper mapper = new ObjectMapper();
		{
			// A list-typed property in the reply that arrives as a single JSON value is read as a
			// one-element list instead of failing.
			mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
		}

		protected FragmentManager fm = getActivity().getSupportFragmentManager();

		private final Context context = (Context) getActivity();

		/**
		 * A separate instance built from the context, which shadows the outer customization.
		 * doInBackground reads the operator id and base URL from it.
		 */
		protected CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

		RetornoListaComCriticaGenericWS<Beneficiario, AlertaTO> retorno;

		private String senhaAtual;
		private String senhaNova;

		@Override
		protected void onPreExecute() {
			DialogCarregando dialogCarregando = new DialogCarregando();
			String tag = DialogCarregando.class.getSimpleName();

			dialogCarregando.show(fm, tag);

			// The field text is captured here on the UI thread because doInBackground runs off it
			// and must not touch the views.
			senhaAtual = campoSenhaAtual.getText().toString();
			senhaNova = campoSenhaNova.getText().toString();
		}

		@Override
		protected Boolean doInBackground(String... strings) {

			String json = null;

			try{
				// Connectivity is checked again here. When offline, the task returns false and
				// onPostExecute shows the server-failure alert.
				if(FragmentExtended.isOnline(getContext())) {

					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

					String id_operadora = customizacaoCliente.getIdOperadora();

					Map<String, String> params = new HashMap<String, String>();
					params.put("senhaatual",senhaAtual);
					params.put("novasenha",senhaNova);
					params.put("id_operadora", id_operadora);


					// The operator whose code matches this constant is sent the user's matricula.
					// Every other operator is sent the login instead, both under the matricula
					// key.
					if(OperadoraTP.parseByCodigo(id_operadora) == OperadoraTP.MAPFRE){
						params.put("matricula", usuarioTrocarSenha.getMatricula());
					}
					else {
						params.put("matricula", usuarioTrocarSenha.getLogin());
					}

					// The value stored under pref_reg_id in the default preferences is sent as
					// token only when present.
					String token = sharedPrefs.getString("pref_reg_id", null);
					if(token!=null) {
						params.put("token", token);
					}

					String url = customizacaoCliente.getUrlBaseLogin() + "trocarSenha";


					RequestHelper requestHelper = new RequestHelper(context);

					json = requestHelper.post(TAG, url, params);

					// Builds RetornoListaComCriticaGenericWS<Beneficiario, AlertaTO> explicitly so
					// Jackson knows the generic parameters, which Java erases at runtime.
					JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaGenericWS.class,
							new Class[]{Beneficiario.class, AlertaTO.class});

					// Any failure in the request or in parsing ends in the catch block, which
					// returns false.
					retorno = mapper.readValue(json, type);

					return true;
				}
				return false;
			}
			catch (Exception e){
				if (json != null) {
					// A resposta pode conter a senha; registra apenas o tamanho
					Log.d(TAG, "resposta invalida, tamanho: " + json.length());
				}
				LogHelper.log(e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// Nothing is shown once the task was cancelled.
			if (!isCancelled()) {
				FragmentManager fm = getActivity()
						.getSupportFragmentManager();
				// Removes the loading dialog using the tag it was shown with in onPreExecute.
				Fragment fragmentAux = fm
						.findFragmentByTag(DialogCarregando.class
								.getSimpleName());

				if (fragmentAux != null) {
					fm.beginTransaction().remove(fragmentAux)
							.commitAllowingStateLoss();
				}

				// False covers being offline, a failed request and an unparseable reply alike.
				if (!success) { //Problema de comunicação com o servidor
					AlertDialogFragment alertDialogFragment = AlertDialogFragment
							.newInstance(R.string.informacao,
									R.string.falha_acesso_servidor);
					fm.beginTransaction()
							.add(alertDialogFragment,
									AlertDialogFragment.class.getSimpleName())
							.commitAllowingStateLoss();
				} else if (retorno.getStatus() == false) { //Problema na resposta do servidor

					// The criticisms are copied into an ArrayList so they can go into the Bundle
					// as a Serializable under criticaTOList.
					CriticaFrag criticaFrag = new CriticaFrag();
					Bundle bundle = new Bundle();
					bundle.putSerializable("criticaTOList", new ArrayList(
							retorno.getCriticaList()));
					criticaFrag.setArguments(bundle);
					fm.beginTransaction().add(criticaFrag, null).commitAllowingStateLoss();
				} else {
					Toast.makeText(getActivity(), R.string.senha_alterada_com_sucesso, Toast.LENGTH_SHORT).show();

					// The first data item's LOGIN_CHAVE value becomes the user's stored password.
					// It is persisted through UsuarioDAO before the activity finishes.
					Beneficiario beneficiario = retorno.getData().get(0);

					usuarioTrocarSenha.setSenha(beneficiario.getSenha());
					UsuarioDAO usuarioDAO = new UsuarioDAO(getContext());
					usuarioDAO.update(new UsuarioPO(usuarioTrocarSenha));

					getActivity().finish();
				}
			}
		}
	}


}
