package br.com.lannevio.util;

import android.net.Uri;

/**
 * Links de imagem do CMS.
 */
public class ImageHelper {

	/**
	 * Link da imagem redimensionada pelo CMS para a altura dada, em pixels:
	 * {urlBaseCMS}imagem?url={url}&h={altura}. Link vazio ou nulo e devolvido como veio; um link
	 * relativo e resolvido na base do CMS.
	 */
	public static String getLinkResize(String urlBaseCMS, String link, float altura) {
		if (link == null || link.trim().length() == 0) {
			return link;
		}
		String url = link.trim();
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// Expects the base to end with "/". For example, "/fotos/a.png" becomes base +
			// "fotos/a.png" before it is encoded.
			url = urlBaseCMS + (url.startsWith("/") ? url.substring(1) : url);
		}
		// Height 120.6 is rounded to 121. The whole resolved link is encoded as a single query
		// value.
		return urlBaseCMS + "imagem?url=" + Uri.encode(url) + "&h=" + Math.round(altura);
	}
}
