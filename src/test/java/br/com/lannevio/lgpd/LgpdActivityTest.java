/*
 * Tests the consent terms with the login configured to require them; setup turns the option on and
 * sets the refusal text. The login needs the term checkbox ticked and then posts CONFIRMA with the
 * term id. When the app starts again and VERIFICA reports the term as not accepted, the dashboard
 * starts LgpdActivity. Accepting posts CONFIRMA again, refusing shows the configured text and
 * finishes the screen, and the share menu starts a PDF view. iniciada drains the queue of started
 * activities until it finds the one a test asks for.
 */
package br.com.lannevio.lgpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.util.LgpdPrefs;
import br.com.lannevio.persistencia.DatabaseManager;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.Predicate;

import webservices.StandIn;

/** The consent terms (LGPD), when the configuration uses them. */
@RunWith(RobolectricTestRunner.class)
public class LgpdActivityTest {

	/**
	 * The endpoint that records acceptance; the tests count its received requests to tell the
	 * login confirmation apart from a later one.
	 */
	private static final String CONFIRMA = "config.service.example/lgpd/confirmaTermo";
	/**
	 * Answered in termoNovo with "aceito": false, so the app treats the term as not yet accepted.
	 */
	private static final String VERIFICA = "config.service.example/lgpd/getVerificaAceite";
	private static final String NAO_ACEITO = "Sem aceitar o termo de consentimento não é possível usar o aplicativo.";

	@Before
	public void configura() throws Exception {
		StandIn.start();
		StandIn.reset();
		// A new app process: its database is this test's own (DatabaseManager keeps the first app's helper).
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
		// Runs in setup, so every dashboard a test opens reads a configuration with the terms
		// option set to "1" and with NAO_ACEITO as the refusal text.
		LoginHelper.configura("utiliza_mobile_saude_lgpd", "1", "tx_nao_aceito_lgpd_mobile_saude", NAO_ACEITO);
	}

	/** The login screen, from the dashboard's menu. */
	private static Activity login(ActivityController<DashboardActivity> dashboard) throws Exception {
		// Clicks the dashboard's login menu item; LoginHelper.abre then builds the screen from the
		// Intent that click started.
		shadowOf(dashboard.get()).clickMenuItem(R.id.menu_login);
		return LoginHelper.abre(shadowOf(dashboard.get()).getNextStartedActivity());
	}

	/** Logs the seed user in, ticking the terms as the login screen asks. */
	private static void entraAceitandoOTermo() throws Exception {
		ActivityController<DashboardActivity> dashboard = LoginHelper.abreDashboard();
		Activity login = login(dashboard);
		// The box is ticked before the credentials are filled in, because a login without it is
		// refused, as semMarcarOTermoNaoEntra shows.
		login.findViewById(R.id.checkBox_termo_de_uso).performClick();
		// While the login screen is in front, the dashboard is paused and stopped, then brought
		// back with retoma once the login finishes.
		dashboard.pause().stop();
		LoginHelper.preenche(login, LoginHelper.LOGIN, LoginHelper.SENHA);
		assertTrue(LoginHelper.aguarda(login::isFinishing, 30000));
		LoginHelper.retoma(dashboard);
	}

