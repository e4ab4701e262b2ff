/*
 * Maps each e-mail body type to the MIME content type that EmailService sets on the body part.
 */
package br.com.zalvelio.common.mail;

public enum TipoCorpo {
	HTML("text/html"), TEXT("text/plain"), TEXT_UTF8("text/plain; charset=\"UTF-8\""), HTML_UTF8("text/html; charset=\"UTF-8\"");
	
	private String header;
	
	private TipoCorpo(String header) {
		this.header = header;
	}
	
	public String getHeader() {
		return header;
	}
}
