/*
 * Exercises magazines and manuals: the list opened from the dashboard, a title's detail and cover,
 * downloading the PDF through DownloadingRevistaService, and opening it in an external viewer. The
 * screen only starts the service; the test then runs it through Robolectric.buildService and
 * checks the screen status and the saved file. A failed download must warn and store nothing under
 * code 101, and a copy stored with file version 1 must prompt for an update when opened. Each
 * press of the main button is followed by concede, because the screen asks for a permission first.
 */
package br.com.lannevio.revista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import br.com.lannevio.Constantes;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.Permissao;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.dao.RevistaDAO;
import br.com.lannevio.persistencia.po.RevistaPO;
import br.com.lannevio.revista.detalhe.RevistaDetalheActivity;
import br.com.lannevio.revista.detalhe.VerCapaActivity;
import br.com.lannevio.to.RevistaTO;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ListRevistaActivityTest {

	private static final String MANUAL = "config.service.example/arquivos/revistas/manual-beneficiario.pdf";
	private static final String CAPA = "config.service.example/arquivos/revistas/manual-beneficiario.png";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void baixaUmManualDaListaEAbreOPdf() throws Exception {
		Activity lista = abreLista();
		List<String> textos = PeloDashboard.desenha(lista);
		// Before any download the Manuais section counts 2 titles, and the item shows its size in
		// the download label.
		assertTrue(textos.toString(), textos.contains("Manuais (2)"));
		assertTrue(textos.contains("Download (1,2 MB)"));

		Activity detalhe = abreDetalhe(lista, "Manual do Beneficiário 2024");
		textos = PeloDashboard.desenha(detalhe);
		assertTrue(textos.toString(), textos.contains("Tamanho: 1,2 MB"));
		assertTrue(textos.contains("01/03/2024"));
		assertTrue(textos.contains("Manuais"));
		assertEquals(detalhe.getString(R.string.disponivel_para_download), texto(detalhe, R.id.status_revista));

		// The cover, full size.
		detalhe.findViewById(R.id.capa_revista_image).performClick();
		Activity capa = PeloDashboard.proxima(detalhe);
		assertEquals(VerCapaActivity.class, capa.getClass());
		// Opening the full-size cover must fetch the PNG from the service.
		assertTrue(PeloDashboard.aguarda(() -> !StandIn.received(CAPA).isEmpty(), 10000));

		detalhe.findViewById(R.id.botao1).performClick();
		concede(detalhe);
		// The screen started the download service; the system runs it.
		Intent servico = shadowOf(detalhe.getApplication()).getNextStartedService();
		assertEquals(DownloadingRevistaService.class.getName(), servico.getComponent().getClassName());
		// The intent of the started service is replayed in a service built by Robolectric, with
		// flags 0 and start id 1.
		Robolectric.buildService(DownloadingRevistaService.class, servico).create().startCommand(0, 1);
		assertTrue(PeloDashboard.aguarda(() -> detalhe.getString(R.string.salvo_no_dispositivo).equals(texto(detalhe, R.id.status_revista)), 10000));
		// Exactly one request for the PDF, and a saved file that begins with the PDF header, show
		// that the served bytes were written to the downloads directory.
		assertEquals(1, StandIn.received(MANUAL).size());
		File arquivo = new File(Constantes.getDirLocalDownloadRevistas(detalhe) + "manual-beneficiario.pdf");
		assertTrue(new String(Files.readAllBytes(arquivo.toPath())).startsWith("%PDF-1.4"));

		// The downloaded tab lists it; the available one marks it downloaded.
		PeloDashboard.aguarda(() -> false, 500);
		textos = PeloDashboard.desenha(lista);
		assertTrue(textos.toString(), textos.contains("Manuais (1)"));
		assertTrue(textos.contains(lista.getString(R.string.baixado)));

		// Once stored, the main button reads abrir and starts an ACTION_VIEW intent of type
		// application/pdf on the local file.
		assertEquals(detalhe.getString(R.string.abrir), texto(detalhe, R.id.botao1));
		detalhe.findViewById(R.id.botao1).performClick();
		concede(detalhe);
		Intent leitor = shadowOf(detalhe).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, leitor.getAction());
		assertEquals("application/pdf", leitor.getType());
		assertTrue(leitor.getDataString().endsWith("manual-beneficiario.pdf"));
	}

	@Test
	public void umDownloadQueFalhaAvisaEDeixaDisponivel() throws Exception {
		// A null answer for the PDF makes the download fail.
		StandIn.answer(MANUAL, null);
		Activity detalhe = abreDetalhe(abreLista(), "Manual do Beneficiário 2024");
		detalhe.findViewById(R.id.botao1).performClick();
		concede(detalhe);
		Robolectric.buildService(DownloadingRevistaService.class, shadowOf(detalhe.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		assertTrue(PeloDashboard.aguarda(() -> "Erro ao realizar download".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(detalhe.getString(R.string.disponivel_para_download), texto(detalhe, R.id.status_revista));
		// The failed manual, code 101, must not be stored through RevistaDAO.
		assertNull(new RevistaDAO(detalhe).findByCodigo("101"));
	}

	@Test
	public void umaCopiaDeVersaoAnteriorPedeAtualizacaoAoAbrir() throws Exception {
		// A stored record with file version 1 and a local path, so the screen treats this title as
		// already saved.
		RevistaTO antiga = new RevistaTO();
		antiga.setCdRevista("102");
		antiga.setTitulo("Guia de Reembolso");
		antiga.setIdTipo("1");
		antiga.setDescricaoTipo("Manuais");
		antiga.setArquivoVersao(1);
		antiga.setLinkArquivoLocal(Constantes.getDirLocalDownloadRevistas(RuntimeEnvironment.getApplication()) + "guia-reembolso.pdf");
		new RevistaDAO(RuntimeEnvironment.getApplication()).create(new RevistaPO(antiga));

		Activity detalhe = abreDetalhe(abreLista(), "Guia de Reembolso");
		assertEquals(detalhe.getString(R.string.salvo_no_dispositivo), texto(detalhe, R.id.status_revista));
		detalhe.findViewById(R.id.botao1).performClick();
		concede(detalhe);
		// Opening this stored copy must show atualizacao_revista_disponivel_message in an alert.
		assertEquals(detalhe.getString(R.string.atualizacao_revista_disponivel_message), PeloDashboard.mensagemDoAlerta());
	}

	private static Activity abreLista() throws Exception {
		Activity lista = PeloDashboard.abre(FuncionalidadeTP.REVISTAS_E_MANUAIS);
		// The list is ready once the magazine section header with its count has been drawn.
		assertTrue(PeloDashboard.aguarda(() -> PeloDashboard.desenha(lista).contains("Revista Viver Bem (1)"), 10000));
		return lista;
	}

	private static Activity abreDetalhe(Activity lista, String titulo) throws Exception {
		PeloDashboard.desenha(lista);
		PeloDashboard.toca(lista, titulo);
		Activity detalhe = PeloDashboard.proxima(lista);
		assertEquals(RevistaDetalheActivity.class, detalhe.getClass());
		assertEquals(titulo, texto(detalhe, R.id.titulo_revista));
		return detalhe;
	}

	/** The user allows the storage permission the screen asked for. */
	private static void concede(Activity tela) throws Exception {
		// Grants the first permission of the screen's last request, whichever it was.
		Permissao.responde(tela, shadowOf(tela).getLastRequestedPermission().requestedPermissions[0], true);
	}

	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}
}
