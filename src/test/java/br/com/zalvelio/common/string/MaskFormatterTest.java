/*
 * Pins MaskFormatter's rules. # takes a digit, and A takes letters and digits. Other characters
 * are inserted as literals, and a quote makes the next character literal. A short value ends the
 * output after its last character, null gives "", and a non-digit under # throws
 * IllegalArgumentException.
 */
package br.com.zalvelio.common.string;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MaskFormatterTest {

	@Test
	public void aplicaMascaraInserindoLiterais() {
		assertEquals("0 123 456789012345 6", new MaskFormatter("# ### ############ #").valueToString("01234567890123456"));
		assertEquals("AB12.34", new MaskFormatter("0000.00".replace("0", "A")).valueToString("AB1234"));
		assertEquals("12-3", new MaskFormatter("##-##").valueToString("123"));
		assertEquals("#12", new MaskFormatter("'###").valueToString("12"));
		assertEquals("", new MaskFormatter("##").valueToString(null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void recusaCaractereForaDaMascara() {
		new MaskFormatter("###").valueToString("1a2");
	}
}
