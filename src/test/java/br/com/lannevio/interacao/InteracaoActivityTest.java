/*
 * Tests the survey message. Tapping PESQUISA in the inbox opens InteracaoActivity, which shows a
 * dialog with the question and an answer field. Sending the answer posts it to RESPOSTA, and the
 * app then shows a second dialog with the service's reply. The tests check the fields sent, the
 * stored RESPONDIDO state, when the send button is enabled, and how a refusal from the service is
 * shown. Each test builds on InboxActivityTest.inbox(), so it needs the inbox served with messages
 * 5001 and 5002.
 */
package br.com.lannevio.interacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.InboxST;
import br.com.lannevio.inbox.InboxActivityTest;
import br.com.lannevio.persistencia.dao.InboxDAO;
import br.com.lannevio.persistencia.DatabaseManager;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InteracaoActivityTest {

	private static final String RESPOSTA = "config.service.example/mensageria/resposta/push";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// A new app process: its database is this test's own (DatabaseManager keeps the first app's helper).
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
	}

	/** Taps the survey message in the inbox and waits for the question of the screen it opens. */
	private static AlertDialog pergunta(Activity inbox) throws Exception {
		PeloDashboard.tocaNaLinha(InboxActivityTest.lista(inbox), InboxActivityTest.PESQUISA);
		assertTrue(PeloDashboard.proxima(inbox) instanceof InteracaoActivity);
		// The dialog appears only after the activity has started, so the test polls for up to 5 s
		// instead of reading it at once.
		assertTrue(PeloDashboard.aguarda(() -> PeloDashboard.alerta() != null, 5000));
		return (AlertDialog) PeloDashboard.alerta();
	}

	/** Types the answer and taps send; waits for what the app shows after the service's reply. */
	private static AlertDialog responde(AlertDialog pergunta, String resposta) throws Exception {
		((EditText) pergunta.findViewById(R.id.edittext)).setText(resposta);
		pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The question dialog is itself the current alert until it is replaced, so the wait needs
		// a different dialog from the question, not just any dialog.
		assertTrue(PeloDashboard.aguarda(() -> PeloDashboard.alerta() != null && PeloDashboard.alerta() != pergunta, 20000));
		return (AlertDialog) PeloDashboard.alerta();
	}

	@Test
	public void mostraAPerguntaEEnviaAResposta() throws Exception {
		Activity inbox = InboxActivityTest.inbox().get();
		AlertDialog pergunta = pergunta(inbox);
		assertEquals(InboxActivityTest.PESQUISA, ((TextView) pergunta.findViewById(R.id.textview)).getText().toString());

		AlertDialog confirmacao = responde(pergunta, "Fui muito bem atendida, obrigada.");
		Map<String, String> enviado = StandIn.received(RESPOSTA).get(0);
		assertEquals("Fui muito bem atendida, obrigada.", enviado.get("resposta"));
		// Campaign "77" and message "5002" are the ids of the survey message in the served inbox;
		// the answer is tied to both.
		assertEquals("77", enviado.get("id_campanha"));
		assertEquals("5002", enviado.get("id_msg_envio"));
		assertTrue(PeloDashboard.textos(confirmacao.getWindow().getDecorView()).contains("Obrigado! Sua resposta foi enviada."));
		// The local copy moves to RESPONDIDO after the service accepts the answer.
		assertEquals(InboxST.RESPONDIDO, new InboxDAO(inbox).findByChaveExterna("5002").getInboxTO().getSituacaoAsInboxTP());

		// Answered, the message no longer opens the survey.
		PeloDashboard.tocaNaLinha(InboxActivityTest.lista(inbox), InboxActivityTest.PESQUISA);
		// A second tap shows the mensagem_respondida alert instead of opening the survey again.
		assertEquals(inbox.getString(R.string.mensagem_respondida), PeloDashboard.mensagemDoAlerta());
	}

	@Test
	public void semRespostaNaoDeixaEnviar() throws Exception {
		AlertDialog pergunta = pergunta(InboxActivityTest.inbox().get());
		Button enviar = pergunta.getButton(DialogInterface.BUTTON_POSITIVE);
		// The send button starts out disabled; text made only of spaces still counts as empty, and
		// any visible character enables the button.
		assertFalse(enviar.isEnabled());
		((EditText) pergunta.findViewById(R.id.edittext)).setText("   ");
		assertFalse(enviar.isEnabled());
		((EditText) pergunta.findViewById(R.id.edittext)).setText("Ótimo");
		assertTrue(enviar.isEnabled());
	}

	@Test
	public void respostaRecusadaMostraACriticaDoServico() throws Exception {
		// A reply with status false and a critical list; the description of the critical entry is
		// what the app is expected to show.
		StandIn.answer(RESPOSTA, "{\"status\": false, \"critical\": [{\"cod\": \"2\", \"descricao\": \"Esta pesquisa já foi respondida.\"}]}");
		Activity inbox = InboxActivityTest.inbox().get();
		AlertDialog critica = responde(pergunta(inbox), "Muito bom");
		assertEquals("Esta pesquisa já foi respondida.", PeloDashboard.mensagemDoAlerta().trim());
		// Code 2 (already answered) marks the message answered all the same.
		assertEquals(InboxST.RESPONDIDO, new InboxDAO(inbox).findByChaveExterna("5002").getInboxTO().getSituacaoAsInboxTP());
		// The alert with the service's message stays on screen after the refusal.
		assertTrue(critica.isShowing());
	}
}
