/*
 * Checks FieldHelper on a plain EditText: blank detection, a CPF mask filled as each digit is
 * typed, a null mask that leaves input untouched, unmask on masked and null text, and setting
 * alpha.
 */
package br.com.lannevio.androidlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FieldHelperTest {

	/**
	 * JUnit builds a new instance for every test, so each test gets an empty field.
	 */
	private final EditText campo = new EditText(RuntimeEnvironment.getApplication());

	@Test
	public void campoEmBranco() {
		assertTrue(FieldHelper.isBlank(campo));
		campo.setText("   ");
		// Text that is only whitespace still counts as blank; text with one letter between spaces
		// does not.
		assertTrue(FieldHelper.isBlank(campo));
		campo.setText(" a ");
		assertFalse(FieldHelper.isBlank(campo));
	}

	@Test
	public void mascaraDeCpfEnquantoDigita() {
		FieldHelper.insertMask("###.###.###-##", campo);
		for (char c : "12345678901".toCharArray()) {
			campo.append(String.valueOf(c));
		}
		// Digits typed one at a time fill the # slots, and the mask's dots and hyphen are inserted
		// between them.
		assertEquals("123.456.789-01", campo.getText().toString());
		assertEquals("12345678901", FieldHelper.unmask(campo.getText().toString()));
	}

	@Test
	public void semMascaraOCampoFicaLivre() {
		FieldHelper.insertMask(null, campo);
		campo.setText("ABC-123");
		assertEquals("ABC-123", campo.getText().toString());
		assertNull(FieldHelper.unmask(null));
		// unmask removes parentheses and hyphens, so (11)9999-8888 becomes 1199998888; null stays
		// null.
		assertEquals("1199998888", FieldHelper.unmask("(11)9999-8888"));
	}

	@Test
	public void transparencia() {
		FieldHelper.setAlpha(campo, 0.4f);
		assertEquals(0.4f, campo.getAlpha(), 0.001f);
	}
}
