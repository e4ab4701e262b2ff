package br.com.lannevio.androidlib.gcm;

import android.content.Context;

import br.com.lannevio.util.LogHelper;
import br.com.lannevio.util.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Cadastro do aparelho para receber push.
 */
public class GCMUtilities {

	private static final String TAG = "GCMUtilities";

	/**
	 * Envia o token de push ("token") com os demais parametros para a url de inscricao. Sem token
	 * nao envia nada. Verdadeiro quando o servidor recebeu o cadastro.
	 */
	public static boolean register(Context context, String registrationId, String url, Map<String, String> params) {
		if (registrationId == null || registrationId.length() == 0) {
			return false;
		}
		// The caller's map is copied so it is left unchanged; a "token" key of its own is
		// overwritten.
		Map<String, String> parametros = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
		parametros.put("token", registrationId);
		try {
			new RequestHelper(context).post(TAG, url, parametros);
			return true;
		} catch (Exception e) {
			LogHelper.log(e);
			return false;
		}
	}
}
