/*
 * Runs a first-access sign-up screen that collects a registration number, birth date, CPF,
 * password and its confirmation. A shared text watcher keeps the submit button enabled only while
 * all five fields are non-blank. On click the input is checked locally and, if the device is
 * online, a background Processo posts it to the login base URL plus "criarAcesso". The click
 * handler and the task share the parsed birth date field, and the task field lets a new submit or
 * onDestroy cancel the running request.
 */
package br.com.lannevio.login.primeiroacesso;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import br.com.lannevio.login.LoginParsedTO;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.zalvelio.common.cpfcnpj.CPFCNPJHelper;
import br.com.zalvelio.common.date.DataHelper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;
import com.bradebex.mobile.R;

import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PrimeiroAcessoFragAmafresp extends FragmentExtended {

	private final static String TAG = "PrimeiroAcessoMapfre";
	/**
	 * One static formatter shared by every instance; it parses the birth date typed through the
	 * "##/##/####" mask.
	 */
	private static final DateFormat formatNascimento = new SimpleDateFormat("dd/MM/yyyy");
	
	private LoginParsedTO loginParsedTOPrimeiroAcesso;
	private FuncionalidadeTP funcionalidadeRedirectTP;

	/**
	 * Set by the click handler just before the task starts and read later in doInBackground, so it
	 * must be parsed first.
	 */
	private Date dataNascimentoDate=null;
	private View viewPrincipal;

	private EditText campoNascimento;
	private EditText campoDocumento;
	private EditText campoSenha;
	private EditText campoConfirmaSenha;
	private Button button;
	/**
	 * Holds the running request so a second click or onDestroy can cancel it.
	 */
	private Processo processo;
	private EditText campoMatricula;
	private TextInputLayout textInputLayoutMatricula;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both arguments are optional; without them the registration field starts empty and the
		// redirect passed to the task is null.
		if( getArguments()!=null ){
			this.loginParsedTOPrimeiroAcesso = (LoginParsedTO)getArguments().getSerializable("loginParsedPAram");
			this.funcionalidadeRedirectTP = (FuncionalidadeTP)getArguments().getSerializable("login.redirect");
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		this.viewPrincipal = inflater.inflate(R.layout.ly_primeiro_acesso_amafresp, null);
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
		
		this.campoNascimento = (EditText)this.viewPrincipal.findViewById(R.id.edittext_nascimento);
		this.campoDocumento = (EditText)this.viewPrincipal.findViewById(R.id.edittext_documento);
		this.campoSenha= (EditText)this.viewPrincipal.findViewById(R.id.edittext_senha);
		this.campoConfirmaSenha= (EditText)this.viewPrincipal.findViewById(R.id.edittext_senha_confirma);
		this.textInputLayoutMatricula = (TextInputLayout)this.viewPrincipal.findViewById(R.id.textinputlauout_matricula);
		this.campoMatricula = (EditText)this.viewPrincipal.findViewById(R.id.edittext_matricula);
		// The registration number is prefilled before the watchers are attached, so it does not
		// trigger updateButton here.
		if( loginParsedTOPrimeiroAcesso!=null && loginParsedTOPrimeiroAcesso.getUsuarioLogado()!=null ){
			campoMatricula.setText(loginParsedTOPrimeiroAcesso.getUsuarioLogado().getMatricula());
		}
		if( customizacaoCliente.getUtilizaSomenteNumeroNoLogin() ){
			campoMatricula.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		}

		FieldHelper.insertMask("##/##/####", campoNascimento);
		FieldHelper.insertMask("###.###.###-##", campoDocumento);
		this.button = (Button)this.viewPrincipal.findViewById(R.id.button);
		
		TextWatcher textWatcher = new TextWatcher() {
			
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
		
		campoMatricula.addTextChangedListener(textWatcher);
		campoNascimento.addTextChangedListener(textWatcher);
		campoDocumento.addTextChangedListener(textWatcher);
		campoSenha.addTextChangedListener(textWatcher);
		campoConfirmaSenha.addTextChangedListener(textWatcher);
		
		this.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order CPF, password match, birth date; the first failure shows its
				// toast and returns, so no request is made.
				if( CPFCNPJHelper.validaCPF(FieldHelper.unmask(campoDocumento.getText().toString()))==false ){
					toastResource(getActivity(), R.string.cpf_invalido);
					return;
				}
				if( ! campoSenha.getText().toString().equals(campoConfirmaSenha.getText().toString())){
					toastResource(getActivity(), R.string.senha_nao_confere);
					return;
				}
				try {
					// Parsing here rather than in the task means a bad date is reported without
					// any network call.
					dataNascimentoDate = formatNascimento.parse(campoNascimento.getText().toString());
				} catch (ParseException e) {
					toastResource(getActivity(), R.string.erro_nascimento_invalido);
					return;
				}
				if( isOnlineWithPopup(getActivity(), getFragmentManager()) ){
					// Cancelling the previous task before replacing it keeps at most one request
					// whose result reaches the UI.
					if (processo != null) processo.cancel(true);
					processo = new Processo(getActivity(), getFragmentManager(), funcionalidadeRedirectTP);
					AsynctaskHelper.executeAsyncTask(processo, new UsuarioTO[0]);
				}					
			}
		});
		
		// Watchers only fire on later edits, so the initial state, including a prefilled
		// registration number, is applied here.
		updateButton();
		
		return this.viewPrincipal;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A cancelled task returns early in onPostExecute and does not touch a destroyed fragment.
		if( processo!=null ) processo.cancel(true);
	}

	private void updateButton(){
		// Enabled only when none of the five fields is blank; one empty field disables the button.
		boolean enb = !FieldHelper.isBlank(campoMatricula) && !FieldHelper.isBlank(campoNascimento) && !FieldHelper.isBlank(campoDocumento) && !FieldHelper.isBlank(campoSenha) && !FieldHelper.isBlank(campoConfirmaSenha);
		button.setEnabled(enb);
		// Disabled buttons are dimmed to 0.4 opacity, enabled ones shown at full opacity.
		float alpha = (enb)?1: 0.4f;
		FieldHelper.setAlpha(button, alpha);
	}
	
	class Processo extends ProcessoLogin {

		private String matricula;
		private String documento;
		private String senha;
		
		public Processo(Activity activity, final FragmentManager fragmentManager, FuncionalidadeTP funcionalidadeRedirectTP) {
			super(activity, fragmentManager, funcionalidadeRedirectTP);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Field values are copied on the UI thread before the background step runs; the CPF is
			// stored unmasked and the confirmation field is not sent.
			this.matricula = campoMatricula.getText().toString();
			this.documento= FieldHelper.unmask(campoDocumento.getText().toString());
			this.senha = campoSenha.getText().toString();
		}

		@Override
		protected Boolean doInBackground(UsuarioTO... param) {
			
			try{ 
				// Every failure path returns false: offline, an unknown host, or any other
				// exception while posting or parsing.
				if( isOnline(getActivity()) ){
					try{
						final ObjectMapper mapper = ProcessoConfiguracao.mapper;
						Map<String, String> mapString = new HashMap<String, String>();
	
						SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
						String idOperadora = customizacaoCliente.getIdOperadora();
						
						// Reads the stored value under "pref_reg_id"; getString returns null if it
						// was never saved.
						mapString.put("token", mySharedPreferences.getString("pref_reg_id", null));
						mapString.put("mshash", customizacaoCliente.getMsHash());
						mapString.put("id_operadora", idOperadora);
						mapString.put("matricula", this.matricula);
						// The birth date goes out in the DataHelper YYYYtcMMtcDD format, not the
						// dd/MM/yyyy form the user typed.
						mapString.put("nascimento", DataHelper.format(dataNascimentoDate, DataHelper.FormatoData.YYYYtcMMtcDD));
						mapString.put("documento", this.documento);
						mapString.put("senha", this.senha);
						String url = customizacaoCliente.getUrlBaseLogin()+"criarAcesso";
							
						String rawJsonRetornoLoginTO = new RequestHelper(getActivity()).post(TAG, url, mapString);
						
						// The JSON reply becomes a RetornoListaComCriticaGenericWS parameterized
						// with RetornoLoginTO and AlertaTO, giving onPostExecute a status and a
						// critique list.
						retorno = mapper.readValue(rawJsonRetornoLoginTO, 
								mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaGenericWS.class, RetornoLoginTO.class, AlertaTO.class));
											
					}catch(UnknownHostException e){
						LogHelper.log(e);
						return false;
					}
				}else{
					return false;
				}
			}catch(Exception e){
				LogHelper.log(e);
				return false;
			}
		    // True only means a reply was received and parsed; a server-side rejection still
		    // returns true and is handled through retorno's status.
		    return true;
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			if( isCancelled() ) return;
			// Any fragment tagged "DialogCarregando" is removed whatever the outcome;
			// commitAllowingStateLoss avoids an exception if state was already saved.
			final Fragment fragmentProgress= fm.findFragmentByTag("DialogCarregando");
			if (fragmentProgress != null) {
				 fm.beginTransaction().remove(fragmentProgress).commitAllowingStateLoss();
			}
			// False means no usable reply, so only a generic error dialog is shown.
			if( ! success ){
				AlertDialogFragment frag = AlertDialogFragment.newInstance(R.string.informacao, R.string.erro);
	            fm.beginTransaction().add(frag, "AlertDialogFragment").commitAllowingStateLoss();		   
			}else{
				// A parsed reply with a false status shows the server's critiques and keeps the
				// screen open so the user can correct the input.
				if( ! retorno.getStatus() ){
					AlertAndroid.showCriticaDialog(getContext(), retorno.getCriticaList());
					return;
				}
				// On success the activity is finished after the toast, closing the first-access
				// screen.
				Toast.makeText(getActivity(), R.string.usuario_criado_com_sucesso, Toast.LENGTH_SHORT).show();
				getActivity().finish();
			}
		}			
		
	}
	
}
