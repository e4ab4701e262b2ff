/*
 * Renders stored favourite providers as three-line list rows. The first line shows the provider
 * name, the second its specialty and optional subspecialty, and the third its neighbourhood, all
 * read from the transfer object that each stored entry wraps.
 */
package br.com.lannevio.favoritos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.lannevio.persistencia.po.PrestadorPO;
import br.com.lannevio.to.PrestadorTO;
import br.com.zalvelio.common.string.StringHelper;

import com.bradebex.mobile.R;

import java.util.List;

public class FavoritoAdapter extends ArrayAdapter<PrestadorPO> {

	public FavoritoAdapter(Context context, List<PrestadorPO> values) {
		// Passes -1 as the layout resource because getView builds every row itself, so
		// ArrayAdapter's own inflation is never used.
		super(context, -1, values);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row is reused when the list supplies one; only a missing row is inflated.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_listagem_3_linhas, null);
		}
		
		PrestadorTO prestadorTO = getItem(position).getPrestadorTO();

		((TextView)convertView.findViewById(R.id.textView1)).setText(prestadorTO.getNome_prestador());
		
		TextView textView2 = (TextView)convertView.findViewById(R.id.textView2);
		// A blank subspecialty leaves the second line as the specialty alone; otherwise specialty
		// "X" and subspecialty "Y" show as "X" over "Y" on two lines.
		if(StringHelper.isNotBlank(prestadorTO.getSubespec())) {
			textView2.setText(prestadorTO.getEspecialidade() + "\n" + prestadorTO.getSubespec());
		} else {
			textView2.setText(prestadorTO.getEspecialidade());
		}
		((TextView)convertView.findViewById(R.id.textView3)).setText(prestadorTO.getBairro());
		
		return convertView;
	}

}
