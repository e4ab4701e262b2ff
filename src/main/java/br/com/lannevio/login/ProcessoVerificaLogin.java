/*
 * Revalidates the stored login against the server and then redirects. The background step exits
 * early when no user is stored (false) or the device is offline (true), optionally refreshes the
 * LGPD terms acceptance, and skips the server when the last validation was today, still within the
 * relogin period, and no forced or mandatory relogin applies. Otherwise it posts the stored
 * credentials to the acesso endpoint, clears the local user tables, and either persists the fresh
 * login and broadcasts a relogin or starts a full logout. onPostExecute then redirects, opens the
 * LGPD screen, shows an error or opens the login screen, based on the result and on fields set in
 * the background.
 */
package br.com.lannevio.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.lgpd.LgpdActivity;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.persistencia.dao.CarteirinhaLayoutDAO;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioAcessoDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.CriticaMensageriaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.Actions;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LgpdPrefs;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.LoginPrefs;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;
import br.com.lannevio.util.RetornoSemListaGenericWS;
import br.com.lannevio.util.Serializer;

import com.fasterxml.jackson.databind.JavaType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.bradebex.mobile.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcessoVerificaLogin extends ProcessoLogin {

	private static final String TAG = "ProcessoVerificaLogin";
	/**
	 * Set by the constructors to bypass the validated-today shortcut and always call the server.
	 */
	private boolean force = false;
	/**
	 * Starts true so the LGPD screen opens only when the terms check ran and the server reported
	 * the terms as not accepted.
	 */
	private boolean novosTermosDeUsoAceito = true;
	/**
	 * When set, the loading dialog is added only once a server round trip is needed, and a failed
	 * result shows nothing to the user.
	 */
	private boolean hideLoadDialogIfNotRelogin = false;

	public ProcessoVerificaLogin(Activity ctx,
			FragmentManager fm, FuncionalidadeTP funcionalidadeTP) {
		super(ctx, fm, funcionalidadeTP);
	}
	
	public ProcessoVerificaLogin(Activity ctx,
			FragmentManager fm, FuncionalidadeTP funcionalidadeTP, boolean force) {
		super(ctx, fm, funcionalidadeTP);
		this.force = force;
	}

	public ProcessoVerificaLogin(Activity ctx,
								 FragmentManager fm, FuncionalidadeTP funcionalidadeTP, boolean force, boolean hideLoadDialogIfNotRelogin) {
		super(ctx, fm, funcionalidadeTP);
		this.force = force;
		this.hideLoadDialogIfNotRelogin = hideLoadDialogIfNotRelogin;
		// setHideLoadDefault is called only in this constructor, paired with the flag that makes
		// doInBackground add the dialog itself.
		if (hideLoadDialogIfNotRelogin){
			setHideLoadDefault();
		}
	}

	@Override
	protected Boolean doInBackground(UsuarioTO... usuarios) {
		UsuarioDAO usuarioDAO = new UsuarioDAO(activityExtended);
		UsuarioTO usuario = usuarioDAO.findUsuario();
		
		if (usuario == null){
			LogHelper.log(TAG, "Usuário não logado");
			return false;
		}

		// Offline counts as success, so the stored session keeps working without network.
		if (!FragmentExtended.isOnline(activityExtended)) {
			LogHelper.log(TAG, "Usuário offline");
			return true;
		}

		try {
			// A failed terms check is logged and does not stop revalidation.
			if (customizacaoCliente.getUtilizaLanneVioLgpd()) {
				getVerificaTermoAceito();
			}
		} catch (Exception e) {
			LogHelper.log(e);
		}

		// isToRelogin runs first on every call and may record a timestamp; reloginPorPeriodo is
		// evaluated only when all other conditions already allow skipping.
		if (!isToRelogin() && !force && usuario.getDtUltimaValidacao() != null
				&& DateUtils
						.isToday(usuario.getDtUltimaValidacao().getTime()) && reloginPorPeriodo()) {
			LogHelper.log(TAG, "Já validado hoje");
			return true;
		}
		
		if (hideLoadDialogIfNotRelogin){
			DialogCarregando dialogCarregando = new DialogCarregando();
			fm.beginTransaction().add(dialogCarregando,
					"DialogCarregando").commitAllowingStateLoss();
		}
		
		try {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(activityExtended);

			String regid = sharedPreferences
					.getString("pref_reg_id", null);
			
			String idOperadora = customizacaoCliente.getIdOperadora();

			JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory()
				    .constructParametricType(RetornoListaComCriticaGenericWS.class, ProcessoLogin.RetornoLoginTO.class, AlertaTO.class);
			
			Map<String, String> params = new HashMap<>();
			params.put("LG_TYPE", "5");
			params.put("LG_USR", usuario.getLogin());
			params.put("LG_PSW", usuario.getSenha());
			FirebaseCrashlytics.getInstance().setCustomKey("userlogged", usuario.getLogin());
			params.put("LG_TOKEN", regid);
			params.put("MSHASH", customizacaoCliente.getMsHash());
			params.put("id_operadora", idOperadora);
			params.put("plataforma", "1");
			params.put("plataforma_versao", String.valueOf(Build.VERSION.SDK_INT));
			params.put("device_tipo", String.valueOf(activityExtended.getResources().getInteger(R.integer.device_tipo)));
			params.put("token_chat", customizacaoCliente.getMosiaToken());

			// Lets specific operators add extra fields before the request is sent.
			loginParametrosEspecificos(idOperadora, sharedPreferences, params);

			String urlBaseLogin = customizacaoCliente.getUrlBaseLogin();
			String url = urlBaseLogin + "acesso";
			
			String strReturn = new RequestHelper(activityExtended).post("ProcessoVerificaLogin",
					url, params);
			
			// Stored in the retorno field shared with onPostExecute, which reads its status to
			// choose between the error alert and the login screen.
			retorno = ProcessoConfiguracao.mapper
					.readValue(strReturn, javaType);

			// Checked before any deletion, so a 503 critica keeps the stored session intact.
			if (isServiceUnavailable(retorno)){
				LogHelper.log(TAG, "Serviço não disponível");
				return false;
			}

			// From here on the user, family, access, contract and card layout rows are cleared
			// before the status is known; each normal path below either persists a new login or
			// starts a full logout.
			usuarioDAO.removeAll();
			new GrupoFamiliaDAO(activityExtended)
					.removeAll();
			new UsuarioAcessoDAO(activityExtended).removeAll();
			new ContratoDAO(activityExtended).removeAll();
			new CarteirinhaLayoutDAO(activityExtended).removeAll();
			
			PreferenceManager
				.getDefaultSharedPreferences(activityExtended).edit().remove("Agente")
				.commit();

			if (retorno.getStatus()){

				loginParsedTO = parseLogin(usuario.getLogin());
				
				// A successful status whose parsed login has no logged user is treated like a
				// rejection.
				if (retorno.getStatus() && loginParsedTO.getUsuarioLogado() == null){
					executaLogoutCompleto(activityExtended);
					return false;
				}

				// Runs after the card layout table was emptied above and before the new login is
				// persisted.
				getLayoutCarteirinha();

				usuarioDAO.persisteLogin(loginParsedTO);
				
				// Avisa que atualizou beneficiario
				LocalBroadcastManager.getInstance(activityExtended)
						.sendBroadcast(new Intent(Actions.getReLoginAction()));
				
			} else{
				executaLogoutCompleto(activityExtended);
				return false;
			}
				
			return true;
		} catch (Exception e) {
			LogHelper.log(e);
		}

		return false;
	}

	/**
	 * Asks the LGPD service about acceptance for platform 1; on a true status it stores acceptance
	 * and date in LgpdPrefs and updates novosTermosDeUsoAceito, otherwise both stay unchanged.
	 * Request and parsing errors are logged inside the method.
	 */
	private void getVerificaTermoAceito() throws IOException{
		Map<String, String> params = new HashMap<>();
		String url = customizacaoCliente.getUrlLanneVioLgpd() + "getVerificaAceite";
		params.put("id_plataforma", "1");
		try{
			String strReturn = new RequestHelper(activityExtended).get("ProcessoVerificaLogin", url, params);
			JavaType javaType = ProcessoConfiguracao.mapper.getTypeFactory()
					.constructParametricType(RetornoSemListaGenericWS.class, AceitoTermosUsoTO.class, CriticaMensageriaTO.class);
			RetornoSemListaGenericWS<AceitoTermosUsoTO, CriticaMensageriaTO> ws = ProcessoConfiguracao.mapper
					.readValue(strReturn, javaType);
			if (ws.getStatus()){
				AceitoTermosUsoTO aceitoTermosUsoTO = ws.getData();
				LgpdPrefs.setUltimoTermosUsoAceito(activityExtended, aceitoTermosUsoTO.isAceito(), aceitoTermosUsoTO.getDataAceite());
				novosTermosDeUsoAceito = aceitoTermosUsoTO.isAceito();
			}
		}catch (Exception e){
			LogHelper.log(e);
		}
	}

	/**
	 * Returns true while the relogin period since the last login has not elapsed. The period is
	 * minutes times 60 if configured, else hours times 3600, else 86400 seconds; for 30 minutes
	 * and a login 1000 s ago, 1800 - 1000 = 800 > 0, so true. A missing or unparsable login
	 * timestamp throws, is logged, and yields false, forcing a server check.
	 */
	private boolean reloginPorPeriodo() {

		CustomizacaoCliente customizacao = new CustomizacaoCliente(activityExtended);

		try{

			String tempoLoginHoras = customizacao.getRealizarReloginCada();
			String tempoLoginMinutos = customizacao.getRealizarReloginCadaMinutos();

			long tempoLogin = 86400;
			if (!tempoLoginMinutos.equals("")){
				tempoLogin = Long.parseLong(tempoLoginMinutos);
				tempoLogin = 60 * tempoLogin;
			}
			else if (!tempoLoginHoras.equals("")){
				tempoLogin = Long.parseLong(tempoLoginHoras);
				tempoLogin = 3600 * tempoLogin;
			}

			String prefTimestampHoraLogin = LoginPrefs.getPrefTimestampHoraLogin(activityExtended);
			long tempoAtual = System.currentTimeMillis() / 1000;

			long tempoParaRelogar = tempoLogin - (tempoAtual - Long.parseLong(prefTimestampHoraLogin));

			if (tempoParaRelogar > 0) return true;

		} catch (Exception e) {
			LogHelper.log(e);
		}

		return false;
	}


	/**
	 * Forces one relogin once the configured minimum date, in epoch seconds, has passed. With
	 * minimum 1000, no stored relogin timestamp and now 1500, it stores 1500 and returns true; the
	 * next call finds 1500 >= 1000 and returns false. Before the minimum date it returns false and
	 * stores nothing.
	 */
	private boolean isToRelogin(){
		String dataMinimaReloginObrigatorio = new CustomizacaoCliente(activityExtended).getDataMinimaReloginObrigatorio();
		long tempoAtual = System.currentTimeMillis() / 1000;
		if (dataMinimaReloginObrigatorio != null && !dataMinimaReloginObrigatorio.isEmpty()) {
			try {
				boolean isNecessarioRelogin = true;
				String prefTimestampRelogin = LoginPrefs.getPrefTimestampRelogin(activityExtended);
				if (prefTimestampRelogin != null && Long.parseLong(prefTimestampRelogin) >= Long.parseLong(dataMinimaReloginObrigatorio)) {
					isNecessarioRelogin = false;
				}
				if (isNecessarioRelogin && tempoAtual >= Long.parseLong(dataMinimaReloginObrigatorio)) {
					LoginPrefs.setPrefTimestampRelogin(activityExtended, String.valueOf(tempoAtual));
					return true;
				}
			} catch (Exception e) {
				LogHelper.log(e);
			}
		}
		return false;
	}
	
	/**
	 * Only the first critica is inspected; a code of 503 there marks the service as unavailable.
	 */
	private boolean isServiceUnavailable (RetornoListaComCriticaGenericWS<ProcessoLogin.RetornoLoginTO, AlertaTO> retorno){
		if (retorno != null){
			List<AlertaTO> alertaTOs = retorno.getCriticaList();
			if (alertaTOs != null && !alertaTOs.isEmpty() && alertaTOs.get(0).getCodigo().equals("503")){
				return true;
			}
		}
		
		return false;
	}
	
    /**
     * Uses the thread pool executor, so the logout need not wait for this still-running task on
     * the serial executor.
     */
    private void executaLogoutCompleto(Activity ctx) {

		ProcessoLogoutSilencioso logout = new ProcessoLogoutSilencioso(fm, ctx);
		logout.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new UsuarioTO[]{});
    }
    
	/**
	 * Inherits all behaviour of ProcessoLogout unchanged, including its loading dialog, toast and
	 * mandatory-login redirect.
	 */
	class ProcessoLogoutSilencioso extends ProcessoLogout {
        
		public ProcessoLogoutSilencioso(FragmentManager fm, Context context) {
			super(fm, context);
		}
		
	}

	@Override
	protected Map<String, String> loginParametrosEspecificos(String idOperadora, SharedPreferences sharedPreferences, Map<String, String> params) {
		// Only the single enum case in the switch adds a field: the stored consent group list is
		// deserialized and re-encoded as a JSON array under gruposDePrivacidade, and a failure is
		// logged with the field omitted. Unknown operator codes leave params untouched.
		OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(idOperadora);
		if (operadoraTP != null) {
			switch (operadoraTP){
				case SOMPO:
					try {
						String oneTrustConsentimentoListGrupo = sharedPreferences.getString("prefOneTrustConsentimentoListGrupo", "");
						ArrayList<String> gruposPrivacidade = (ArrayList<String>) Serializer.ObjectSerializer.deserialize(oneTrustConsentimentoListGrupo);
						params.put("gruposDePrivacidade", new Gson().toJson(gruposPrivacidade));
					} catch (Exception e) {
						LogHelper.log(e);
					}
					break;
			}
		}
		return params;
	}

