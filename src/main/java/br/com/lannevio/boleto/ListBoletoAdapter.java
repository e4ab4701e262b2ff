/*
 * Binds each bill in the list to a row view inflated from ly_item_boleto, reusing recycled views
 * when Android passes one in. For each row it formats the due date, shows or hides the description
 * block, sets the status text and its color through BoletoHelper, and formats the value as
 * currency.
 */
package br.com.lannevio.boleto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.DecimalFormat;
import java.util.List;

public class ListBoletoAdapter extends ArrayAdapter<BoletoTO> {
	
	private final CustomizacaoCliente customizacaoCliente;

	public ListBoletoAdapter(Context activity, List<BoletoTO> list) {
		super(activity, 0, list);

		this.customizacaoCliente = new CustomizacaoCliente(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflate only when there is no recycled view, so scrolling rebinds existing rows.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.ly_item_boleto, null);
		}
		BoletoTO item = getItem(position);

		AQuery aquery = new AQuery(view);

		// A bill with no due date shows this dash.
		String vencimento = "-";

		if (item.getDtVencimento() != null) {
			vencimento = DataHelper.format(item.getDtVencimento(), "dd/MM/yy");
		}

		// Caso o campo descrição esteja preenchido, sera mostrado o layout
		// "boleto diferenciado"
		if (item.getDescricao() != null) {
			aquery.id(R.id.textview_descricao).text(item.getDescricao());
			aquery.id(R.id.layout_tipo).visible();
		} else {
			// The text and the block are reset in this branch because a recycled row may still
			// hold the previous bill's description.
			aquery.id(R.id.textview_descricao).text("");
			aquery.id(R.id.layout_tipo).gone();
		}

		aquery.id(R.id.textview_vencimento).text(vencimento);
		aquery.id(R.id.textview_situacao).text(BoletoHelper.getDescricao(getContext(), item)).textColorId(BoletoHelper.getCorStatus(item.getSituacao()));

		// Currency format for LocationHelper.LOCALE_BRASIL.
		String valor = DecimalFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL).format(item.getValor());
		aquery.id(R.id.textview_valor).text(valor);
		return view;
	}
}
