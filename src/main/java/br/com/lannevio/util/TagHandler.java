package br.com.lannevio.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Trata as listas (ul, ol, li) que o Html.fromHtml ignora: cada item vira uma linha com marcador
 * ("•" ou o numero, em listas ol).
 */
public class TagHandler implements Html.TagHandler {

	private boolean ordenada;
	private int numero;

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if ("ul".equalsIgnoreCase(tag)) {
			ordenada = false;
			quebraLinha(output);
		} else if ("ol".equalsIgnoreCase(tag)) {
			ordenada = true;
			// Numbering restarts at every ol tag, both opening and closing.
			numero = 0;
			quebraLinha(output);
		} else if ("li".equalsIgnoreCase(tag)) {
			if (opening) {
				quebraLinha(output);
				// Items read "1. ", "2. " and so on in an ol, and "• " otherwise.
				output.append(ordenada ? (++numero) + ". " : "• ");
			} else {
				quebraLinha(output);
			}
		}
	}

	private static void quebraLinha(Editable output) {
		// Adds a newline only after existing text that does not already end in one, so there is no
		// leading or doubled blank line.
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
			output.append('\n');
		}
	}
}
