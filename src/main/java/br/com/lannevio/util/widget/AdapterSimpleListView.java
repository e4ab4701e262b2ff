/*
 * Backs a ListView with two-line rows built from a list of items. The same object acts as both
 * adapter and item-click listener, so the caller must register it both ways for taps to reach each
 * row's own listener. getView fills Android's built-in simple_list_item_2 layout, with the title
 * in text1 and the subtitle in text2.
 */
package br.com.lannevio.util.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lista simples de linhas com titulo e subtitulo; o toque numa linha chama o listener dela.
 */
public class AdapterSimpleListView extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final Context context;
	/**
	 * The caller's list is kept by reference, so later changes to it show up after
	 * notifyDataSetChanged.
	 */
	private final List<ItemAdapterListener> itens;

	public AdapterSimpleListView(Context context, List<ItemAdapterListener> itens) {
		this.context = context;
		this.itens = itens;
	}

	@Override
	public int getCount() {
		return itens.size();
	}

	@Override
	public ItemAdapterListener getItem(int position) {
		return itens.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids only stay stable while the list keeps its
		// order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only a missing one is inflated; both texts are
		// always overwritten, so no text from an earlier row remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ItemAdapterListener item = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.titulo);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.subtitulo);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View.OnClickListener listener = getItem(position).listener;
		// A row built with a null listener ignores taps.
		if (listener != null) {
			listener.onClick(view);
		}
	}

	/**
	 * Uma linha: titulo, subtitulo e a acao do toque.
	 */
	public static class ItemAdapterListener {
		private final String titulo;
		private final String subtitulo;
		private final View.OnClickListener listener;

		public ItemAdapterListener(String titulo, String subtitulo, View.OnClickListener listener) {
			this.titulo = titulo;
			this.subtitulo = subtitulo;
			this.listener = listener;
		}
	}
}
