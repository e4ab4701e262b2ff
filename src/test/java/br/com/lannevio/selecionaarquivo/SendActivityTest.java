/*
 * Drives the expense form's receipt field through the attachment screen with Robolectric and
 * checks the upload that a chosen file starts. Each test logs in and opens the form with
 * abreFormulario, clicks the receipt layout and picks a file through Anexo. It then reads what
 * StandIn recorded, or the alert and the list the screen shows. The first test follows the file to
 * storage and back to the form. The other two make the credentials answer empty or make the file
 * read fail, and expect the upload-failure alert and an emptied list.
 */
package br.com.lannevio.selecionaarquivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lannevio.Anexo;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.reembolsocms.inclusao.IncluirDespesaActivity;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.List;

import webservices.StandIn;

/** File upload from a form's attachments (here the reimbursement expense's receipts) to the object store. */
@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {

	/**
	 * Key prefix of uploads in the temporary bucket. A picked file is looked up at this prefix
	 * plus the name its getNomeEnviado returns.
	 */
	private static final String BUCKET = "127.0.0.1/ms-temporario/";
	private static final String RECIBO = "%PDF-1.4 Recibo de consulta - Dra. Helena Moura - R$ 450,00";

	/**
	 * Runs before each test: StandIn is started and then reset, the process state is renewed, and
	 * Anexo's storage configuration is set before any file is picked.
	 */
	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
		Anexo.configuraAws();
	}

	@Test
	public void oArquivoEscolhidoSobeAoArmazenamentoEVoltaAoFormulario() throws Exception {
		Activity formulario = abreFormulario();
		formulario.findViewById(R.id.layout_comprovante).performClick();
		Activity anexos = Anexo.tela(formulario);
		Anexo.escolhe(anexos, "recibo-consulta.pdf", RECIBO);
		ListView lista = anexos.findViewById(android.R.id.list);
		assertTrue(PeloDashboard.textos(anexos).contains("recibo-consulta.pdf"));
		// Item 0 is the only file picked. Its sent name is what the bucket key and the returned
		// list are later compared against.
		ArquivoTO arquivo = (ArquivoTO) lista.getAdapter().getItem(0);
		assertTrue(arquivo.getNomeEnviado().endsWith(".pdf"));
		// The identity service's credentials, then the file under a new name in the bucket.
		assertTrue(LoginHelper.aguarda(() -> !StandIn.received(BUCKET + arquivo.getNomeEnviado()).isEmpty(), 30000));
		// The request recorded under the bare host prefix is the credentials one; its first body
		// must carry the identity string asserted here.
		assertTrue(StandIn.received("127.0.0.1/").get(0).get(StandIn.BODY).contains("us-east-1:00000000-0000-0000-0000-000000000000"));
		// The upload body must contain the receipt text itself, so the content read from the
		// chosen file reached storage.
		assertTrue(StandIn.received(BUCKET + arquivo.getNomeEnviado()).get(0).get(StandIn.BODY).contains(RECIBO));

		// Closing the attachment screen hands its result intent back to the form. The list under
		// RETORNO_PARAM and the form's counter text are read only after this.
		Anexo.conclui(formulario, anexos);
		@SuppressWarnings("unchecked")
		List<ArquivoTO> devolvidos = (List<ArquivoTO>) shadowOf(anexos).getResultIntent().getSerializableExtra(SendActivity.RETORNO_PARAM);
		assertEquals(arquivo.getNomeEnviado(), devolvidos.get(0).getNomeEnviado());
		assertEquals("1 arquivo selecionado", ((TextView) formulario.findViewById(R.id.textview_comprovante)).getText().toString());
	}

	@Test
	public void semCredenciaisOEnvioFalhaAvisaETiraOArquivo() throws Exception {
		// Answering the credentials POST with null leaves the upload without credentials, so the
		// screen must alert and drop the file it had listed.
		StandIn.answer("POST 127.0.0.1/", null);
		Activity formulario = abreFormulario();
		formulario.findViewById(R.id.layout_comprovante).performClick();
		Activity anexos = Anexo.tela(formulario);
		Anexo.escolhe(anexos, "recibo-consulta.pdf", RECIBO);
		assertEquals(anexos.getString(R.string.upload_fail), PeloDashboard.mensagemDoAlerta());
		assertEquals(0, ((ListView) anexos.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void umaLeituraQueFalhaNoMeioAvisaENaoSobeOPedaco() throws Exception {
		Activity formulario = abreFormulario();
		formulario.findViewById(R.id.layout_comprovante).performClick();
		Activity anexos = Anexo.tela(formulario);
		Uri uri = Uri.parse("content://br.com.lannevio.teste/recibo-consulta.pdf");
		// The registered stream returns the receipt bytes normally but throws where it would
		// report end of stream, so the read fails only after the content has been read.
		shadowOf(anexos.getContentResolver()).registerInputStream(uri, new FilterInputStream(new ByteArrayInputStream(RECIBO.getBytes())) {
			@Override
			public int read(byte[] buffer, int inicio, int tamanho) throws IOException {
				int lidos = super.read(buffer, inicio, tamanho);
				// -1 marks end of stream; turning it into an IOException makes the failure come
				// partway through the read rather than before it.
				if (lidos == -1) {
					throw new IOException("No space left on device");
				}
				return lidos;
			}
		});
		// Picks the URI whose failing stream was registered above.
		Anexo.escolhe(anexos, uri);
		assertEquals(anexos.getString(R.string.upload_fail), PeloDashboard.mensagemDoAlerta());
		assertEquals(0, ((ListView) anexos.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	/** The expense form of a reimbursement request, the user logged in. */
	private static Activity abreFormulario() throws Exception {
		// Logs in first, because the form is built straight with Robolectric rather than reached
		// through the dashboard.
		LoginHelper.entra();
		return Robolectric.buildActivity(IncluirDespesaActivity.class).setup().get();
	}
}
