/*
 * Robolectric tests of app start. They cover the splash screen fetching its configuration and
 * opening the dashboard, a database upgrade keeping stored access rows, and the retry offered when
 * the configuration gets no answer. Each test starts and resets StandIn first, so an answer set by
 * an earlier test does not carry over.
 */
package br.com.lannevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.persistencia.DatabaseHelper;
import br.com.lannevio.persistencia.po.UsuarioAcessoPO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Path the splash requests its configuration from. Tests read what StandIn received there and
	 * can replace its answer.
	 */
	private static final String CONFIGURACAO = "config.service.example/plataforma_beneficiario/rede_credenciada/servicos/versao4/guia-config.php";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void configuraEAbreODashboardComAsFuncionalidades() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waits up to 30 seconds for the splash to finish, which it does after it has configured
		// the app and started the next screen.
		assertTrue(StartApp.aguarda(splash::isFinishing, 30000));
		// The configuration request must carry the app's key parameter.
		assertEquals("br.com.lannevio.mutua", StandIn.received(CONFIGURACAO).get(0).get("key"));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());

		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
		// The condition is never true, so this waits the full second and lets the dashboard's
		// background work settle before its texts are read.
		StartApp.aguarda(() -> false, 1000);
		List<String> textos = StartApp.textos(dashboard.getWindow().getDecorView());
		CustomizacaoCliente cliente = new CustomizacaoCliente(dashboard);
		List<FuncionalidadeTP> funcionalidades = cliente.getFuncionalidadeListDashboard();
		assertTrue(funcionalidades.contains(FuncionalidadeTP.REDE_CREDENCIADA));
		// Every feature the configuration enables must show its dashboard label on screen.
		for (FuncionalidadeTP funcionalidade : funcionalidades) {
			assertTrue(funcionalidade + " in " + textos, textos.contains(cliente.getLabelDashboard(funcionalidade)));
		}
	}

	/** An app update keeps the member's feature access stored before it. */
	@Test
	public void umaAtualizacaoDoAppGuardaOsAcessos() {
		Context app = RuntimeEnvironment.getApplication();
		SQLiteDatabase banco = new DatabaseHelper(app).getWritableDatabase();
		ContentValues acesso = new ContentValues();
		acesso.put(UsuarioAcessoPO.Mapeamento.ID_FUNCIONALIDADE, 59);
		acesso.put(UsuarioAcessoPO.Mapeamento.HAS_PERMISSAO, 1);
		// Any single row will do; only the number of rows is checked after the upgrade.
		banco.insert(UsuarioAcessoPO.Mapeamento.TABLE, null, acesso);
		// Lowering the stored version makes the next DatabaseHelper open run its upgrade, as an
		// app update would.
		banco.setVersion(banco.getVersion() - 1);
		banco.close();
		banco = new DatabaseHelper(app).getWritableDatabase();
		assertEquals(1, DatabaseUtils.queryNumEntries(banco, UsuarioAcessoPO.Mapeamento.TABLE));
		banco.close();
	}

	@Test
	public void semAConfiguracaoOfereceTentarDeNovo() throws Exception {
		// A null answer leaves the splash without a configuration.
		StandIn.answer(CONFIGURACAO, null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(StartApp.aguarda(() -> StartApp.alerta() != null, 30000));
		Dialog alerta = StartApp.alerta();
		assertEquals(splash.getString(R.string.popup_retry_message), ((TextView) alerta.findViewById(android.R.id.message)).getText().toString());
		// The app stays on the splash: no screen has been started and it is not finishing.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		// Restoring the normal answers before tapping retry lets the second attempt succeed and
		// open the dashboard.
		StandIn.reset();
		((AlertDialog) alerta).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(StartApp.aguarda(splash::isFinishing, 30000));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
	}
}
