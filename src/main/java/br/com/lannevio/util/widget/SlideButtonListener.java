package br.com.lannevio.util.widget;

/**
 * Eventos do SlideButton.
 */
public interface SlideButtonListener {
	/**
	 * O usuario deslizou ate o fim.
	 */
	void handleSlide();

	/**
	 * Progresso do deslize, de 0 a 100.
	 */
	void progressChanged(float progress);
}
