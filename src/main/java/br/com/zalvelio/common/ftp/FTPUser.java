/*
 * Holds an FTP user name and password, set once in the constructor and only read afterwards.
 */
package br.com.zalvelio.common.ftp;

/**
 * Credenciais de acesso ao servidor FTP.
 */
public class FTPUser {

	private String user;

	private String password;

	public FTPUser(String user, String password) {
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
