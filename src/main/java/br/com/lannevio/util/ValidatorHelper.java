package br.com.lannevio.util;

import java.util.regex.Pattern;

/**
 * Validacoes de texto dos formularios.
 */
public class ValidatorHelper {

	/**
	 * Requires an @ followed by a dot and a TLD of two or more letters, so "a@b" fails. Spaces are
	 * not allowed inside.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	/**
	 * E-mail no formato nome@dominio.tld, sem espacos nas pontas.
	 */
	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}
}
