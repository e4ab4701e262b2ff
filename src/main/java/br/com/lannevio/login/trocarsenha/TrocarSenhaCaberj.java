/*
 * Lets the signed-in user change their password: it builds the change-password form and sends the
 * current and new password to the login service's "trocarSenha" endpoint. The constructor picks
 * the user either from a parsed login result or from the stored user and family group. onCreate
 * wires the form, and its button launches the inner ProcessoTrocaSenha task. That task reads the
 * fields on the UI thread, posts and parses in the background, then either shows errors or wipes
 * and rewrites the local login data and closes the activity. onDestroy cancels a running task.
 */
package br.com.lannevio.login.trocarsenha;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.consulta.CriticaFrag;
import br.com.lannevio.login.LoginParsedTO;
import br.com.lannevio.login.LoginTO;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.login.ProcessoPlanoLogin;
import br.com.lannevio.login.recuperarsenha.RecuperaSenhaOperadora;
import br.com.lannevio.login.recuperarsenha.RecuperarSenhaActivity;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AnalyticsHelper;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares the activity, the customisation, the parsed login and the three password fields with the
 * inner task, which reads them directly as outer-instance fields.
 */
public class TrocarSenhaCaberj implements RecuperaSenhaOperadora{
	/**
	 * User whose login is sent as "matricula" and whose matricula is passed to the recovery
	 * screen. It may be null if no stored user exists.
	 */
	private UsuarioTO usuarioTrocarSenha;
	/**
	 * Set only when the constructor receives no parsed login. Its birth date and document are then
	 * added to the request.
	 */
	private LoginTO loginTO;
	private EditText campoSenhaAtual;
	private EditText campoSenhaNova;
	private EditText campoSenhaConfirmacao;
	private LoginParsedTO loginParsedTO;
	private ActivityExtended activity;
	private CustomizacaoCliente customizacaoCliente;
	private View viewPrincipal;
	private Button button;
	/**
	 * Kept so onDestroy can cancel the task that is still running.
	 */
	private ProcessoTrocaSenha processo;
	FuncionalidadeTP funcionalidadeRedirectTP;

	public TrocarSenhaCaberj(ActivityExtended activity,CustomizacaoCliente customizacaoCliente, LoginParsedTO loginParsedTO, FuncionalidadeTP funcionalidadeRedirect) {
		this.activity = activity;
		this.loginParsedTO = loginParsedTO;
		this.customizacaoCliente = customizacaoCliente;
		this.funcionalidadeRedirectTP = funcionalidadeRedirect;
		// With a parsed login the user comes from it. Otherwise both the user and the login JSON
		// are read from local storage.
		if(loginParsedTO != null){
			usuarioTrocarSenha = loginParsedTO.getUsuarioLogado();
		}else{
			usuarioTrocarSenha = new UsuarioDAO(getActivity()).findUsuario();

			GrupoFamiliaTO grupoFamiliaTO = new GrupoFamiliaDAO(getActivity()).findLogado();
			try {
				// If the stored JSON fails to parse, the exception is only logged, loginTO stays
				// null, and the request is later sent without birth date and document.
				loginTO = ProcessoConfiguracao.mapper.readValue(grupoFamiliaTO.getJsonRetornoLogin(), LoginTO.class);
			} catch (IOException e) {
				LogHelper.log(e);
			}
		}
	}

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
	    
	    new AnalyticsHelper(getActivity()).trackScreen(R.string.trocar_senha);
		
		this.viewPrincipal = inflater.inflate(R.layout.ly_trocar_senha, null);	  
		 
