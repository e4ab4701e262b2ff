/*
 * Checks the screen that shows third-party LGPD consent terms when the configuration key
 * dominioLgpdEspecifico points at their service. Each test starts StandIn, clears what it
 * recorded, drops the cached DatabaseManager instance and sets the configuration before logging
 * in. After login the app asks the service for pending consents and the URL of the terms. With
 * consents pending, the terms screen opens by itself. With none pending, only the URL is kept and
 * the screen is reached from the settings list.
 */
package br.com.lannevio.lgpdterceiros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.configuracao.PreferenciasActivity;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.lgpd.LgpdActivityTest;
import br.com.lannevio.persistencia.DatabaseManager;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.Predicate;

import webservices.StandIn;

/** The third-party terms, when the configuration names their service (dominioLgpdEspecifico). */
@RunWith(RobolectricTestRunner.class)
public class LgpdTerceirosActivityTest {

	/**
	 * Route of the pending-consents request, written without the scheme, which is how
	 * StandIn.received and StandIn.answer are called with it.
	 */
	private static final String URL = "config.service.example/lgpd-terceiros/url";
	private static final String TERMOS = "https://config.service.example/lgpd-terceiros/consentimentos";

	/**
	 * Matches only an explicit intent aimed at LgpdTerceirosActivity. Implicit intents have a null
	 * component and are rejected before getClassName is reached.
	 */
	private static final Predicate<Intent> TERCEIROS = intent -> intent.getComponent() != null
			&& intent.getComponent().getClassName().equals(LgpdTerceirosActivity.class.getName());

	@Before
	public void configura() throws Exception {
		// StandIn.reset clears the requests recorded by earlier tests, so received(URL).get(0)
		// below is this test's first request.
		StandIn.start();
		StandIn.reset();
		// A new app process: its database is this test's own (DatabaseManager keeps the first app's helper).
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
		// Must run before any login, so the app reads this base URL as the LGPD-terms domain when
		// it fetches its configuration.
		LoginHelper.configura("dominioLgpdEspecifico", "https://config.service.example/lgpd-terceiros/");
	}

	/** The terms page the screen shows, once it has loaded it. */
	private static String pagina(Activity terceiros) throws Exception {
		// The progress bar stays visible until the page starts loading. Waiting up to 20 s for it
		// to leave VISIBLE is what makes getLastLoadedUrl meaningful, and the assertion fails if
		// it is still showing.
		assertTrue(LoginHelper.aguarda(() -> terceiros.findViewById(R.id.progressCarregaTermos).getVisibility() != android.view.View.VISIBLE, 20000));
		return shadowOf((WebView) terceiros.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void comConsentimentosPendentesAbreOsTermosAposOLogin() throws Exception {
		LoginHelper.entra();
		// Asserts nothing started by hand: the activity comes from an intent the app itself
		// started, picked out by LgpdActivityTest.iniciada with TERCEIROS.
		Activity terceiros = LoginHelper.abre(LgpdActivityTest.iniciada(TERCEIROS));

		Map<String, String> enviado = StandIn.received(URL).get(0);
		// The request identifies the member by matricula and document. These same values are what
		// the StandIn answer is expected to be keyed on.
		assertEquals("10020030001", enviado.get("paramMatri"));
		assertEquals("52998224725", enviado.get("paramDoc"));
		// the member's page; one consent for the titular, one for the dependent
		assertEquals(2, LgpdTerceirosPrefs.getLgpdTerceirosConcentPend(terceiros));
		// When opened after login, the page URL carries the matricula as a query parameter, e.g.
		// TERMOS + "?matricula=10020030001".
		assertEquals(TERMOS + "?matricula=10020030001", pagina(terceiros));
	}

	@Test
	public void semPendenciasNaoAbreEFicaNasConfiguracoes() throws Exception {
		// Overrides the default answer with zero pending consents but still sends the terms URL,
		// so the app must keep the URL without opening the screen.
		StandIn.answer(URL, "{\"status\": true, \"data\": {\"consentimentos_pendentes\": 0, \"url\": \"" + TERMOS + "\"}}");
		DashboardActivity dashboard = LoginHelper.entra();
		assertTrue(LoginHelper.aguarda(() -> !StandIn.received(URL).isEmpty(), 20000));
		// A condition that is never true, so this is a fixed 500 ms pause that lets any activity
		// the answer would trigger get started. The result is ignored on purpose.
		LoginHelper.aguarda(() -> false, 500);
		// Drains every started intent. If any one targets the terms screen, the test fails.
		for (Intent intent; (intent = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
			assertFalse(TERCEIROS.test(intent));
		}
		assertEquals(TERMOS, LgpdTerceirosPrefs.getLgpdTerceirosUrl(dashboard));

		// The settings list them and open the page.
		shadowOf(dashboard).clickMenuItem(R.id.menu_config);
		Activity configuracoes = PeloDashboard.proxima(dashboard);
		assertTrue(configuracoes instanceof PreferenciasActivity);
		PeloDashboard.tocaNaLinha((ListView) configuracoes.findViewById(android.R.id.list), configuracoes.getString(R.string.lgpd_terceiros));
		Activity terceiros = PeloDashboard.proxima(configuracoes);
		// Opened from the settings, the page is the stored URL as is, with no matricula parameter,
		// unlike the page opened after login.
		assertEquals(TERMOS, pagina(terceiros));
	}
}
