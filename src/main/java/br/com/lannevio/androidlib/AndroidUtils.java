package br.com.lannevio.androidlib;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Medidas de tela e de views.
 */
public class AndroidUtils {

	/**
	 * Ajusta a altura da ListView a soma das linhas e divisores, para ela caber inteira dentro de
	 * um ScrollView. Sem adapter nao faz nada.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Heights are measured UNSPECIFIED so each row reports its full height.
		int larguraSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int altura = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				// Rows without layout params get MATCH_PARENT x WRAP_CONTENT before they are
				// measured.
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(larguraSpec, View.MeasureSpec.UNSPECIFIED);
			altura += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 100 px with a 2 px divider give 304. An empty adapter gives
		// 0.
		params.height = altura + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	public static float pxFromDp(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * {largura, altura} da tela em pixels.
	 */
	public static float[] getDisplayLengthInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new float[]{metrics.widthPixels, metrics.heightPixels};
	}
}
