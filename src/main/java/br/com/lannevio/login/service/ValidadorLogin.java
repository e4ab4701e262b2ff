/*
 * Re-authenticates the saved user by posting the stored login and password, together with push
 * token, client ids and device data, to the login "acesso" endpoint. validaLogin returns true only
 * when a user is stored, the device is online, the request and parse succeed and the response
 * status is true.
 */
package br.com.lannevio.login.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.login.ProcessoLogin;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.AlertaTO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;
import br.com.lannevio.util.RetornoListaComCriticaGenericWS;

import com.fasterxml.jackson.databind.JavaType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bradebex.mobile.R;

import java.util.HashMap;
import java.util.Map;

public class ValidadorLogin {
	public static final String TAG = "ValidadorLogin";

	private Context context;
	private CustomizacaoCliente customizacaoCliente;

	public ValidadorLogin(Context context) {
		this.context = context;
		this.customizacaoCliente = new CustomizacaoCliente(context);
	}

	private UsuarioTO getUsuario() {
		UsuarioDAO dao = new UsuarioDAO(context);
		return dao.findUsuario();
	}

	/**
	 * Runs the request on the calling thread, so callers such as ValidaLoginService must call it
	 * off the UI thread. Any exception is logged and reported as false.
	 */
	public boolean validaLogin() {
		UsuarioTO usuario = getUsuario();
		if (usuario == null) {
			LogHelper.log(TAG, "Usuário não logado");
			return false;
		}

		if (!FragmentExtended.isOnline(context)) {
			LogHelper.log(TAG, "Usuário offline");
			return false;
		}

		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// The registration token is null if none was ever saved, and it is sent as is.
			String idRegistro = prefs.getString("pref_reg_id", null);

			String idOperadara = customizacaoCliente.getIdOperadora();

			JavaType typeReference = ProcessoConfiguracao.mapper.getTypeFactory().constructParametricType(RetornoListaComCriticaGenericWS.class, ProcessoLogin.RetornoLoginTO.class, AlertaTO.class);

			Map<String, String> map = new HashMap<>();
			map.put("LG_TYPE", "5");
			map.put("LG_USR", usuario.getLogin());
			map.put("LG_PSW", usuario.getSenha());
			// Tags crash reports with the login before the request, so a crash later in this call
			// can be traced to the user.
			FirebaseCrashlytics.getInstance().setCustomKey("userlogged", usuario.getLogin());
			map.put("LG_TOKEN", idRegistro);
			map.put("MSHASH", customizacaoCliente.getMsHash());
			map.put("id_operadora", idOperadara);
			map.put("plataforma", "1");
			map.put("plataforma_versao", String.valueOf(Build.VERSION.SDK_INT));
			map.put("device_tipo", String.valueOf(context.getResources().getInteger(R.integer.device_tipo)));

			String urlBase = customizacaoCliente.getUrlBaseLogin() + "acesso";

			RequestHelper requestHelper = new RequestHelper(context);
			String json = requestHelper.post(TAG, urlBase, map);

			RetornoListaComCriticaGenericWS retorno = ProcessoConfiguracao.mapper.readValue(json, typeReference);

			// A null parse result counts as failure, as does a false status.
			return retorno != null && retorno.getStatus();
		} catch (Exception e) {
			LogHelper.log(e);
			return false;
		}
	}
}
