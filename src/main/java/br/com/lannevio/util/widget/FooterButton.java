package br.com.lannevio.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Botao de acao do rodape das telas de formulario (avancar, concordar).
 */
public class FooterButton extends AppCompatButton {

	/**
	 * Three constructors so the button can inflate from XML with or without a style attribute.
	 */
	public FooterButton(Context context) {
		super(context);
	}

	public FooterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FooterButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
