package br.com.zalvelio.common.mail;

import java.io.InputStream;

/**
 * Anexo do e-mail: nome do arquivo, tipo de conteudo (MIME) e o conteudo, lido todo ao montar a
 * mensagem.
 */
public class EmailMessageAttachment {

	private String nome;

	private String contextType;

	/**
	 * A stream can be read only once, so each message built needs its own attachment with a fresh
	 * stream.
	 */
	private InputStream inputStream;

	public EmailMessageAttachment(String nome, String contextType, InputStream inputStream) {
		this.nome = nome;
		this.contextType = contextType;
		this.inputStream = inputStream;
	}

	public String getNome() {
		return nome;
	}

	public String getContextType() {
		return contextType;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
}
