/*
 * Turns a duration in milliseconds into clock text and shows it.
 */
package br.com.lannevio.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * TextView que mostra um tempo em milissegundos como m:ss (ou h:mm:ss); negativo ganha "-".
 */
public class TimeTextView extends AppCompatTextView {

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setTime(int millis) {
		setText(formata(millis));
	}

	/**
	 * The sign is split off first, so every part is computed from the absolute value, and leftover
	 * milliseconds are dropped. For example, 3725000 gives 3725 s and "1:02:05"; -65500 gives
	 * "-1:05"; -500 gives "-0:00". Locale.US keeps the digits ASCII.
	 */
	static String formata(long millis) {
		String sinal = millis < 0 ? "-" : "";
		long segundos = Math.abs(millis) / 1000;
		long horas = segundos / 3600;
		long minutos = (segundos % 3600) / 60;
		long resto = segundos % 60;
		if (horas > 0) {
			return String.format(Locale.US, "%s%d:%02d:%02d", sinal, horas, minutos, resto);
		}
		return String.format(Locale.US, "%s%d:%02d", sinal, minutos, resto);
	}
}