		this.button = (Button) viewPrincipal.findViewById(R.id.button);
		button.setText(customizacaoCliente.getTxtBotoesTelasRecuperarSenhaCadastro());
	   	button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-checks blank fields even though updateButton disables the button, because the
				// click is still handled here on its own.
				if(FieldHelper.isBlank(campoSenhaAtual) || FieldHelper.isBlank(campoSenhaNova) || FieldHelper.isBlank(campoSenhaConfirmacao)){
					AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.preencha_todos_os_campos);
					return;
				}
				
				// Exact string comparison, so "abc" and "abc " count as different and are
				// rejected.
				if(!campoSenhaNova.getText().toString().equals(campoSenhaConfirmacao.getText().toString())){
					 AlertAndroid.showConfirmDialogPadrao(getContext(), R.string.senha_nao_confere);
					 return;
				}
				
			    // The task starts only when the online check passes. It has no arguments, so an
			    // empty array fills the varargs.
			    if(FragmentExtended.isOnlineWithPopup(activity, activity.getSupportFragmentManager())){
					processo = new ProcessoTrocaSenha();
					AsynctaskHelper.executeAsyncTask(processo, new UsuarioTO[0]);
			    }
			}
		});
		
		this.campoSenhaAtual = (EditText) viewPrincipal.findViewById(R.id.edittext_senha_atual);
	    this.campoSenhaNova = (EditText) viewPrincipal.findViewById(R.id.edittext_senha);
	    this.campoSenhaConfirmacao = (EditText) viewPrincipal.findViewById(R.id.edittext_senha_confirma);
		
	    // The link to the password recovery screen is shown only when the customisation does not
	    // hide it.
	    if(!customizacaoCliente.getEscondeBotaoLembrarTrocarSenha()){
	    	
			TextView textView = (TextView) viewPrincipal.findViewById(R.id.textview_senha);
			if(customizacaoCliente.getFontColorTheme() != null){
				textView.setTextColor(customizacaoCliente.getFontColorTheme());
			}
			textView.setVisibility(View.VISIBLE);
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), RecuperarSenhaActivity.class);
					// Passes a null extra when no user is known, so the recovery screen gets no
					// matricula.
					intent.putExtra("paramMatricula", usuarioTrocarSenha != null ? usuarioTrocarSenha.getMatricula() : null);  
					getActivity().startActivity(intent);
				}
			});
	    }
	    
		// The same watcher is shared by all three fields, so any edit re-evaluates the button
		// state.
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s){
				updateButton();
			}
		};		
		
		campoSenhaAtual.addTextChangedListener(textWatcher);
		campoSenhaNova.addTextChangedListener(textWatcher);
		campoSenhaConfirmacao.addTextChangedListener(textWatcher);
		
		final CheckBox chkSenhaAtual = (CheckBox) viewPrincipal.findViewById(R.id.mostrar_senha_atual);
		final CheckBox chkSenhaNova = (CheckBox) viewPrincipal.findViewById(R.id.mostrar_nova_senha);
		final CheckBox chkRepetirSenha = (CheckBox) viewPrincipal.findViewById(R.id.mostrar_repetir_nova_senha);

		// Each show-password box is optional in the layout, hence the null checks before wiring
		// it.
		if (chkSenhaAtual != null) {
			chkSenhaAtual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (!isChecked) {
						// Unchecked masks the text as a password, and checked shows it as plain
						// text.
						campoSenhaAtual.setInputType(InputType.TYPE_CLASS_TEXT |
								InputType.TYPE_TEXT_VARIATION_PASSWORD);
					} else {
						campoSenhaAtual.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					}
					// Changing the input type can move the cursor, so it is put back at the end of
					// the text.
					campoSenhaAtual.setSelection(campoSenhaAtual.getText().length());
					// Resets the typeface so the field keeps the same font whether masked or
					// visible.
					campoSenhaAtual.setTypeface(Typeface.SANS_SERIF);
				}
			});
		}

		if (chkSenhaNova != null) {
			chkSenhaNova.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (!isChecked) {
						campoSenhaNova.setInputType(InputType.TYPE_CLASS_TEXT |
								InputType.TYPE_TEXT_VARIATION_PASSWORD);
					} else {
						campoSenhaNova.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					}
					campoSenhaNova.setSelection(campoSenhaNova.getText().length());
					campoSenhaNova.setTypeface(Typeface.SANS_SERIF);
				}
			});
		}

		if (chkRepetirSenha != null) {
			chkRepetirSenha.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (!isChecked) {
						campoSenhaConfirmacao.setInputType(InputType.TYPE_CLASS_TEXT  |
								InputType.TYPE_TEXT_VARIATION_PASSWORD);
					} else {
						campoSenhaConfirmacao.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					}
					campoSenhaConfirmacao.setSelection(campoSenhaConfirmacao.getText().length());
					campoSenhaConfirmacao.setTypeface(Typeface.SANS_SERIF);
				}
			});
		}

		// Sets the initial state: with all fields empty the button starts disabled and dimmed.
		updateButton();
	    return this.viewPrincipal;
	}
	
	/**
	 * Enables the button only when none of the three fields is blank by FieldHelper.isBlank. For
	 * example, an empty confirmation field gives enabled false and alpha 0.4. With all three
	 * filled, alpha is 1.0.
	 */
	private void updateButton() {
		boolean enabled = !FieldHelper.isBlank(campoSenhaAtual) && !FieldHelper.isBlank(campoSenhaNova) && !FieldHelper.isBlank(campoSenhaConfirmacao);
		button.setEnabled(enabled);
	    
	    float alpha = enabled ? 1.0f : 0.4f;
		FieldHelper.setAlpha(button, alpha);
	    
	}
	
	/**
	 * Task whose callbacks run in this order: onPreExecute on the UI thread, doInBackground off
	 * it, and onPostExecute back on the UI thread. Results flow between them through the inherited
	 * retorno and the parsed login.
	 */
	class ProcessoTrocaSenha  extends ProcessoLogin{
		private static final String TAG = "ProcessoTrocarSenha";
		private String senhaAtual;
		private String senhaNova;
		private String matricula;
		
		private ObjectMapper mapper = ProcessoConfiguracao.mapper;
		/**
		 * Field initialisers run after the super constructor returns, so the activity is already
		 * available here.
		 */
		protected FragmentManager fm = getActivity().getSupportFragmentManager();
		 private final Context context;
		 protected CustomizacaoCliente customizacaoCliente;
		 
		public ProcessoTrocaSenha() {
			super(getActivity(), getActivity().getSupportFragmentManager(), funcionalidadeRedirectTP);
			context = getActivity();
			customizacaoCliente = new CustomizacaoCliente(context);

		}
		
		@Override
		protected void onPreExecute() {
			//exibe a janela carregando
			new DialogCarregando().show(fm, "DialogCarregando");
			
		    // Field values are copied before the background step so that doInBackground does not
		    // touch the views.
		    senhaAtual 	=  campoSenhaAtual.getText().toString();
		    senhaNova 	= campoSenhaNova.getText().toString();
		    matricula = usuarioTrocarSenha.getLogin();

		}

		/**
		 * Returns false only when offline or when something throws. A reply with a rejected status
		 * still returns true and is handled in onPostExecute.
		 */
		@Override
		protected Boolean doInBackground(UsuarioTO... params) {
			String result = null;
			
		    try {
		    	// Re-checks connectivity, because the state may have changed since the button was
		    	// clicked.
		    	if(FragmentExtended.isOnline(getContext())){
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
					String idOperadora = customizacaoCliente.getIdOperadora();
					
					String url = customizacaoCliente.getUrlBaseLogin()+"trocarSenha";
					Map<String, String> parametros = new HashMap<String, String>();
					parametros.put("senhaatual", senhaAtual);
					parametros.put("novasenha", senhaNova);
					parametros.put("matricula", matricula);
					parametros.put("id_operadora", idOperadora);
					
					// Birth date and document are sent only when the constructor had to load the
					// login JSON itself.
					if(loginTO != null){
						parametros.put("nascimento", loginTO.getNASC());
						parametros.put("documento", loginTO.getCPF());
					}

					
					// The push token is included only when one is stored under "pref_reg_id".
					String pushToken = sharedPrefs.getString("pref_reg_id", null);
					if(pushToken != null){
						parametros.put("token", pushToken);
					}

					GrupoFamiliaTO grupoTO = new GrupoFamiliaDAO(getContext()).findLogado();
	                 // The session hash is sent only when a logged-in group exists with a
	                 // non-blank access session.
	                 if (grupoTO != null && grupoTO.getLoginTO() != null && StringHelper.isNotBlank(grupoTO.getLoginTO().getSESSAO_DE_ACESSO())) {
	                         parametros.put("hash", grupoTO.getLoginTO().getSESSAO_DE_ACESSO());
	                 }
					
					result = new RequestHelper(activityExtended).post(TAG, url, parametros);
					
					// Deserialises the reply into the generic response with RetornoLoginTO items
					// and AlertaTO criticisms, and stores it in the inherited retorno.
					JavaType type = mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaGenericWS.class, RetornoLoginTO.class, AlertaTO.class );
					retorno = mapper.readValue(result, type);
					
					loginParsedTO =  parseLogin(usuarioTrocarSenha.getLogin());
					
			  	  	getLayoutCarteirinha();
					
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				// When the request returned a body but a later step failed, the raw body is logged
				// to help diagnose parse errors.
				if(result != null){
					Log.d(TAG, result);
				}
				LogHelper.log(e);
				return false;
			} 	
			
		}

		@Override
		protected void onPostExecute(Boolean sucesso) {
			// Returns early after onDestroy cancelled the task, so no dialogs are added to a
			// finishing activity.
			if ( isCancelled() ) {
				return;
			}
			
			//fecha o componente que impede interacao com a aplicacao
			Fragment frag = fm.findFragmentByTag("DialogCarregando");
			if(frag != null){
				// The commitAllowingStateLoss calls let the transactions go through even if the
				// activity already saved its state while the task ran.
				fm.beginTransaction().remove(frag).commitAllowingStateLoss();
			}
			
	        if(!sucesso){
	   		   AlertDialogFragment dialog = AlertDialogFragment.newInstance(R.string.informacao, R.string.falha_acesso_servidor);
	   		   fm.beginTransaction().add(dialog, "AlertDialogFragment").commitAllowingStateLoss();
	   		   return;
	           
	        }
	   		
	   		// A server-side rejection shows its criticisms. A null list becomes an empty one so
	   		// that the ArrayList copy cannot fail.
	   		if(!retorno.getStatus() ){
	   		   CriticaFrag frag1 = new CriticaFrag();
			   Bundle bundle = new Bundle();
			   ArrayList<AlertaTO> criticaTOList = new ArrayList<AlertaTO>(retorno.getCriticaList() != null ? retorno.getCriticaList() : Collections.<AlertaTO>emptyList());
			   bundle.putSerializable("criticaTOList", criticaTOList);
			   frag1.setArguments(bundle);
			   fm.beginTransaction().add(frag1, null).commitAllowingStateLoss();

	    	   return;
	   	    }
	   	    
	   		Toast.makeText(getActivity(), R.string.senha_alterada_com_sucesso, Toast.LENGTH_SHORT).show();
	   		
	   		//remove os dados locais do login atual
	   		new UsuarioDAO(context).removeAll();
	   	 	new UsuarioAcessoDAO(context).removeAll();
	   	 	new GrupoFamiliaDAO(context).removeAll();
	   	 	new CarteirinhaLayoutDAO(context).removeAll();
	   	 	new ContratoDAO(context).removeAll();
	   	 	
	   	 	// The explicit outer reference reads this class's field, not any same-named member the
	   	 	// task may inherit.
	   	 	if(TrocarSenhaCaberj.this.loginParsedTO != null){
				UsuarioDAO usuarioDAO = new UsuarioDAO(getActivity());
				usuarioDAO.persisteLogin(loginParsedTO);
				
				// Loads the plan for the user's plan id in a separate task, without waiting for it
				// to finish.
				AsynctaskHelper.executeAsyncTask(new ProcessoPlanoLogin(activityExtended, customizacaoCliente , loginParsedTO.getUsuarioLogado().getIdPlano()), new Void[0]);
				
				boolean beneficiarioProprio = false;
				// For example, with optional login-time change, contract selection enabled and 2
				// contracts, beneficiarioProprio is true. With 1 contract it stays false.
				if(!customizacaoCliente.getTrocarSenhaLoginObrigatorio() && customizacaoCliente.getUtilizacaSelecaoContratos() && loginParsedTO.getContratoTOList().size() > 1){
					beneficiarioProprio = true;
				}
				redireciona(beneficiarioProprio);
			} else{
				new UsuarioDAO(activityExtended).persisteLogin(loginParsedTO);
			}
				
	        // Reached on both persistence branches, so the activity closes after any successful
	        // change.
	        getActivity().finish();
		}
		
    }
	
	private ActivityExtended getActivity() {
		return activity;
    }

    private Context getContext() {
		return activity;
		
	}
    
	@Override
	public void onDestroy(){
		// Only a task that has already been started is cancelled. Its onPostExecute then returns
		// early.
		if(processo != null){
			processo.cancel(true);
		}
	}


}
