package br.com.zalvelio.common.ftp;

import org.apache.commons.net.ftp.FTP;

/**
 * Endereco do servidor FTP; a porta padrao e a 21.
 */
public class FTPConfiguration {

	private String host;

	private int port = FTP.DEFAULT_PORT;

	public FTPConfiguration(String host) {
		this.host = host;
	}

	public FTPConfiguration(String host, int port) {
		// The host constructor runs first, then the default port is replaced. No setter changes
		// either value afterwards.
		this(host);
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
