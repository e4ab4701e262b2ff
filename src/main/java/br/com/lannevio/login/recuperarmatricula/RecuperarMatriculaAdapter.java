/*
 * Renders each MatriculaUsuarioTO as a list row showing the name, the registration and, when
 * present, the company together with its label.
 */
package br.com.lannevio.login.recuperarmatricula;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class RecuperarMatriculaAdapter extends ArrayAdapter<MatriculaUsuarioTO> {

	public RecuperarMatriculaAdapter(Context context, List<MatriculaUsuarioTO> objects) {
		// Resource id 0 is passed because getView always inflates its own layout, so
		// ArrayAdapter's default row creation is not used.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatriculaUsuarioTO item = getItem(position);

		// Recycled rows are reused as they are; only new rows are inflated.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_listagem_recuperar_matricula, null);
		}

		AQuery aq = new AQuery(convertView);
		
		aq.id(R.id.textview1).text(item.getNomeBeneficiario());
		aq.id(R.id.textview2).text(item.getMatriculaBeneficiario());
		
		// A blank or null company hides both the value and its label; both are set visible
		// otherwise, because a recycled row may have hidden them.
		if (StringHelper.isNotBlank(item.getBeneficiarioEmpresa())) {
			aq.id(R.id.textview3).visible().text(item.getBeneficiarioEmpresa(), true);
			aq.id(R.id.textview_empresa).visible();
		} else {
			aq.id(R.id.textview3).gone();
			aq.id(R.id.textview_empresa).gone();
		}
		
		return convertView;
	}
}
