package br.com.lannevio.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter de texto dos spinners de filtro.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

	/**
	 * resource must be a layout whose root is a TextView, as ArrayAdapter requires.
	 */
	public CustomSpinnerAdapter(Context context, int resource, List<String> itens) {
		super(context, resource, itens);
	}
}
