package br.com.lannevio.util.widget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * ImageView com zoom por pinca e arraste (PhotoView).
 */
public class TouchImageView extends PhotoView {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Aplica o zoom, limitado ao minimo e maximo da view; 1 volta a imagem ao tamanho inicial.
	 */
	public void setZoom(float zoom) {
		// The zoom is clamped before setScale, so 10 with a maximum of 3 zooms to 3.
		setScale(Math.max(getMinimumScale(), Math.min(getMaximumScale(), zoom)));
	}
}
