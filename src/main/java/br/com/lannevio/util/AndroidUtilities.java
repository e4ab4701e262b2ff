/*
 * Converts centimetres to pixels: 2.54 cm at 160 dpi gives 160 pixels.
 */
package br.com.lannevio.util;

import android.util.DisplayMetrics;

public class AndroidUtilities {
	
	public static DisplayMetrics displayMetrics = new DisplayMetrics();
	
	public static float getPixelsInCM(float cm, boolean isX) {
		return (cm / 2.54f) * (isX ? displayMetrics.xdpi : displayMetrics.ydpi);
	}
}
