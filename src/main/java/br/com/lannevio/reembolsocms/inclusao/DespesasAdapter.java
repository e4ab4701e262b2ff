/*
 * Shows the expenses already added to a reimbursement as list rows and lets the user delete one.
 * getView fills each row from its DespesaTO with the name, document, date and currency value. It
 * also wires a remove area whose confirmation dialog calls remove(item), which takes the item out
 * of the backing list and refreshes the list.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import br.com.lannevio.reembolsocms.to.DespesaTO;
import br.com.lannevio.reembolsocms.to.TipoReembolsoTO;
import br.com.lannevio.util.AlertAndroid;
import br.com.lannevio.util.LocationHelper;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.NumberFormat;
import java.util.List;

public class DespesasAdapter extends ArrayAdapter<DespesaTO> {

	private TipoReembolsoTO tipoReembolsoTOSelecionado;

	public DespesasAdapter(Context context, List<DespesaTO> despesas) {
		// Resource id 0 is passed because getView inflates its own row layout and never uses the
		// default one.
		super(context, 0, despesas);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a null convertView gets a fresh inflate.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_reembolsocms_despesas_item,
					null);
		}

		final DespesaTO item = getItem(position);
		NumberFormat f = NumberFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL);

		AQuery aq = new AQuery(convertView);
		// The true argument asks AQuery to hide the view when the text is empty.
		aq.id(R.id.textview_nome).text(item.getNomeaUtilizador(),true);
		aq.id(R.id.textview_cpf).text(item.getDocumento(),true);
		aq.id(R.id.textview_data).text(DataHelper.format(item.getData()),true);

		aq.id(R.id.textview_valor).text(f.format(item.getValorDespesa()), true);

		// The divider is hidden only on the last row. The else branch is needed because a recycled
		// view may come from a row that used to be last.
		if (position == getCount()-1) {
			aq.id(R.id.divider).invisible();
		}else {
			aq.id(R.id.divider).visible();
		}

		LinearLayout liinerLayoutRemover =  (LinearLayout) convertView.findViewById(R.id.layout_remover);
		// A new listener is set on every bind and replaces the one left by the view's earlier use,
		// so the captured item is the one shown now.
		liinerLayoutRemover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					//Confirma remoção.
					AlertAndroid.showYesNoDialog(getContext(),
							getContext().getString(R.string.confirmacao),
							getContext().getString(R.string.confirma_exclusao_despesa),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
										// Removal happens only in this positive-answer callback;
										// null is passed for the other button.
										remove(item);
								}
							}, null);
				}
		});
		return convertView;
	}

	public void setTipoReembolsoTOSelecionado(TipoReembolsoTO tipoReembolsoTOSelecionado) {
		this.tipoReembolsoTOSelecionado = tipoReembolsoTOSelecionado;
	}
	public TipoReembolsoTO getTipoReembolsoTOSelecionado() {
		return tipoReembolsoTOSelecionado;
	}
}
