/*
 * Draws each LocalConsultaTO as a four-line list row: name, street and number, neighbourhood, city
 * and state, and complement with a masked phone. The parts of each line are joined with
 * StringHelper.mergeSeparator using comma or dash separators. Every field, including visibility,
 * is set again on each call, so recycled rows show no data or hidden state from earlier rows.
 */
package br.com.lannevio.consulta.local;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentManager;

import br.com.lannevio.to.LocalConsultaTO;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class LocalConsultaAdapter extends ArrayAdapter<LocalConsultaTO> {
	private final Activity activity;
	private final FragmentManager fragmentManager;

	public LocalConsultaAdapter(Activity activity, List<LocalConsultaTO> localConsultaTOList, FragmentManager fragmentManager) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(activity, 0, localConsultaTOList);
		this.activity = activity;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_listagem_4_linhas, null);
		}

		LocalConsultaTO localConsultaTO = getItem(position);

		AQuery aq = new AQuery(convertView);
		aq.id(R.id.textview1).text(localConsultaTO.getDescricao());

		String endereco = StringHelper.mergeSeparator(", ", localConsultaTO.getEndereco(), localConsultaTO.getNumero());
		aq.id(R.id.textview2).text(endereco);

		String bairrocidade = StringHelper.mergeSeparator(", ", localConsultaTO.getBairro(), localConsultaTO.getCidade());
		String bairrocidadeEstado = StringHelper.mergeSeparator(" - ", bairrocidade, localConsultaTO.getEstado());
		// Calling visible() undoes a gone() that a recycled row may carry from an earlier item
		// with a blank id.
		aq.id(R.id.textview3).text(bairrocidadeEstado).visible();

		String telefoneMascarado = null;
		// Only a non-blank phone is masked; otherwise null is passed to the merge.
		if (StringHelper.isNotBlank(localConsultaTO.getTelefone()))
			telefoneMascarado = StringHelper.maskTelefone(localConsultaTO.getTelefone());
		String complementoTelefone = StringHelper.mergeSeparator(" - ", localConsultaTO.getComplemento(), telefoneMascarado);
		aq.id(R.id.textview4).text(complementoTelefone).visible();

		// A location with a blank id shows only its name and street lines.
		if (StringHelper.isBlank(localConsultaTO.getId())) {
			aq.id(R.id.textview3).gone();
			aq.id(R.id.textview4).gone();
		}

		// The image area is hidden on every row.
		aq.id(R.id.layout_image).gone();

		return convertView;
	}

}
