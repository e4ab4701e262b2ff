/*
 * Binds history entries to rows of ly_item_historico_segunda_via, showing each entry's formatted
 * date and the status text from SegundaViaTO.getDescription, so history rows use the same wording
 * as the detail header.
 */
package br.com.lannevio.segundavia.detalhe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.segundavia.HistoricoSegundaViaTO;
import br.com.lannevio.segundavia.SegundaViaTO;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class HistoricoSegundaViaAdapter extends ArrayAdapter<HistoricoSegundaViaTO> {

	public HistoricoSegundaViaAdapter(Context context, List<HistoricoSegundaViaTO> objects) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(context, 0, objects);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {

		// A recycled row is reused and only a missing one is inflated; both text fields are
		// rewritten for every position, so no values carry over from an earlier entry.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_historico_segunda_via, null);
		}

		HistoricoSegundaViaTO o = getItem(pos);

		AQuery aQuery = new AQuery(convertView);

		aQuery.id(R.id.textview_data).text(DataHelper.format(o.getData()));
		aQuery.id(R.id.textview_status).text(SegundaViaTO.getDescription(o.getIdStatus()));

		return convertView;
	}
}
