/*
 * Checks that getIntegerRandom returns exactly the requested number of decimal digits, and an
 * empty string for zero.
 */
package br.com.zalvelio.common.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomHelperTest {

	@Test
	public void geraSoDigitosNoTamanhoPedido() {
		assertTrue(RandomHelper.getIntegerRandom(12).matches("\\d{12}"));
		assertEquals("", RandomHelper.getIntegerRandom(0));
	}
}
