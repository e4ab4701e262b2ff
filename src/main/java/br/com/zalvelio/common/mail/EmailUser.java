package br.com.zalvelio.common.mail;

import java.io.UnsupportedEncodingException;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.internet.InternetAddress;

/**
 * Remetente do e-mail; tambem autentica a sessao SMTP com o proprio e-mail e senha.
 */
public class EmailUser extends Authenticator {

	private String email;

	private String senha;

	private String nome;

	public EmailUser(String email, String senha, String nome) {
		this.email = email;
		this.senha = senha;
		this.nome = nome;
	}

	/**
	 * Endereco do remetente com o nome, por exemplo "Nome <email@dominio>"; sem nome, so o e-mail.
	 */
	public String getFrom() {
		if (nome == null) {
			return email;
		}
		try {
			// UTF-8 lets a non-ASCII name be encoded in the header. On failure the bare address is
			// used.
			return new InternetAddress(email, nome, "UTF-8").toString();
		} catch (UnsupportedEncodingException e) {
			return email;
		}
	}

	/**
	 * The mail session calls this when it needs credentials. The email address is the login name.
	 */
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(email, senha);
	}
}
