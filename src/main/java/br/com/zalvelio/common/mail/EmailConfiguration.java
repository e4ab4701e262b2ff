package br.com.zalvelio.common.mail;

/**
 * Configuracao do servidor SMTP. A porta padrao e 25 e a autenticacao e exigida por padrao; as
 * opcoes de TLS e de socket factory so sao enviadas quando preenchidas.
 */
public class EmailConfiguration {

	private String host;

	private int port = 25;

	/**
	 * Authentication stays on unless setNeedAuth(false) is called.
	 */
	private boolean needAuth = true;

	/**
	 * The field is boxed so null means unset and the option is left out, which differs from an
	 * explicit false.
	 */
	private Boolean startSslEnabled;

	private String socketFactoryClass;

	private Boolean socketFactoryFallback;

	public EmailConfiguration(String host) {
		this.host = host;
	}

	public EmailConfiguration(String host, int port) {
		// This chains to set the host, then overrides the default port.
		this(host);
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public boolean isNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public Boolean getStartSslEnabled() {
		return startSslEnabled;
	}

	public void setStartSslEnabled(Boolean startSslEnabled) {
		this.startSslEnabled = startSslEnabled;
	}

	public String getSocketFactoryClass() {
		return socketFactoryClass;
	}

	public void setSocketFactoryClass(String socketFactoryClass) {
		this.socketFactoryClass = socketFactoryClass;
	}

	public Boolean getSocketFactoryFallback() {
		return socketFactoryFallback;
	}

	public void setSocketFactoryFallback(Boolean socketFactoryFallback) {
		this.socketFactoryFallback = socketFactoryFallback;
	}
}
