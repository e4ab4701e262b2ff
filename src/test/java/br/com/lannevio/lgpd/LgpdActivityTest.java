package br.com.lannevio.lgpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.util.LgpdPrefs;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import webservices.StandIn;

/** The consent terms (LGPD), when the configuration uses them. */
@RunWith(RobolectricTestRunner.class)
public class LgpdActivityTest {

	private static final String CONFIRMA = "config.service.example/lgpd/confirmaTermo";
	private static final String VERIFICA = "config.service.example/lgpd/getVerificaAceite";
	private static final String NAO_ACEITO = "Sem aceitar o termo de consentimento não é possível usar o aplicativo.";

	@Before
	public void configura() throws Exception {
		StandIn.start();
		StandIn.reset();
		LoginHelper.configura("utiliza_mobile_saude_lgpd", "1", "tx_nao_aceito_lgpd_mobile_saude", NAO_ACEITO);
	}

	/** The login screen, from the dashboard's menu. */
	private static Activity login(ActivityController<DashboardActivity> dashboard) throws Exception {
		shadowOf(dashboard.get()).clickMenuItem(R.id.menu_login);
		return LoginHelper.abre(shadowOf(dashboard.get()).getNextStartedActivity());
	}

	/** Logs the seed user in, ticking the terms as the login screen asks. */
	private static void entraAceitandoOTermo() throws Exception {
		ActivityController<DashboardActivity> dashboard = LoginHelper.abreDashboard();
		Activity login = login(dashboard);
		login.findViewById(R.id.checkBox_termo_de_uso).performClick();
		dashboard.pause().stop();
		LoginHelper.preenche(login, LoginHelper.LOGIN, LoginHelper.SENHA);
		assertTrue(LoginHelper.aguarda(login::isFinishing, 30000));
		dashboard.restart().resume();
	}

	/** The user logged in before; the operator has since published a term the user hasn't accepted. The app starts again. */
	private static Activity termoNovo() throws Exception {
		entraAceitandoOTermo();
		StandIn.answer(VERIFICA, "{\"status\": true, \"data\": {\"aceito\": false}}");
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		assertTrue(LoginHelper.aguarda(() -> shadowOf(dashboard).peekNextStartedActivity() != null, 5000));
		Activity lgpd = LoginHelper.abre(shadowOf(dashboard).getNextStartedActivity());
		assertTrue(lgpd instanceof LgpdActivity);
		assertTrue(LoginHelper.aguarda(() -> lgpd.findViewById(R.id.scrollTermos).getVisibility() == View.VISIBLE, 20000));
		return lgpd;
	}

	@Test
	public void oLoginAceitaAUltimaVersaoDoTermo() throws Exception {
		entraAceitandoOTermo();
		assertEquals("3", StandIn.received(CONFIRMA).get(0).get("id_termo_uso"));
		assertTrue(LgpdPrefs.getUltimoTermosUsoAceito(org.robolectric.RuntimeEnvironment.getApplication()));
	}

	@Test
	public void semMarcarOTermoNaoEntra() throws Exception {
		Activity login = login(LoginHelper.abreDashboard());
		LoginHelper.preenche(login, LoginHelper.LOGIN, LoginHelper.SENHA);
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.alerta() != null, 5000));
		assertEquals(login.getString(R.string.termo_obrigatorio), ((TextView) LoginHelper.alerta().findViewById(android.R.id.message)).getText().toString());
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
		LoginHelper.alerta().findViewById(android.R.id.button1).performClick();
		assertTrue(lgpd.isFinishing());
		assertEquals(1, StandIn.received(CONFIRMA).size());
	}

	@Test
	public void abreOTermoEmPdf() throws Exception {
		Activity lgpd = termoNovo();
		shadowOf(lgpd).clickMenuItem(R.id.action_share);
		assertTrue(LoginHelper.aguarda(() -> shadowOf(lgpd).peekNextStartedActivity() != null, 20000));
		Intent pdf = shadowOf(lgpd).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals("application/pdf", pdf.getType());
	}
}
