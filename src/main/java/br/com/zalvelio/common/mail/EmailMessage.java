/*
 * Holds the body, subject, body type, TO, CC and BCC recipient arrays and attachments of one
 * e-mail, which EmailService reads to build a MIME message. Recipient arrays stay null until set
 * and are skipped when null. tipoCorpo must be non-null before sending, because its header becomes
 * the body part's content type.
 */
package br.com.zalvelio.common.mail;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;

public class EmailMessage {

	private String corpo;
	
	private String assunto;
	
	private TipoCorpo tipoCorpo;
	
	private String[] destinatarios;
	
	private String[] destinatariosOcultos;
	
	private String[] destinatariosCopias;
	
	/**
	 * Starts empty rather than null; EmailService also skips a null list set later.
	 */
	private List<EmailMessageAttachment> attachmentList = new ArrayList<EmailMessageAttachment>();
	
	public EmailMessage() {
	}
	
	/**
	 * Each body-and-subject constructor starts as TEXT, and only the four-argument one replaces
	 * it.
	 */
	public EmailMessage(String corpo, String assunto) {
		this.corpo = corpo;
		this.assunto = assunto;
		this.tipoCorpo = TipoCorpo.TEXT;
	}

	public EmailMessage(String corpo, String assunto, String[] destinatarios) {
		this(corpo, assunto);
		this.destinatarios = destinatarios;
		this.tipoCorpo = TipoCorpo.TEXT;
	}
	
	public EmailMessage(String corpo, String assunto, String destinatario) {
		this(corpo, assunto);
		this.destinatarios = new String[]{destinatario};
		this.tipoCorpo = TipoCorpo.TEXT;
	}
	
	public EmailMessage(String corpo, String assunto, TipoCorpo tipoCorpo, String[] destinatarios) {
		this(corpo, assunto, destinatarios);
		this.tipoCorpo = tipoCorpo;
	}
	
	/**
	 * TO and CC fill their own arrays, and any other type, including null, replaces the BCC array.
	 * Each call replaces the previous array instead of appending to it.
	 */
	public void setDestinatario(Message.RecipientType tipoEmail, String[] emails) {
		if (tipoEmail==Message.RecipientType.TO) {
			this.destinatarios = emails;
		} else if(tipoEmail==Message.RecipientType.CC) {
			this.destinatariosCopias = emails;
		} else{
			this.destinatariosOcultos = emails;
		}
	}
	
	public String getCorpo() {
		return corpo;
	}

	public void setCorpo(String corpo) {
		this.corpo = corpo;
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public TipoCorpo getTipoCorpo() {
		return tipoCorpo;
	}

	public void setTipoCorpo(TipoCorpo tipoCorpo) {
		this.tipoCorpo = tipoCorpo;
	}

	public String[] getDestinatarios() {
		return destinatarios;
	}

	public String[] getDestinatariosOcultos() {
		return destinatariosOcultos;
	}

	public String[] getDestinatariosCopias() {
		return destinatariosCopias;
	}

	public List<EmailMessageAttachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<EmailMessageAttachment> attachmentList) {
		this.attachmentList = attachmentList;
	}
}
