/*
 * Checks CPF and CNPJ check-digit validation and masking in CPFCNPJHelper. Validation accepts
 * digits with or without punctuation. It rejects a wrong last digit, a CPF of one repeated digit,
 * a ten-digit CPF and null. A valid CPF is not accepted as a CNPJ.
 */
package br.com.zalvelio.common.cpfcnpj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CPFCNPJHelperTest {

	@Test
	public void validaDigitosVerificadores() {
		assertTrue(CPFCNPJHelper.validaCPF("52998224725"));
		assertTrue(CPFCNPJHelper.validaCPF("529.982.247-25"));
		assertFalse(CPFCNPJHelper.validaCPF("529.982.247-24"));
		assertFalse(CPFCNPJHelper.validaCPF("111.111.111-11"));
		assertFalse(CPFCNPJHelper.validaCPF("5299822472"));
		assertFalse(CPFCNPJHelper.validaCPF(null));
		assertTrue(CPFCNPJHelper.validaCNPJ("11.222.333/0001-81"));
		assertTrue(CPFCNPJHelper.validaCNPJ("11222333000181"));
		assertFalse(CPFCNPJHelper.validaCNPJ("11222333000182"));
		assertFalse(CPFCNPJHelper.validaCNPJ("52998224725"));
		assertFalse(CPFCNPJHelper.validaCNPJ(null));
	}

	@Test
	public void formataComMascara() {
		assertEquals("529.982.247-25", CPFCNPJHelper.formatarCpf("52998224725"));
		assertEquals("529.982.247-25", CPFCNPJHelper.formatarCpf("529.982.247-25"));
		// A ten-digit value is padded with a leading zero to eleven before masking. Input already
		// masked comes back the same, and non-digit text is returned unchanged.
		assertEquals("012.345.678-90", CPFCNPJHelper.formatarCpf("1234567890"));
		assertEquals("11.222.333/0001-81", CPFCNPJHelper.formatarCnpj("11222333000181"));
		assertEquals("abc", CPFCNPJHelper.formatarCpf("abc"));
	}
}
