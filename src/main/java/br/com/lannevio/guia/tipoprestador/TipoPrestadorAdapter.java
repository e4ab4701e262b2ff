/*
 * Adapts TipoPrestadorTO items to single-line rows showing each description, and tells the base
 * class's filter which items match a search.
 */
package br.com.lannevio.guia.tipoprestador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.to.TipoPrestadorTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class TipoPrestadorAdapter extends ListBaseAdapter<TipoPrestadorTO> {

	public TipoPrestadorAdapter(Context context, List<TipoPrestadorTO> lista) {
		super(context, lista);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TipoPrestadorTO item = getItem(position);

        // A recycled row is reused as it is; only its text is rewritten below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_listagem_1_linha, null);
        }
        
        AQuery a = new AQuery(convertView);
        
        a.id(R.id.textView1).text(item.getDescricao());

		return convertView;
	}

	@Override
	public boolean match(TipoPrestadorTO item, String constraint) {
		// An item matches when its description, passed through the base class's normalize,
		// contains the constraint exactly as received.
		String descricao = normalize(item.getDescricao());
		boolean filtrou = descricao.contains(constraint);
		return filtrou;
	}

}
