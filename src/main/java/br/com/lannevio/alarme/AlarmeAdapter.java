/*
 * Binds each AlarmeTO in the list held by ListBaseAdapter to a ly_item_alarme row. The description
 * goes in the first text view, the time of day formatted by HoraHelper in the second, and the text
 * from getDaysDesc in the third. Rows passed back as convertView are reused, and a flag set before
 * drawing decides whether titles may wrap.
 */
package br.com.lannevio.alarme;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.to.AlarmeTO;
import br.com.zalvelio.common.date.HoraHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

/**
 * Lista de alarmes: descricao, horario e dias em que toca.
 */
public class AlarmeAdapter extends ListBaseAdapter<AlarmeTO> {

	/**
	 * This is read on every getView, so a change shows only in rows drawn after it. False lets the
	 * description wrap over several lines.
	 */
	private boolean showTitleSingleLine = false;

	public AlarmeAdapter(Context context, List<AlarmeTO> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Only a missing row is inflated; a recycled one keeps its views, and every text below is
		// set again so none is left over from the item it showed before.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.ly_item_alarme, null);
		}

		AlarmeTO alarmeTO = getItem(position);
		AQuery aq = new AQuery(view);

		TextView textview1 = aq.id(R.id.textview1).getTextView();
		textview1.setText(alarmeTO.getDescricao());
		textview1.setSingleLine(showTitleSingleLine);
		textview1.setEllipsize(TextUtils.TruncateAt.END);

		aq.id(R.id.textview2).text(HoraHelper.convertMili2HourWithSeparator(alarmeTO.getHora()));
		aq.id(R.id.textview3).text(alarmeTO.getDaysDesc(context));

		return view;
	}

	public void setShowTitleSingleLine(boolean showTitleSingleLine) {
		this.showTitleSingleLine = showTitleSingleLine;
	}
}
