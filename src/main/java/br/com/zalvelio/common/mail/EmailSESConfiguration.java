package br.com.zalvelio.common.mail;

/**
 * Configuracao SMTP do Amazon SES, cujas credenciais SMTP sao proprias e diferentes das do
 * remetente.
 */
public class EmailSESConfiguration extends EmailConfiguration {

	private String user;

	private String password;

	/**
	 * These SMTP login values are kept apart from the EmailUser that supplies the sender address.
	 */
	public EmailSESConfiguration(String host, int port, String user, String password) {
		super(host, port);
		this.user = user;
		this.password = password;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
