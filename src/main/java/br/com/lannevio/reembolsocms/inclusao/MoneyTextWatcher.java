package br.com.lannevio.reembolsocms.inclusao;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import br.com.lannevio.util.LocationHelper;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Mascara de valor em reais para um campo so de digitos: os digitos digitados sao centavos, entao
 * "123456" vira "1.234,56". O texto fica sem simbolo de moeda, no formato que IncluirDespesaActivity
 * converte de volta.
 */
public class MoneyTextWatcher implements TextWatcher {

	/**
	 * Brazilian symbols put "." between thousands and "," before the cents, which is the text
	 * IncluirDespesaActivity reads back.
	 */
	private static final DecimalFormat FORMATO = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(LocationHelper.LOCALE_BRASIL));

	/**
	 * Held weakly, so once the field is gone afterTextChanged returns without touching anything.
	 */
	private final WeakReference<EditText> editTextWeakReference;

	public MoneyTextWatcher(EditText editText) {
		this.editTextWeakReference = new WeakReference<EditText>(editText);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		EditText editText = editTextWeakReference.get();
		if (editText == null) {
			return;
		}
		// The separators inserted by the last pass are stripped too, so each pass starts from raw
		// cents. For example, typing "6" after "1.234,5" gives "123456", then 1234.56, then
		// "1.234,56". Leading zeros vanish, so "00012" shows "0,12".
		String digitos = editable.toString().replaceAll("[^0-9]", "");
		String formatado = digitos.isEmpty() ? "" : FORMATO.format(new BigDecimal(digitos).movePointLeft(2));
		// O listener sai durante o setText para a troca do texto nao disparar outra formatacao.
		editText.removeTextChangedListener(this);
		editText.setText(formatado);
		// Formatting changes the length, so the cursor is put back at the end.
		editText.setSelection(formatado.length());
		editText.addTextChangedListener(this);
	}
}
