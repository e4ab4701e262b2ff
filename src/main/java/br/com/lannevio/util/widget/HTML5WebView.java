package br.com.lannevio.util.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView para videos HTML5 embutidos: fica dentro de um FrameLayout (getLayout) que tambem
 * recebe a view de tela cheia que o video abre.
 */
public class HTML5WebView extends WebView {

	private final FrameLayout layout;
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	public HTML5WebView(Context context) {
		super(context);
		layout = new FrameLayout(context);
		// The WebView now has a parent, so the screen must add getLayout(), not the WebView
		// itself.
		layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		getSettings().setJavaScriptEnabled(true);
		// Lets embedded videos start without a user tap.
		getSettings().setMediaPlaybackRequiresUserGesture(false);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// Only one fullscreen view at a time. A second request is dismissed right away.
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				customView = view;
				customViewCallback = callback;
				// Hidden so that the fullscreen view fills the layout alone.
				HTML5WebView.this.setVisibility(View.GONE);
				layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}

			@Override
			public void onHideCustomView() {
				hideCustomView();
			}
		});
	}

	/**
	 * O container a adicionar na tela no lugar da WebView.
	 */
	public FrameLayout getLayout() {
		return layout;
	}

	/**
	 * Verdadeiro enquanto o video esta em tela cheia.
	 */
	public boolean inCustomView() {
		return customView != null;
	}

	/**
	 * Sai da tela cheia e volta a mostrar a pagina.
	 */
	public void hideCustomView() {
		if (customView == null) {
			return;
		}
		// customView is cleared before calling onCustomViewHidden. If that call leads back into
		// onHideCustomView, the re-entry returns at the null check.
		layout.removeView(customView);
		customView = null;
		setVisibility(View.VISIBLE);
		if (customViewCallback != null) {
			customViewCallback.onCustomViewHidden();
			customViewCallback = null;
		}
	}
}
