package br.com.lannevio.androidlib;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lannevio.util.Mask;

/**
 * Atalhos para campos de formulario.
 */
public class FieldHelper {

	/**
	 * Campo sem texto, ou so com espacos.
	 */
	public static boolean isBlank(TextView campo) {
		// Text made only of spaces counts as blank.
		return campo.getText() == null || campo.getText().toString().trim().length() == 0;
	}

	/**
	 * Aplica a mascara ('#' = um caractere digitado) enquanto o usuario digita. Mascara nula ou
	 * vazia deixa o campo livre.
	 */
	public static void insertMask(String mascara, EditText campo) {
		if (mascara == null || mascara.length() == 0) {
			return;
		}
		// Each call adds another listener, so masking the same field twice stacks two masks.
		campo.addTextChangedListener(Mask.insert(mascara, campo));
	}

	/**
	 * Tira a pontuacao de mascara (. - / ( )).
	 */
	public static String unmask(String texto) {
		// Null passes through as null.
		return texto == null ? null : Mask.unmask(texto);
	}

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}
}
