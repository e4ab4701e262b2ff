package br.com.lannevio.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

/**
 * Ajuste da carteirinha ao tamanho da tela. O layout da carteirinha e desenhado para
 * LARGURA_CARTEIRINHA_DP de largura, na proporcao do cartao (85,6 x 54 mm).
 */
public class CarteirinhaHelper {

	public static final int PORTRAIT = 1;

	static final float LARGURA_CARTEIRINHA_DP = 320f;
	static final float MARGEM_DP = 16f;
	/**
	 * About 1.585 width to height, so a 320 dp wide card is about 202 dp tall.
	 */
	static final float PROPORCAO_CARTAO = 85.6f / 54f;

	/**
	 * Percentual (0 a 100) em que a carteirinha precisa ser reduzida para caber na largura da
	 * tela na orientacao dada, descontadas as margens; 0 quando ela cabe inteira.
	 */
	public static float verificaPercentualReducaoDisplayCarteirinha(Context context, int orientacao) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Em retrato a largura e o menor lado da tela; nas outras orientacoes, o maior.
		float larguraPx = orientacao == PORTRAIT
				? Math.min(metrics.widthPixels, metrics.heightPixels)
				: Math.max(metrics.widthPixels, metrics.heightPixels);
		// Pixels divided by density give dp, the unit the card width and margins use.
		return percentualReducao(larguraPx / metrics.density);
	}

	/**
	 * A 300 dp screen leaves 268 dp after the two margins: (1 - 268/320) * 100 = 16.25.
	 */
	static float percentualReducao(float larguraTelaDp) {
		float disponivel = larguraTelaDp - 2 * MARGEM_DP;
		if (disponivel >= LARGURA_CARTEIRINHA_DP) {
			return 0f;
		}
		float percentual = (1f - disponivel / LARGURA_CARTEIRINHA_DP) * 100f;
		// Rounds to two decimal places: 16.2534 becomes 16.25.
		return Math.round(percentual * 100f) / 100f;
	}

	/**
	 * Dimensiona um lado da carteirinha (cartao, html, imagem e a view sobre eles) para a largura
	 * da tela menos as margens, mantendo a proporcao do cartao.
	 */
	public static void ajustaDisplayCarteirinha(Activity activity, WebView webView, ImageView imageView, View view, CardView cardView) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Capped at the design width: with density 2 and 600 px, 600 - 64 = 536 px wins over 640
		// px. The current widthPixels is used, with no orientation argument.
		int largura = Math.round(Math.min(metrics.widthPixels - 2 * MARGEM_DP * metrics.density,
				LARGURA_CARTEIRINHA_DP * metrics.density));
		// 536 px / 1.585 gives a height of 338 px.
		int altura = Math.round(largura / PROPORCAO_CARTAO);
		redimensiona(cardView, largura, altura);
		redimensiona(webView, largura, altura);
		redimensiona(imageView, largura, altura);
		redimensiona(view, largura, altura);
	}

	private static void redimensiona(View view, int largura, int altura) {
		// Null views are skipped, so a side may pass only the views it has.
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view not yet attached may have no layout params, so plain ViewGroup params are created
		// for it.
		if (params == null) {
			params = new ViewGroup.LayoutParams(largura, altura);
		} else {
			params.width = largura;
			params.height = altura;
		}
		view.setLayoutParams(params);
	}
}
