/*
 * Adapter showing one row per beneficiary of a card re-issue request, with name, registration
 * number, relationship and birth date.
 */
package br.com.lannevio.segundavia.detalhe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.segundavia.BeneficiarioSegundaViaTO;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

/**
 * Uma linha por beneficiario do pedido de segunda via: nome, matricula, parentesco e nascimento.
 */
public class ItemSegundaViaAdapter extends ArrayAdapter<BeneficiarioSegundaViaTO> {

	public ItemSegundaViaAdapter(Context context, List<BeneficiarioSegundaViaTO> objects) {
		// Resource 0 is passed because getView always inflates its own layout.
		super(context, 0, objects);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A recycled row is reused; otherwise a new one is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.ly_item_beneficiario_dados, parent, false);
		}
		BeneficiarioSegundaViaTO o = getItem(pos);

		AQuery aQuery = new AQuery(convertView);
		aQuery.id(R.id.textview_nome).text(o.getNome());
		aQuery.id(R.id.textview_matricula).text(getContext().getString(R.string.beneficiario_matricula, o.getMatricula()));
		// AQuery's true flag hides the field when the relationship is empty.
		aQuery.id(R.id.textview_info).text(o.getParentesco(), true);
		// Sem data de nascimento a linha some.
		if (o.getData() != null) {
			// visible() is required because a recycled row may still be hidden by an earlier
			// gone().
			aQuery.id(R.id.textview_data).visible().text(getContext().getString(R.string.beneficiario_nascimento, DataHelper.format(o.getData())));
		} else {
			aQuery.id(R.id.textview_data).gone();
		}
		return convertView;
	}
}
