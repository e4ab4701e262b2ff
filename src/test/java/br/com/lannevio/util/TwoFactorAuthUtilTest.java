package br.com.lannevio.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Valores de teste da RFC 6238 (passo de 30 s, 8 digitos).
 */
public class TwoFactorAuthUtilTest {

	// "12345678901234567890" (a chave SHA1 da RFC) em Base32.
	private static final String SEGREDO_SHA1 = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
	// "12345678901234567890123456789012" (a chave SHA256 da RFC) em Base32.
	private static final String SEGREDO_SHA256 = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQGEZA";

	@Test
	public void codigosDaRfcSha1() throws Exception {
		// Time is passed in milliseconds: 59_000 is 59 s, which is counter 59 / 30 = 1.
		TwoFactorAuthUtil tfa = new TwoFactorAuthUtil(30, 8, "HmacSHA1");
		assertEquals("94287082", tfa.generateNumberString(SEGREDO_SHA1, 59_000L));
		// 1111111109 s / 30 gives counter 37037036.
		assertEquals("07081804", tfa.generateNumberString(SEGREDO_SHA1, 1111111109_000L));
		assertEquals("89005924", tfa.generateNumberString(SEGREDO_SHA1, 1234567890_000L));
	}

	@Test
	public void codigosDaRfcSha256() throws Exception {
		TwoFactorAuthUtil tfa = new TwoFactorAuthUtil(30, 8, "HmacSHA256");
		assertEquals("46119246", tfa.generateNumberString(SEGREDO_SHA256, 59_000L));
		assertEquals("91819424", tfa.generateNumberString(SEGREDO_SHA256, 1234567890_000L));
	}

	@Test
	public void seisDigitosComZerosAEsquerdaEJanelaDoToken() throws Exception {
		// 07081804 com 6 digitos fica 081804; a janela de 120 s do cartao cobre 0 a 119 s.
		TwoFactorAuthUtil tfa = new TwoFactorAuthUtil(30, 6, "HmacSHA1");
		assertEquals("081804", tfa.generateNumberString(SEGREDO_SHA1, 1111111109_000L));
		TwoFactorAuthUtil cartao = new TwoFactorAuthUtil(120, 6, "HmacSHA256");
		// 0 ms and 119 999 ms both fall in step 0 of a 120 s step, so the codes match; 120 000 ms
		// would start step 1.
		assertEquals(cartao.generateNumberString(SEGREDO_SHA256, 0L), cartao.generateNumberString(SEGREDO_SHA256, 119_999L));
	}

	@Test
	public void segredoBase32DaSemente() {
		// The seed text is encoded byte by byte and gives back the same Base32 key.
		assertEquals(SEGREDO_SHA1, new TwoFactorAuthUtil(30, 6, "HmacSHA1").generateBase32Secret("12345678901234567890"));
	}
}
