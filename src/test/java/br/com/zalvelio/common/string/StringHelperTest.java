/*
 * Checks StringHelper's blank tests, coalescing, joining, character filters, accent removal,
 * normalization and phone and text masks, each against exact expected results.
 */
package br.com.zalvelio.common.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringHelperTest {

	@Test
	public void vazioENulos() {
		assertTrue(StringHelper.isBlank(null) && StringHelper.isBlank("") && StringHelper.isBlank(" \t"));
		assertTrue(StringHelper.isNotBlank(" a "));
		// coalesce returns the first non-null argument. An empty string therefore counts as a
		// value, and only all-null arguments give null.
		assertEquals("b", StringHelper.coalesce(null, "b", "c"));
		assertEquals("", StringHelper.coalesce(null, ""));
		assertEquals(Double.valueOf(0), StringHelper.coalesce((Double) null, 0D));
		assertNull(StringHelper.coalesce((String) null));
	}

	@Test
	public void juntaPartesPreenchidas() {
		// mergeSeparator drops null and blank parts and turns non-strings such as 10 into text
		// before joining.
		assertEquals("Rua A, 10, Centro", StringHelper.mergeSeparator(", ", "Rua A", 10, null, " ", "Centro"));
		assertEquals("", StringHelper.mergeSeparator(" - ", null, null));
		assertEquals("1,2", StringHelper.mergeSeparator(",", new String[] { "1", "2" }));
	}

	@Test
	public void filtrosEAcentos() {
		assertEquals("12345678901", StringHelper.removeNaoNumerico("123.456.789-01"));
		assertEquals("123456", StringHelper.filtraTextoENumero("12.345-6"));
		// Uppercasing first gives "A-B 1/2", and filtraTextoENumero keeps only the letters and
		// digits: AB12.
		assertEquals("AB12", StringHelper.filtraTextoENumero("a-b".toUpperCase() + " 1/2"));
		assertEquals("Sao Jose D Oeste", StringHelper.retirarAcentos("São José D Oeste"));
		// normalize gives equal results regardless of surrounding spaces, letter case and accents,
		// as both pairs show.
		assertEquals(StringHelper.normalize(" Pronto-Atendimento "), StringHelper.normalize("PRONTO-ATENDIMENTO"));
		assertEquals(StringHelper.normalize("Clínica"), StringHelper.normalize("clinica"));
		assertEquals("Segunda-feira", StringHelper.capitalizeFirstLetter("segunda-feira"));
	}

	@Test
	public void mascaras() {
		// Symbols in the input are dropped first. Eleven digits format as (11) 98765-4321 and ten
		// as (21) 3456-7890. Eight digits get no area code, and a four-digit value comes back
		// unchanged.
		assertEquals("(11) 98765-4321", StringHelper.maskTelefone("11987654321"));
		assertEquals("(21) 3456-7890", StringHelper.maskTelefone("(21) 3456 7890"));
		assertEquals("3456-7890", StringHelper.maskTelefone("34567890"));
		assertEquals("0800", StringHelper.maskTelefone("0800"));
		assertNull(StringHelper.maskTelefone(null));
		assertEquals("22.290-030", StringHelper.setTextMask("22290030", "##.###-###"));
		// A seven-digit value leaves the mask's first # unused: 1310100 gives 1.310-100.
		assertEquals("1.310-100", StringHelper.setTextMask("1310100", "##.###-###"));
		// With a single digit, the hyphen is not emitted at all.
		assertFalse(StringHelper.setTextMask("1", "##.###-###").contains("-"));
	}
}
