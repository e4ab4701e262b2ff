/*
 * Draws each neighbourhood as a one-line row with its name, and gives the per-item match test for
 * ListBaseAdapter, whose filter BairroFrag drives from the search box.
 */
package br.com.lannevio.guia.regiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.to.BairroTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class BairroAdapter extends ListBaseAdapter<BairroTO> {


    public BairroAdapter(Context context, List<BairroTO> itens) {
        super(context, itens);
    }

    /**
     * Carrega um layout e atribui suas informações
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The row's data comes from the base adapter's getItem for this position.
        BairroTO item = getItem(position);

        // cria a view inflando o layout
        if (convertView == null) {
            // Inflates only when there is no recycled row to reuse, so scrolling reuses earlier
            // views.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_listagem_1_linha, null);
        }

        // AQuery wraps the row so the name can be set on textView1 in one call.
        AQuery aq = new AQuery(convertView);
        aq.id(R.id.textView1).text(item.getBairro());

        return convertView;
    }

    @Override
    public boolean match(BairroTO it, String text) {
        // Only the name goes through normalize here; the search text is compared as passed in, as
        // a substring.
        return normalize(it.getBairro()).contains(text);
    }
}
