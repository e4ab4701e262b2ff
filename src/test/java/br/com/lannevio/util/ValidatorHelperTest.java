/*
 * Checks ValidatorHelper.isValidEmail. An address with surrounding spaces passes. Text without @,
 * with nothing after @, with a domain lacking a dot, with a space inside, or null fails.
 */
package br.com.lannevio.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorHelperTest {

	@Test
	public void emails() {
		assertTrue(ValidatorHelper.isValidEmail("maria.silva@exemplo.com.br"));
		assertTrue(ValidatorHelper.isValidEmail(" joao+plano@saude.org "));
		assertFalse(ValidatorHelper.isValidEmail("maria.silva"));
		assertFalse(ValidatorHelper.isValidEmail("maria@"));
		assertFalse(ValidatorHelper.isValidEmail("maria@exemplo"));
		assertFalse(ValidatorHelper.isValidEmail("ma ria@exemplo.com"));
		assertFalse(ValidatorHelper.isValidEmail(null));
	}
}
