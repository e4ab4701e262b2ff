/*
 * Renders Iconable items as recycled one-line rows with a text and an icon. The icon code string
 * is parsed as an integer and mapped through IconeContatoTP.parse. When the mapping gives null,
 * setting the image is skipped.
 */
package br.com.lannevio.contato;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.common.IconeContatoTP;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class IconContatoAdapter extends ArrayAdapter<Iconable> {

    public IconContatoAdapter(Context context, List<Iconable> objects) {
        super(context, -1, objects);
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        View v = view;
        if (v == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated against the list but not attached, so the parent's layout parameters apply;
            // inflation happens only when there is no view to reuse.
            v = layoutInflater.inflate(R.layout.ly_item_listagem_1_linha_icon, vg, false);
        }

        Iconable clienteTo = getItem(position);

        AQuery aq = new AQuery(v);
        aq.id(R.id.textview).text(clienteTo.getTexto());

        // getIcone must return decimal integer text, because Integer.parseInt throws
        // NumberFormatException for null or non-numeric values.
        IconeContatoTP iconeContatoTP = IconeContatoTP.parse(Integer.parseInt(clienteTo.getIcone()));

        if (iconeContatoTP != null) {
            aq.id(R.id.imageview).image(iconeContatoTP.getrIdImagem());
        }
        return v;
    }


}
