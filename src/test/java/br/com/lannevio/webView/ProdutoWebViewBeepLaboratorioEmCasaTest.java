/*
 * Robolectric tests of the home-lab screen, opened from the logged-in dashboard through
 * Logado.abre. The screen posts to the beep endpoint, shows its info text and starts a browser
 * view of an address built from the answer. The tests check the request parameters and the started
 * intent. They also check that a recreated screen neither posts again nor restarts the browser,
 * and that a critical message from the service appears in an alert whose positive button closes
 * the screen.
 */
package br.com.lannevio.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import webservices.StandIn;

/** Home lab [76]: the operator's booking address for the member, opened in the browser. */
@RunWith(RobolectricTestRunner.class)
public class ProdutoWebViewBeepLaboratorioEmCasaTest {

	/**
	 * Request key of the service; prefixing it with POST overrides its answer.
	 */
	private static final String BEEP = "config.service.example/beep/";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void abreNoNavegadorOEnderecoServidoParaOBeneficiario() throws Exception {
		Activity tela = Logado.abre(FuncionalidadeTP.BEEP_LABORATORIO_EM_CASA);
		assertEquals(ProdutoWebViewBeepLaboratorioEmCasa.class, tela.getClass());
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.textos(tela.getWindow().getDecorView()).contains(tela.getString(R.string.func_produto_info1)), 15000));
		Map<String, String> enviado = StandIn.received(BEEP).get(0);
		// The token sent as meta_login reappears as the token parameter of the address opened
		// below.
		assertEquals("mt-10020030001-7f3a9c", enviado.get("meta_login"));
		assertEquals("999", enviado.get("id_operadora"));
		Intent navegador = shadowOf(tela).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		assertEquals("https://config.service.example/beep/agendamento?token=mt-10020030001-7f3a9c", navegador.getDataString());
		// ACTION_VIEW with the BROWSABLE category hands the address to a browser rather than to an
		// in-app view.
		assertTrue(navegador.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	/** Recreated after the address came, the screen neither asks for it again nor reopens the browser. */
	@Test
	public void recriadaNaoPedeNemAbreDeNovo() throws Exception {
		Activity aberta = Logado.abre(FuncionalidadeTP.BEEP_LABORATORIO_EM_CASA);
		// Waits until the first instance has started the browser, so its request is finished
		// before a second instance is built.
		assertTrue(LoginHelper.aguarda(() -> shadowOf(aberta).peekNextStartedActivity() != null, 15000));
		// A second instance built from the same intent makes its own request, which is why the
		// count waited for next is 2.
		ActivityController<ProdutoWebViewBeepLaboratorioEmCasa> tela = Robolectric.buildActivity(ProdutoWebViewBeepLaboratorioEmCasa.class, aberta.getIntent()).setup();
		assertTrue(LoginHelper.aguarda(() -> StandIn.received(BEEP).size() == 2 && LoginHelper.textos(tela.get().getWindow().getDecorView()).contains(tela.get().getString(R.string.func_produto_info1)), 15000));
		// Cleared so that the null check below reflects only what the recreation starts.
		shadowOf(aberta).clearNextStartedActivities();
		tela.recreate();
		LoginHelper.aguarda(() -> false, 1000);
		assertTrue(LoginHelper.textos(tela.get().getWindow().getDecorView()).contains(tela.get().getString(R.string.func_produto_info1)));
		assertNull(shadowOf(tela.get()).getNextStartedActivity());
		// Still two requests, because the recreated screen reused the address it already had.
		assertEquals(2, StandIn.received(BEEP).size());
	}

	@Test
	public void umaCriticaDoServicoEAvisadaEFechaATela() throws Exception {
		// A false status with a critical list replaces the normal answer.
		StandIn.answer("POST " + BEEP, "{\"status\": false, \"data\": [], \"critical\": [\"Agendamento domiciliar indisponível para o seu plano.\"]}");
		Activity tela = Logado.abre(FuncionalidadeTP.BEEP_LABORATORIO_EM_CASA);
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.alerta() != null, 15000));
		assertTrue(PeloDashboard.mensagemDoAlerta().contains("Agendamento domiciliar indisponível para o seu plano."));
		((AlertDialog) LoginHelper.alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen must be finishing within 2 s of the alert's positive button.
		assertTrue(LoginHelper.aguarda(tela::isFinishing, 2000));
	}
}
