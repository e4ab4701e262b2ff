package br.com.zalvelio.common.exception;

/**
 * Excecao de regra de negocio; a mensagem e exibida ao usuario.
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a checked exception, so every caller must catch or declare it.
	 */
	public BusinessException(String message) {
		super(message);
	}
}
