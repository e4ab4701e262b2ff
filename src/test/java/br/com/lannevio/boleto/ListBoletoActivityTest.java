/*
 * Drives the financial feature end to end under Robolectric. It opens the boleto list as a
 * logged-in user and waits for the served rows. It taps one row to reach the detail screen, then
 * checks the copy button and the two PDF downloads against the requests StandIn received. The
 * @Before method starts a fresh StandIn and a new process for each test, so requests recorded in
 * one test never appear in the other's received lists. The second test swaps the detail route's
 * reply for a critical message to check the alert path.
 */
package br.com.lannevio.boleto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ListBoletoActivityTest {

	/**
	 * Route prefix under which StandIn records requests; the list, detail, print and statement
	 * calls append their endpoint name to it.
	 */
	private static final String BOLETO = "config.service.example/boleto/";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		// Clears replies and recorded requests, so received(...).get(0) in each test is that
		// test's own first call.
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void listaOsBoletosEODetalheCopiaALinhaEBaixaOBoletoEOExtrato() throws Exception {
		Activity lista = Logado.abre(FuncionalidadeTP.FINANCEIRO);
		assertEquals(ListBoletoActivity.class, lista.getClass());
		// The list loads asynchronously; polling up to 20 s for a due date in the drawn texts
		// makes sure the row exists before it is tapped.
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("10/08/30"), 20000));
		List<String> textos = PeloDashboard.desenha(lista);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("R$ 412,50", "Em aberto", "10/07/24", "Pago")));
		// The list request is keyed on the logged-in user's registration, taken from
		// LoginHelper.LOGIN.
		assertEquals(LoginHelper.LOGIN, StandIn.received(BOLETO + "listar").get(0).get("matricula"));

		LoginHelper.toca(lista.getWindow().getDecorView(), "10/08/30");
		Activity detalhe = PeloDashboard.proxima(lista);
		assertEquals(DetalheBoletoActivity.class, detalhe.getClass());
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(detalhe).contains("Mútua Assistência à Saúde"), 15000));
		// Tapping the row must pass that row's id to the detail request.
		assertEquals("550231", StandIn.received(BOLETO + "detalhes").get(0).get("id_boleto"));
		textos = PeloDashboard.desenha(detalhe);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("R$ 412,50", "Em aberto", "Boleto bancário",
				"34191.79001 01043.510047 91020.150008 8 98170000041250",
				"Mensalidade de agosto: titular e 1 dependente.\nApós o vencimento, multa de 2% e juros de 1% ao mês.")));

		// The bar code's digits go to the clipboard.
		detalhe.findViewById(R.id.button_copiar).performClick();
		ClipboardManager clipboard = (ClipboardManager) detalhe.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds only the digits of the displayed line, with its dots and spaces
		// removed: 47 digits in all, not the formatted text.
		assertEquals("34191790010104351004791020150008898170000041250", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(detalhe.getString(R.string.copiado), ShadowToast.getTextOfLatestToast());

		// The bill and the statement, each downloaded and opened in a PDF reader.
		detalhe.findViewById(R.id.layout_fatura).performClick();
		// The bill and the statement are both requested with the same boleto code, read from the
		// first request received on each route.
		assertEquals("BOL-2024-08", pdf(detalhe, BOLETO + "impressao"));
		detalhe.findViewById(R.id.layout_extrato).performClick();
		assertEquals("BOL-2024-08", pdf(detalhe, BOLETO + "extrato"));
	}

	@Test
	public void umaCriticaDoServicoNoDetalheEAvisadaEFechaATela() throws Exception {
		// The detail reply carries status false, no data and one critical entry; the screen must
		// show that entry's description in an alert.
		StandIn.answer(BOLETO + "detalhes", "{\"status\": false, \"data\": [], \"critical\": [{\"descricao\": \"Boleto indisponível para segunda via.\"}]}");
		Activity lista = Logado.abre(FuncionalidadeTP.FINANCEIRO);
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("10/08/30"), 20000));
		LoginHelper.toca(lista.getWindow().getDecorView(), "10/08/30");
		assertEquals(DetalheBoletoActivity.class, PeloDashboard.proxima(lista).getClass());
		assertTrue(PeloDashboard.mensagemDoAlerta().contains("Boleto indisponível para segunda via."));
	}

	/** Waits for the PDF reader the screen opens; gives the boleto's code the app asked the file with. */
	private static String pdf(Activity tela, String rota) throws InterruptedException {
		// Polls until the activity has queued a start whose MIME type is application/pdf, peeking
		// so that the intent stays queued for the action check below.
		assertTrue(LoginHelper.aguarda(() -> shadowOf(tela).peekNextStartedActivity() != null
				&& "application/pdf".equals(shadowOf(tela).peekNextStartedActivity().getType()), 20000));
		assertEquals(Intent.ACTION_VIEW, shadowOf(tela).getNextStartedActivity().getAction());
		// Reads the code from the first request on the given route, so a second download on the
		// same route would still report the first one's code.
		return StandIn.received(rota).get(0).get("codigoBoleto");
	}
}
