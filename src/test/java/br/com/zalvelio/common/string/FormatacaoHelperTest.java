/*
 * Pins the fixed-width formatting of FormatacaoHelper. Text is left-aligned, padded with spaces or
 * cut to the width, and numbers are right-aligned with zeros. A null fills the whole width, and a
 * width smaller than the decimal scale is rejected.
 */
package br.com.zalvelio.common.string;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class FormatacaoHelperTest {

	@Test
	public void textoAlinhadoAEsquerdaComEspacos() {
		assertEquals("ab  ", FormatacaoHelper.formatText("ab", 4));
		assertEquals("abcd", FormatacaoHelper.formatText("abcdef", 4));
		assertEquals("    ", FormatacaoHelper.formatText((String) null, 4));
		assertEquals("***", FormatacaoHelper.fillerText('*', 3));
	}

	@Test
	public void numeroAlinhadoADireitaComZeros() {
		assertEquals("05", FormatacaoHelper.formatNumber(5, 2));
		assertEquals("000", FormatacaoHelper.formatNumber((Number) null, 3));
		// At scale 2, 12.345 gives the digits 1234, cut rather than rounded to 1235, then
		// zero-filled to 8.
		assertEquals("00001234", FormatacaoHelper.formatNumber(new BigDecimal("12.345"), 8, 2));
		// The width is the integer digits plus the decimal digits: 12.5 with 3 and 2 becomes 012
		// and 50, five digits in all.
		assertEquals("01250", FormatacaoHelper.formatNumberDecimal(12.5, 3, 2));
		assertEquals("00000", FormatacaoHelper.formatNumberDecimal(null, 3, 2));
		assertEquals("123", FormatacaoHelper.formatNumber("12345", 3));
		assertEquals("000000000000001", FormatacaoHelper.formatNumber(0.1d, 15));
	}

	@Test(expected = IllegalArgumentException.class)
	public void tamanhoMenorQueEscalaFalha() {
		FormatacaoHelper.formatNumber(1, 1, 2);
	}
}
