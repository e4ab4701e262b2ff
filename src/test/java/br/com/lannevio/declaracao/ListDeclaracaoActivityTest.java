/*
 * Robolectric tests of ListDeclaracaoActivity, opened for a logged-in user through Logado.abre
 * after each test resets StandIn and starts a fresh process with PeloDashboard.novoProcesso.
 * Declarations appear under group titles, and tapping a title requests nothing. Tapping a
 * declaration asks the pdf route for its file, downloads it from the returned address, then starts
 * an ACTION_VIEW Intent for application/pdf. When the pdf answer carries a critical entry, its
 * description is shown in an alert and nothing is started.
 */
package br.com.lannevio.declaracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ListDeclaracaoActivityTest {

	/**
	 * Prefix for the listar, pdf and arquivos routes, which are appended to it when serving and
	 * reading requests.
	 */
	private static final String DECLARACAO = "config.service.example/declaracao/";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void listaPorGrupoEAbreOPdf() throws Exception {
		Activity lista = abreLista();
		assertTrue(PeloDashboard.desenha(lista).containsAll(Arrays.asList("Imposto de Renda", "Declaração para o Imposto de Renda 2023",
				"Declaração para o Imposto de Renda 2022", "Quitação de débitos", "Declaração anual de quitação 2023")));
		// The list request must carry the user's login.
		assertEquals(LoginHelper.LOGIN, StandIn.received(DECLARACAO + "listar").get(0).get("login"));

		// A group's title opens nothing.
		LoginHelper.toca(lista.getWindow().getDecorView(), "Imposto de Renda");
		// A fixed wait, so any request the title tap had made would already be recorded before the
		// emptiness check.
		LoginHelper.aguarda(() -> false, 300);
		assertTrue(StandIn.received(DECLARACAO + "pdf").isEmpty());

		// The declaration: its address from the service, then the PDF, opened in a reader.
		LoginHelper.toca(lista.getWindow().getDecorView(), "Declaração para o Imposto de Renda 2023");
		// The file route being hit shows the app followed the address from the pdf answer; the pdf
		// request itself must name IR2023.
		assertTrue(LoginHelper.aguarda(() -> !StandIn.received(DECLARACAO + "arquivos/declaracao-ir-2023").isEmpty(), 15000));
		assertEquals("IR2023", StandIn.received(DECLARACAO + "pdf").get(0).get("id_declaracao"));
		// Peek first, because the reader Intent appears only after the download, then consume it
		// for the checks.
		assertTrue(LoginHelper.aguarda(() -> shadowOf(lista).peekNextStartedActivity() != null, 15000));
		Intent leitor = shadowOf(lista).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, leitor.getAction());
		assertEquals("application/pdf", leitor.getType());
	}

	@Test
	public void umaCriticaDoServicoNoPdfEAvisada() throws Exception {
		// An answer with status false and a critical description, which the app must show instead
		// of opening a reader.
		StandIn.answer(DECLARACAO + "pdf", "{\"status\": false, \"data\": [], \"critical\": [{\"descricao\": \"Declaração ainda não disponível.\"}]}");
		Activity lista = abreLista();
		LoginHelper.toca(lista.getWindow().getDecorView(), "Declaração anual de quitação 2023");
		assertTrue(PeloDashboard.mensagemDoAlerta().contains("Declaração ainda não disponível."));
		assertNull(shadowOf(lista).getNextStartedActivity());
	}

	private static Activity abreLista() throws Exception {
		Activity lista = Logado.abre(FuncionalidadeTP.DECLARACAO);
		assertEquals(ListDeclaracaoActivity.class, lista.getClass());
		// The list loads asynchronously, so the helper waits until the last item is drawn before
		// returning the screen.
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("Declaração anual de quitação 2023"), 20000));
		return lista;
	}
}
