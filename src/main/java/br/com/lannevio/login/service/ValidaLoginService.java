/*
 * Started by an intent, it re-checks the saved login in the background through ValidadorLogin and
 * only logs whether the check passed; the result is not returned or stored.
 */
package br.com.lannevio.login.service;

import android.app.IntentService;
import android.content.Intent;

import br.com.lannevio.util.LogHelper;

public class ValidaLoginService extends IntentService {

	public ValidaLoginService() {
		super(ValidaLoginService.class.getCanonicalName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogHelper.log(ValidadorLogin.TAG, "Iniciando validacao");
		ValidadorLogin validador = new ValidadorLogin(this);
		boolean logado = validador.validaLogin();
		LogHelper.log(ValidadorLogin.TAG, logado ? "Validação terminada com sucesso" : "A validação falhou");
	}
}
