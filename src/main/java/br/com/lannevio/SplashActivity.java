package br.com.lannevio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import br.com.lannevio.configuracao.ConfiguracaoActivity;
import br.com.lannevio.configuracao.ProcessoConfiguracao;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.login.AlertInvalidVersion;
import br.com.lannevio.login.loginobrigatorio.LoginObrigatorioActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.CustomizacaoCliente;

/**
 * Launcher: loads the operator's configuration, then opens the dashboard (or, with mandatory login,
 * the login screen) with the extras it was started with (a push or an alarm puts
 * openFuncionalidadePara there).
 */
public class SplashActivity extends ActivityExtended {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retry dialog calls configura() again, so each retry starts a new
		// ProcessoConfiguracao.
		configura();
	}

	@SuppressLint("StaticFieldLeak")
	private void configura() {
		AsynctaskHelper.executeAsyncTask(new ProcessoConfiguracao(this, getSupportFragmentManager()) {
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (progress != null) {
					// dismissAllowingStateLoss avoids a crash if the activity has already saved
					// its state when the task ends.
					progress.dismissAllowingStateLoss();
				}
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
				if (result == SUCESSO) {
					// Once a configuration has loaded, later ERRO or INEXISTENTE results fall back
					// to the stored one instead of blocking.
					prefs.edit().putBoolean(ConfiguracaoActivity.PREF_CONFIGURADO, true).apply();
					abreDashboard();
				} else if (result == DESATUALIZADO) {
					AlertInvalidVersion.getIntance(SplashActivity.this).show(getSupportFragmentManager(), "invalidVersion");
				} else if (prefs.getBoolean(ConfiguracaoActivity.PREF_CONFIGURADO, false)) {
					// ERRO or INEXISTENTE: the configuration stored before still serves.
					abreDashboard();
				} else {
					AlertAndroid.showRetryDialog(SplashActivity.this, (dialog, which) -> configura());
				}
			}
		});
	}

	private void abreDashboard() {
		// With mandatory login, nobody logged in and not entered as a visitor: the login screen first.
		boolean pedeLogin = new CustomizacaoCliente(this).getUtilizaLoginObrigatorioAsBoolean() && new UsuarioDAO(this).findUsuario() == null
				&& !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(LoginObrigatorioActivity.ENTROU_COMO_VISITANTE, false);
		Intent intent = new Intent(this, pedeLogin ? LoginObrigatorioActivity.class : DashboardActivity.class);
		// Extras are forwarded so that openFuncionalidadePara from a push or an alarm reaches the
		// next screen.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		// finish() keeps back navigation from returning to the splash.
		finish();
	}
}
