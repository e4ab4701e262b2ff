/*
 * Sends a message with two To addresses, one Cc and a CSV attachment through EmailService. The
 * server is an in-process GreenMail SMTP server on a dynamic loopback port, and EmailService logs
 * in as a user registered there. The test then inspects the message that arrived. Each test gets
 * its own server, started in iniciar and stopped in parar.
 */
package br.com.zalvelio.common.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class EmailServiceTest {

	private GreenMail greenMail;

	@Before
	public void iniciar() {
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.start();
		// Registering the sender lets GreenMail accept the SMTP login with that address and
		// password.
		greenMail.setUser("remetente@teste.local", "remetente@teste.local", "senha");
	}

	@After
	public void parar() {
		greenMail.stop();
	}

	@Test
	public void enviaEmailComAnexoAutenticado() throws Exception {
		EmailMessage mensagem = new EmailMessage("Olá, segue o anexo.", "Relatório", TipoCorpo.TEXT_UTF8, new String[] { "a@teste.local", "b@teste.local" });
		mensagem.setDestinatario(Message.RecipientType.CC, new String[] { "c@teste.local" });
		mensagem.getAttachmentList().add(new EmailMessageAttachment("dados.csv", "text/csv", new ByteArrayInputStream("1;2;3".getBytes(StandardCharsets.UTF_8))));

		EmailService.enviarEmail(new EmailUser("remetente@teste.local", "senha", "Remetente Teste"), mensagem,
				new EmailConfiguration("127.0.0.1", greenMail.getSmtp().getPort()));

		// Three deliveries are expected, one per recipient (two To and one Cc). Waiting up to 5
		// seconds allows for delivery that does not finish inside the send call.
		assertTrue(greenMail.waitForIncomingEmail(5000, 3));
		MimeMessage recebida = greenMail.getReceivedMessagesForDomain("a@teste.local")[0];
		assertEquals("Relatório", recebida.getSubject());
		// The display name given to EmailUser becomes the personal name in the From header.
		assertEquals("Remetente Teste <remetente@teste.local>", recebida.getFrom()[0].toString());
		assertEquals(2, recebida.getRecipients(Message.RecipientType.TO).length);
		// With an attachment the message arrives as multipart: the text body is the first part and
		// the CSV is the second.
		MimeMultipart partes = (MimeMultipart) recebida.getContent();
		assertEquals(2, partes.getCount());
		assertEquals("Olá, segue o anexo.", partes.getBodyPart(0).getContent());
		assertEquals("dados.csv", partes.getBodyPart(1).getFileName());
		assertEquals("1;2;3", GreenMailUtil.getBody(partes.getBodyPart(1)));
	}
}
