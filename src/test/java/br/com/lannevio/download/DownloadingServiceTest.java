/*
 * Robolectric test of the reimbursement statement's document list and DownloadingService. The
 * screen is reached through ReembolsoExtratoActivityTest's navigation from statement to detail to
 * documents. The first tap only starts the service, which the test then runs itself. It waits
 * until the row offers R.string.abrir, then checks that the file was written and that a second tap
 * opens it in a chooser. With no active network, the tap shows the offline toast and starts no
 * service.
 */
package br.com.lannevio.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import br.com.lannevio.Constantes;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.reembolsoextrato.ReembolsoExtratoActivityTest;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import webservices.StandIn;

/** A document of the reimbursement statement, downloaded by DownloadingService with its progress, then opened. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingServiceTest {

	/**
	 * StandIn route of the receipt file, counted to prove it was downloaded exactly once.
	 */
	private static final String RECIBO = "config.service.example/arquivos/reembolso/recibo-4471.pdf";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void baixaODocumentoMostrandoOProgressoEAbre() throws Exception {
		Activity documentos = abreDocumentos();
		assertTrue(PeloDashboard.desenha(documentos).containsAll(java.util.Arrays.asList("recibo-4471.pdf", "pedido-medico.pdf")));
		LoginHelper.toca(documentos.getWindow().getDecorView(), "recibo-4471.pdf");
		// The screen started the download service; the system runs it.
		Intent servico = shadowOf(documentos.getApplication()).getNextStartedService();
		assertEquals(DownloadingService.class.getName(), servico.getComponent().getClassName());
		// Builds the service with the captured Intent and calls onStartCommand with flags 0 and
		// start id 1, as the system would.
		Robolectric.buildService(DownloadingService.class, servico).create().startCommand(0, 1);
		// The row's text switching to R.string.abrir marks the download as finished.
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(documentos).contains(documentos.getString(R.string.abrir)), 15000));
		assertEquals(1, StandIn.received(RECIBO).size());
		// The file name is appended directly to the directory string, so that string is expected
		// to end with a separator.
		File arquivo = new File(Constantes.getDirLocalDownloadAnexoReembolso(documentos) + "recibo-4471.pdf");
		// The saved bytes must begin with the PDF header, showing the served content was written
		// as-is.
		assertTrue(new String(Files.readAllBytes(arquivo.toPath())).startsWith("%PDF-1.4"));

		// Tapping the row again after download opens the file: a chooser wrapping ACTION_VIEW of
		// application/pdf whose data ends with the file name.
		LoginHelper.toca(documentos.getWindow().getDecorView(), "recibo-4471.pdf");
		Intent escolha = shadowOf(documentos).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
		Intent leitor = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, leitor.getAction());
		assertEquals("application/pdf", leitor.getType());
		assertTrue(leitor.getDataString().endsWith("recibo-4471.pdf"));
	}

	@Test
	public void semConexaoAvisaENaoBaixa() throws Exception {
		Activity documentos = abreDocumentos();
		ConnectivityManager conexao = documentos.getSystemService(ConnectivityManager.class);
		// A null active network makes the device look offline before the tap.
		shadowOf(conexao).setActiveNetworkInfo(null);
		LoginHelper.toca(documentos.getWindow().getDecorView(), "recibo-4471.pdf");
		assertEquals(documentos.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
		// No service Intent was started, so nothing was downloaded.
		assertNull(shadowOf(documentos.getApplication()).getNextStartedService());
	}

	private static Activity abreDocumentos() throws Exception {
		Activity lista = ReembolsoExtratoActivityTest.abreExtrato();
		return ReembolsoExtratoActivityTest.abreDocumentos(ReembolsoExtratoActivityTest.abreDetalhe(lista));
	}
}
