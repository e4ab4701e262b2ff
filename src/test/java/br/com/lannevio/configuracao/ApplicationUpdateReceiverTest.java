/*
 * Sends MY_PACKAGE_REPLACED to the app's own package and checks what the update receiver does.
 * With a connection, it fetches the configuration, sets the configured flag, appends a version
 * entry to the installation history and resets the user's last validation to the epoch. Without a
 * connection, it only appends a history entry for each broadcast. StandIn is reset just before the
 * broadcasts, so received lists hold only the update's requests.
 */
package br.com.lannevio.configuracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.persistencia.dao.UsuarioDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservices.StandIn;

/** The app's update broadcast (MY_PACKAGE_REPLACED), as the system sends it after an update over the installed app. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationUpdateReceiverTest {

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void registraAVersaoAtualizaAConfiguracaoEPedeNovaValidacaoDoUsuario() throws Exception {
		LoginHelper.entra();
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(app);
		// Clears the configured flag, so the wait below can pass only once the receiver has
		// fetched and stored the configuration again.
		preferencias.edit().putBoolean(ConfiguracaoActivity.PREF_CONFIGURADO, false).commit();
		// The app recorded the installed version at its first start; the update adds its entry.
		assertEquals("3.179.0[559];", preferencias.getString(ConfiguracaoActivity.PREF_INSTALLATION_TRACKED, null));
		// Drops the login's own configuration requests, so get(0) below is the request the update
		// made.
		StandIn.reset();

		atualiza(app);
		assertTrue(LoginHelper.aguarda(() -> preferencias.getBoolean(ConfiguracaoActivity.PREF_CONFIGURADO, false), 15000));
		assertEquals("br.com.lannevio.mutua", StandIn.received(LoginHelper.CONFIGURACAO).get(0).get("key"));
		// Each entry is version[code] followed by a semicolon; the update appends a second copy
		// after the one written at first start.
		assertEquals("3.179.0[559];3.179.0[559];", preferencias.getString(ConfiguracaoActivity.PREF_INSTALLATION_TRACKED, null));
		// A last-validation time of 0 ms marks the user for a new validation.
		assertEquals(0L, new UsuarioDAO(app).findUsuario().getDtUltimaValidacao().getTime());
	}

	@Test
	public void semConexaoSoRegistraAVersaoSemBuscarAConfiguracao() throws Exception {
		PeloDashboard.dashboard();
		Context app = RuntimeEnvironment.getApplication();
		// A null active network makes the receiver see no connection.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		StandIn.reset();
		atualiza(app);
		atualiza(app);
		// Waits a fixed second to give any request time to arrive before asserting that none did.
		LoginHelper.aguarda(() -> false, 1000);
		assertTrue(StandIn.received(LoginHelper.CONFIGURACAO).isEmpty());
		// Each update adds its entry to the history, after the installation's.
		assertEquals("3.179.0[559];3.179.0[559];3.179.0[559];", PreferenceManager.getDefaultSharedPreferences(app).getString(ConfiguracaoActivity.PREF_INSTALLATION_TRACKED, null));
	}

	private static void atualiza(Context app) throws InterruptedException {
		// setPackage limits delivery to this app's own receivers.
		app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
		// A short wait lets the receiver's work start before the caller checks the results.
		LoginHelper.aguarda(() -> false, 100);
	}
}