	/** Waits for the app to start a screen the test looks for and gives its Intent; other starts are passed over. */
	public static Intent iniciada(Predicate<Intent> procurada) throws Exception {
		// A one-element array, so the lambda can store the match.
		Intent[] achada = new Intent[1];
		LoginHelper.aguarda(() -> {
			// Every poll drains all started activities, and a later match replaces an earlier one;
			// non-matching starts are consumed and can't be read again afterwards.
			for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				achada[0] = procurada.test(intent) ? intent : achada[0];
			}
			return achada[0] != null;
		}, 20000);
		// The result of aguarda is not checked, so a timeout shows up here as a failed assertion.
		assertNotNull("the screen wasn't started", achada[0]);
		return achada[0];
	}

	/** The user logged in before; the operator has since published a term the user hasn't accepted. The app starts again. */
	private static Activity termoNovo() throws Exception {
		entraAceitandoOTermo();
		StandIn.answer(VERIFICA, "{\"status\": true, \"data\": {\"aceito\": false}}");
		// Opening a second dashboard stands for the app starting again, now with the not-accepted
		// answer in place.
		LoginHelper.abreDashboard();
		// The dashboard opens the term half a second after it shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Intents with no component are skipped before their class name is compared.
		Activity lgpd = LoginHelper.abre(iniciada(intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(LgpdActivity.class.getName())));
		// The terms scroll becomes visible only once the term text has loaded.
		assertTrue(LoginHelper.aguarda(() -> lgpd.findViewById(R.id.scrollTermos).getVisibility() == View.VISIBLE, 20000));
		return lgpd;
	}

	@Test
	public void oLoginAceitaAUltimaVersaoDoTermo() throws Exception {
		entraAceitandoOTermo();
		// Term id "3" is what the login confirms; termoNovo expects the same version to be shown
		// later.
		assertEquals("3", StandIn.received(CONFIRMA).get(0).get("id_termo_uso"));
		assertTrue(LgpdPrefs.getUltimoTermosUsoAceito(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void semMarcarOTermoNaoEntra() throws Exception {
		Activity login = login(LoginHelper.abreDashboard());
		LoginHelper.preenche(login, LoginHelper.LOGIN, LoginHelper.SENHA);
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.alerta() != null, 5000));
		assertEquals(login.getString(R.string.termo_obrigatorio), ((TextView) LoginHelper.alerta().findViewById(android.R.id.message)).getText().toString());
		// The refused login sends no request to the login route, and the login screen stays open.
		assertTrue(StandIn.received(LoginHelper.ROTA_LOGIN).isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void termoNaoAceitoApareceNaEntradaEAceitarSegue() throws Exception {
		Activity lgpd = termoNovo();
		String termo = ((TextView) lgpd.findViewById(R.id.txtTermosCliente)).getText().toString();
		assertTrue(termo, termo.startsWith("Termo de consentimento da Mútua."));
		assertEquals("Versão 3", ((TextView) lgpd.findViewById(R.id.txtVersaoTermosUso)).getText().toString());
		assertFalse(LgpdPrefs.getUltimoTermosUsoAceito(lgpd));

		lgpd.findViewById(R.id.llBotaoAceitarTermos).performClick();
		assertTrue(LoginHelper.aguarda(lgpd::isFinishing, 20000));
		// Two confirmations: the first from the login and the second from accepting on this
		// screen, both for term "3".
		assertEquals(2, StandIn.received(CONFIRMA).size());
		assertEquals("3", StandIn.received(CONFIRMA).get(1).get("id_termo_uso"));
		assertTrue(LgpdPrefs.getUltimoTermosUsoAceito(lgpd));
	}

	@Test
	public void recusarOTermoFechaOAplicativo() throws Exception {
		Activity lgpd = termoNovo();
		lgpd.findViewById(R.id.llBotaoNegarTermos).performClick();
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.alerta() != null, 5000));
		assertEquals(NAO_ACEITO, ((TextView) LoginHelper.alerta().findViewById(android.R.id.message)).getText().toString());
		// button1 is the dialog's positive button; clicking it closes the app's terms screen.
		LoginHelper.alerta().findViewById(android.R.id.button1).performClick();
		assertTrue(LoginHelper.aguarda(lgpd::isFinishing, 2000));
		// Only the login's confirmation was received: refusing sends none.
		assertEquals(1, StandIn.received(CONFIRMA).size());
	}

	@Test
	public void abreOTermoEmPdf() throws Exception {
		Activity lgpd = termoNovo();
		shadowOf(lgpd).clickMenuItem(R.id.action_share);
		// The viewer is started with an implicit ACTION_VIEW intent, so it is matched by action
		// instead of by component.
		Intent pdf = iniciada(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
		assertEquals("application/pdf", pdf.getType());
	}
}
