/*
 * Turns Markdown text into a styled CharSequence through Markwon, using the context given at
 * construction.
 */
package br.com.lannevio.util;

import android.content.Context;

import ru.noties.markwon.Markwon;

public class MarkDownHelper {
	private Context context;

	public MarkDownHelper(Context context) {
		this.context = context;
	}

	public CharSequence apply(String markDown) {
		return Markwon.markdown(context, markDown);
	}


}
