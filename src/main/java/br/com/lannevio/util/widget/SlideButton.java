/*
 * A SeekBar used as a slide-to-confirm control. Every progress change is forwarded to the optional
 * listener. When the touch ends, the thumb either snaps to the end and fires handleSlide, or
 * springs back to zero.
 */
package br.com.lannevio.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Botao de deslizar (atender, recusar): a acao so dispara quando o polegar chega ao fim; soltar
 * antes volta ao inicio.
 */
public class SlideButton extends AppCompatSeekBar {

	/**
	 * Threshold on the 0–100 scale that init sets. Releasing at 90 or more counts as a full slide;
	 * at 89 the thumb springs back.
	 */
	private static final int FIM = 90;

	private SlideButtonListener listener;

	public SlideButton(Context context) {
		super(context);
		init();
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Runs after the super constructor, so the max is 100 even if XML set another value.
	 */
	private void init() {
		setMax(100);
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
				if (listener != null) {
					listener.progressChanged(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
			}
		});
	}

	public void setSlideButtonListener(SlideButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The superclass handles the event first, so the progress already reflects this touch when
		// the threshold is checked.
		boolean tratado = super.onTouchEvent(event);
		int acao = event.getAction();
		if (acao == MotionEvent.ACTION_UP || acao == MotionEvent.ACTION_CANCEL) {
			// ACTION_CANCEL always resets, even past the threshold. The setProgress calls also
			// reach progressChanged, reporting 100 or 0.
			if (acao == MotionEvent.ACTION_UP && getProgress() >= FIM) {
				setProgress(getMax());
				if (listener != null) {
					listener.handleSlide();
				}
			} else {
				setProgress(0);
			}
		}
		return tratado;
	}
}
