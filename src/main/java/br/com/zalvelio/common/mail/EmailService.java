/*
 * Sends an EmailMessage over SMTP through JavaMail. Both send paths copy the host, auth flag, port
 * and the optional STARTTLS and socket-factory settings into a Properties object. They then open a
 * Session that uses EmailUser as its authenticator and hand it to buildMessage, which sets the
 * sender, recipients, a multipart body and attachments. enviarEmail relies on Transport.send,
 * while enviarEmailSES connects a Transport itself with the configuration's own user and password.
 */
package br.com.zalvelio.common.mail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Provider;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class EmailService {

	public static void enviarEmail(EmailUser emailUser, EmailMessage emailMessage, EmailConfiguration emailConfiguration) throws Exception {
		enviarEmail(emailUser, emailMessage, emailConfiguration, null);
	}
	
	/**
	 * A caller-supplied Properties object is modified in place, so its smtp keys are overwritten
	 * by the configuration values; a null one is replaced by a fresh instance.
	 */
	public static void enviarEmail(EmailUser emailUser, EmailMessage emailMessage, EmailConfiguration emailConfiguration, Properties propriedadesExtras) throws Exception {
		if (propriedadesExtras==null) {
			propriedadesExtras = new Properties();
		}
		propriedadesExtras.setProperty("mail.smtp.host", emailConfiguration.getHost());
		propriedadesExtras.setProperty("mail.smtp.auth", String.valueOf(emailConfiguration.isNeedAuth()));
		propriedadesExtras.setProperty("mail.smtp.port", String.valueOf(emailConfiguration.getPort()));
		// The three optional keys are written only when the configuration value is non-null, which
		// leaves JavaMail's defaults in place otherwise.
		if (emailConfiguration.getStartSslEnabled()!=null) {
			propriedadesExtras.setProperty("mail.smtp.starttls.enable", emailConfiguration.getStartSslEnabled().toString());	
		}		
		if (emailConfiguration.getSocketFactoryClass()!=null) {
			propriedadesExtras.setProperty("mail.smtp.socketFactory.class", emailConfiguration.getSocketFactoryClass());	
		}
		if (emailConfiguration.getSocketFactoryFallback()!=null) {
			propriedadesExtras.setProperty("mail.smtp.socketFactory.fallback", emailConfiguration.getSocketFactoryFallback().toString());	
		}
		Session defaultInstance = Session.getInstance(propriedadesExtras, emailUser);
		Message message = buildMessage(emailUser, emailMessage, emailConfiguration, propriedadesExtras, defaultInstance);
		Transport.send(message);
	}
	
	/**
	 * EmailSESConfiguration is passed where buildMessage expects an EmailConfiguration, so it must
	 * be a subtype of it. A failure in connect or sendMessage is printed and not rethrown, so the
	 * caller sees no exception for a failed send. The transport is closed either way.
	 */
	public static void enviarEmailSES(EmailUser emailUser, EmailMessage emailMessage, EmailSESConfiguration emailConfiguration, Properties propriedadesExtras) throws Exception {
		if (propriedadesExtras==null) {
			propriedadesExtras = new Properties();
		}
		propriedadesExtras.setProperty("mail.smtp.host", emailConfiguration.getHost());
		propriedadesExtras.setProperty("mail.smtp.auth", String.valueOf(emailConfiguration.isNeedAuth()));
		propriedadesExtras.setProperty("mail.smtp.port", String.valueOf(emailConfiguration.getPort()));
		if (emailConfiguration.getStartSslEnabled()!=null) {
			propriedadesExtras.setProperty("mail.smtp.starttls.enable", emailConfiguration.getStartSslEnabled().toString());	
		}		
		if (emailConfiguration.getSocketFactoryClass()!=null) {
			propriedadesExtras.setProperty("mail.smtp.socketFactory.class", emailConfiguration.getSocketFactoryClass());
		}
		if (emailConfiguration.getSocketFactoryFallback()!=null) {
			propriedadesExtras.setProperty("mail.smtp.socketFactory.fallback", emailConfiguration.getSocketFactoryFallback().toString());	
		}
		System.out.println(propriedadesExtras);		
		Session defaultInstance = Session.getInstance(propriedadesExtras,emailUser);
		Message message = buildMessage(emailUser, emailMessage, emailConfiguration, propriedadesExtras, defaultInstance);
		Transport t = defaultInstance.getTransport();
		try {
			t.connect(emailConfiguration.getHost(), emailConfiguration.getUser(), emailConfiguration.getPassword());
			t.sendMessage(message, message.getAllRecipients());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			t.close();
		}
	}

	private static Message buildMessage(EmailUser emailUser, EmailMessage emailMessage, EmailConfiguration emailConfiguration,
			Properties propriedadesExtras, Session defaultInstance) throws Exception {
		// Registers the SMTP transport class under the "smtp" protocol name for this session
		// before the message is created.
		defaultInstance.addProvider(new Provider(Provider.Type.TRANSPORT, 
				"smtp", "com.sun.mail.smtp.SMTPTransport", 
				"Sun Microsystems", "Inc.,1.4.4"));
		Message message = new MimeMessage(defaultInstance);
		message.setFrom(new InternetAddress(emailUser.getFrom()));
		message.setSubject(emailMessage.getAssunto());
		if (emailMessage.getDestinatarios()!=null) {		
			addDestinatario(message, Message.RecipientType.TO, emailMessage.getDestinatarios());
		}
		if (emailMessage.getDestinatariosCopias()!=null) {
			addDestinatario(message, Message.RecipientType.CC, emailMessage.getDestinatariosCopias());
		}
		if (emailMessage.getDestinatariosOcultos()!=null) {
			addDestinatario(message, Message.RecipientType.BCC, emailMessage.getDestinatariosOcultos());
		}
		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart corpo = new MimeBodyPart();
		// The body is always the first part, and its content type comes from TipoCorpo; for
		// example, HTML_UTF8 gives text/html with a UTF-8 charset.
		corpo.setContent(emailMessage.getCorpo(), emailMessage.getTipoCorpo().getHeader());
		multipart.addBodyPart(corpo);
		message.setContent(multipart);		
		if (emailMessage.getAttachmentList()!=null) {
			for (EmailMessageAttachment attachment : emailMessage.getAttachmentList()) {
				MimeBodyPart anexo = new MimeBodyPart();
				// Each attachment stream is read fully into memory here and tagged with the stored
				// content type.
				ByteArrayDataSource src = new ByteArrayDataSource(attachment.getInputStream(), attachment.getContextType());				
				anexo.setDataHandler(new DataHandler(src));
				anexo.setFileName(attachment.getNome());
				multipart.addBodyPart(anexo);
			}
		}
		message.setSentDate(new Date());
		message.setContent(multipart);
		// saveChanges updates headers such as Content-Type and Message-ID to match the final
		// content.
		message.saveChanges();
		return message;
	}

	private static void addDestinatario(Message message,
			Message.RecipientType tipoDestinatario,
			String[] destinatarios) throws AddressException,
			MessagingException {
		// A single address uses addRecipient, while two or more are converted first and added in
		// one call. Any address that InternetAddress cannot parse throws AddressException and
		// stops the build.
		if (destinatarios.length==1) {
			message.addRecipient(tipoDestinatario, new InternetAddress(destinatarios[0]));
		} else{				
			List<InternetAddress> lista = new ArrayList<InternetAddress>();
			for (String destinatario : destinatarios) {
				lista.add(new InternetAddress(destinatario));
			}
			message.addRecipients(tipoDestinatario, lista.toArray(new InternetAddress[0]));
		}			
	}

}
