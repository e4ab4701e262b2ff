package br.com.lannevio.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Campo de escolha: mostra o rotulo (Listable.getLabel) do item escolhido.
 */
public class ClickToSelectEditText extends AppCompatEditText {

	/**
	 * Item que pode ser escolhido num ClickToSelectEditText.
	 */
	public interface Listable {
		String getLabel();
	}

	/**
	 * Three constructors so the view can inflate from XML with or without a style attribute.
	 */
	public ClickToSelectEditText(Context context) {
		super(context);
	}

	public ClickToSelectEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickToSelectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
