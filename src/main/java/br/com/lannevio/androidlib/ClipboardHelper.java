package br.com.lannevio.androidlib;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copia texto para a area de transferencia.
 */
public class ClipboardHelper {

	/**
	 * Rotulo nulo vira vazio.
	 */
	public static void copy(Context context, String rotulo, String texto) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// This replaces whatever was on the clipboard before.
		clipboard.setPrimaryClip(ClipData.newPlainText(rotulo == null ? "" : rotulo, texto));
	}
}
