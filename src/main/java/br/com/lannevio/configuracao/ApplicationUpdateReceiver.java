/*
 * Reacts to a broadcast in three steps: it appends the current version to an install-history
 * preference and reports that history to Crashlytics, then starts a background configuration
 * refresh when the device is online, then resets the stored user's last-validation date. The first
 * and last steps run on the receiving thread. The refresh runs asynchronously, and only its
 * completion touches preferences.
 */
package br.com.lannevio.configuracao;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import br.com.lannevio.FragmentExtended;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.persistencia.po.UsuarioPO;
import br.com.lannevio.to.UsuarioTO;
import br.com.lannevio.util.AsynctaskHelper;
import br.com.lannevio.util.LogHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

/**
 * Receptor de broadcast criado para tratar eventos de atualização do APP.
 */
public class ApplicationUpdateReceiver extends BroadcastReceiver {

	private static final String TAG = "AppUpdateReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogHelper.log(TAG, "Atualizando app...");
		configuraTrackInstalacao(context);
		atualizaConfiguracao(context);
		limpaCampoDtUltimaValidacao(context);
	}

	@SuppressLint("StaticFieldLeak")
	protected void atualizaConfiguracao(final Context context) {
		if (FragmentExtended.isOnline(context)) {
			final ProcessoConfiguracao task = new ProcessoConfiguracao(context, null) {
				@Override
				protected void onPostExecute(Integer result) {
					super.onPostExecute(result);
					// A result of 1 is the only case that can set PREF_CONFIGURADO. The flag is
					// written only when it is not already true, and other results leave
					// preferences unchanged.
					if (result == 1) {
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
						boolean isConfigurated = prefs.getBoolean(ConfiguracaoActivity.PREF_CONFIGURADO, false);
						if (!isConfigurated) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean(ConfiguracaoActivity.PREF_CONFIGURADO, true);
							editor.apply();
						}
					}
				}
				@Override
				public boolean getShowProgress() {
					return false;
				}
			};
			AsynctaskHelper.executeAsyncTask(task);
		}
	}

	/**
	 * Gives the one user returned by findUsuario a last-validation date of the epoch and writes it
	 * back through a new UsuarioPO. With a null context or no stored user, the method only logs.
	 */
	private void limpaCampoDtUltimaValidacao(Context ctx) {
		Log.d(TAG, "Iniciando limpeza");
		if (ctx != null) {
			UsuarioDAO dao = new UsuarioDAO(ctx);

			UsuarioTO to = dao.findUsuario();

			Log.d(TAG, "Buscando usuário");
			if (to != null) {
				Log.d(TAG, "Usuário encontrado");
				to.setDtUltimaValidacao(new Date(0L)); // Limpa a data da última validação.
				dao.update(new UsuarioPO(to));
				Log.d(TAG, "Usuário alterado");
			}
		}
	}


	@SuppressLint({"MutatingSharedPrefs", "ApplySharedPref"})
	private void configuraTrackInstalacao(Context context){
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			String versionName = packageInfo.versionName;
			String actualInstall = "" + versionName + '[' + versionCode + "];";
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String installTracked = prefs.getString(ConfiguracaoActivity.PREF_INSTALLATION_TRACKED, "");
			installTracked = installTracked + actualInstall;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(ConfiguracaoActivity.PREF_INSTALLATION_TRACKED, installTracked);
			editor.apply();
			FirebaseCrashlytics crash = FirebaseCrashlytics.getInstance();
			crash.setCustomKey(ConfiguracaoActivity.KEY_UPDATE_HISTORY, installTracked);
		} catch (PackageManager.NameNotFoundException e) {
			LogHelper.log(e);
		}
	}
}