// True -> Login completo. False -> Falhou
	@Override
	protected void onPostExecute(Boolean ret) {
		if (isCancelled())
			return;
		// Removes any dialog under this tag, including the one doInBackground adds when
		// hideLoadDialogIfNotRelogin is set.
		Fragment prev = fm.findFragmentByTag("DialogCarregando");
		if (prev != null) {
			fm.beginTransaction().remove(prev).commitAllowingStateLoss();
		}

		if (ret) {
			redireciona();
			// The LGPD screen opens after redireciona, only when the terms check reported the
			// terms as not accepted.
			if (customizacaoCliente.getUtilizaLanneVioLgpd() && !novosTermosDeUsoAceito){
				LgpdActivity.open(activityExtended);
			}
		}
		else {
			// When the flag is set, a failed check stays silent.
			if (!hideLoadDialogIfNotRelogin){
				// A parsed successful status means the failure came after the server accepted the
				// login, so only an alert is shown; otherwise, as with a rejected login, the login
				// screen opens with funcionalidadeTP passed as login.redirect.
				if (retorno != null && retorno.getStatus()) {
					AlertDialogFragment alertDialogFragment = AlertDialogFragment
							.newInstance(R.string.informacao,
									R.string.falha_acesso_servidor);
					fm.beginTransaction()
							.add(alertDialogFragment, "AlertDialogFragment")
							.commitAllowingStateLoss();
				} else {
					Intent intent = new Intent(activityExtended, LoginActivity.class);
					intent.putExtra("login.redirect", funcionalidadeTP);
					activityExtended.startActivity(intent);
				}
			}

		}
	}

}
