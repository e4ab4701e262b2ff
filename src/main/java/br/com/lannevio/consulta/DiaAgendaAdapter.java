/*
 * Renders each DiaAgendaTO as a day cell. The first text view gets the abbreviated weekday in
 * upper case and the second gets the two-digit day of month. A convertView handed back by the list
 * is reused instead of inflating again.
 */
package br.com.lannevio.consulta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.to.DiaAgendaTO;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.Date;
import java.util.List;

public class DiaAgendaAdapter extends ArrayAdapter<DiaAgendaTO> {
	public DiaAgendaAdapter(Context context, List<DiaAgendaTO> list) {
		// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
		// default view creation is never used.
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.ly_item_data_agenda, null);
		}

		DiaAgendaTO item = getItem(position);

		AQuery aquery = new AQuery(view);
		Date date = item.getDtAgendaAsDate();
		aquery.id(R.id.textview1).text(DataHelper.format(date, "EEE").toUpperCase());
		// "dd" pads to two digits, so the fifth of a month shows as "05".
		aquery.id(R.id.textview2).text(DataHelper.format(date, "dd"));

		return view;
	}
}
