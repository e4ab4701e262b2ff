/*
 * Renders each HorarioAgendaTO as a row with the hour, an optional appointment type, the patient
 * name, and a fourth view shown only when the slot has no patient name. Recycled rows keep the
 * visibility they had before. For that reason, each step sets the visibility of the view it
 * touches for every item rather than only changing it in one branch.
 */
package br.com.lannevio.consulta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.lannevio.to.HorarioAgendaTO;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class HorarioAgendaAdapter extends ArrayAdapter<HorarioAgendaTO> {
	public HorarioAgendaAdapter(Context context, List<HorarioAgendaTO> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.ly_item_horario_agenda, null);
		}

		HorarioAgendaTO item = getItem(position);
		AQuery aquery = new AQuery(view);

		TextView textview2 = (TextView) view.findViewById(R.id.textview2);
		TextView textView3 = (TextView) view.findViewById(R.id.textview3);

		aquery.id(R.id.textview1).text(item.getHora());
		// The patient-name view is reset to visible for every item before the branches below may
		// hide it.
		aquery.id(R.id.textview3).visible().text(item.getNmPaciente());

		if (StringHelper.isNotBlank(item.getTipoAge())) {
			aquery.id(R.id.textview2).visible().text(item.getTipoAge());
			// With a type present, lines two and three are limited to a single line each so both
			// fit in the row.
			textview2.setLines(1);
			textView3.setLines(1);
			if (StringHelper.isBlank(item.getNmPaciente())) {
				// Line 3 is hidden only in this branch. It is made visible again above for every
				// item, so a recycled view does not keep it hidden.
				aquery.id(R.id.textview3).gone();
			}
		} else {
			// With no type, the type view is removed from layout rather than left holding space.
			aquery.id(R.id.textview2).gone();
		}

		if (StringHelper.isNotBlank(item.getNmPaciente())) {
			// invisible keeps the fourth view's space, so rows with and without a patient keep the
			// same layout width; a blank name shows it instead.
			aquery.id(R.id.textview4).invisible();
		} else {
			aquery.id(R.id.textview4).visible();
		}

		return view;
	}

}
