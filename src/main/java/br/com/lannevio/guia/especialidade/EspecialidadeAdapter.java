/*
 * List adapter for specialty entries; it shows each description on a single line and filters by a
 * substring that ignores accents and case.
 */
package br.com.lannevio.guia.especialidade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.to.EspecialidadeTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.Normalizer;
import java.util.List;

public class EspecialidadeAdapter extends ListBaseAdapter<EspecialidadeTO> {

	public EspecialidadeAdapter(Context context, List<EspecialidadeTO> itens) {
		super(context, itens);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		EspecialidadeTO to = getItem(position);

		// A recycled row view is reused as is, so only the text and visibility need to be set
		// again.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_listagem_2_linhas_invertido, null);
		}

		AQuery aq = new AQuery(convertView);
		aq.id(R.id.textView1).text(to.getDescricao());
		// The layout has two lines; the second is hidden because only the description is shown.
		aq.id(R.id.textView2).gone();

		return convertView;
	}

	@Override
	public boolean match(EspecialidadeTO t, String query) {
		// NFD splits accented letters into a base letter plus a combining mark, and the marks,
		// being non-ASCII, are removed. For example, "Clínica" becomes "Clinica", then "clinica",
		// which contains the query "clin". The query itself is compared unchanged.
		String str = Normalizer.normalize(t.getDescricao(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
		return str.toLowerCase().contains(query);
	}

}
