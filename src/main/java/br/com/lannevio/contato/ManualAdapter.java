/*
 * Renders ManualTO rows with a description, an icon and an action label. The label is
 * R.string.abrir when getDownloaded() is true and R.string.baixar otherwise, tinted with the theme
 * font colour when one is set. Row views are reused through convertView. Icon codes are parsed as
 * integers and mapped through IconeContatoTP.
 */
package br.com.lannevio.contato;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.common.IconeContatoTP;
import br.com.lannevio.to.ManualTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class ManualAdapter extends ArrayAdapter<ManualTO> {

	private CustomizacaoCliente customizacaoCliente;

    public ManualAdapter(Context context, List<ManualTO> objects) {
        super(context, -1, objects);
        customizacaoCliente= new CustomizacaoCliente(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
    	View v = view;
        if (v == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = layoutInflater.inflate(R.layout.ly_item_manual, null);
        }

        ManualTO clienteTo = getItem(position);

        AQuery aq = new AQuery(v);
        aq.id(R.id.textview).text(clienteTo.getDescricao());

        // getIcone must return decimal integer text, otherwise Integer.parseInt throws.
        IconeContatoTP iconeContatoTP = IconeContatoTP.parse(Integer.parseInt(clienteTo.getIcone()));

        if (iconeContatoTP != null) {
            aq.id(R.id.imageview).image(iconeContatoTP.getrIdImagem());
        }

        // The label is written on every call, so a reused view always shows the state of its
        // current item.
        if (clienteTo.getDownloaded()) {
			aq.id(R.id.textview2).text(R.string.abrir);
		} else {
			aq.id(R.id.textview2).text(R.string.baixar);
		}
		// The colour is applied only when the theme colour is non-null.
		if (customizacaoCliente.getFontColorTheme()!=null)
			aq.id(R.id.textview2).textColor(customizacaoCliente.getFontColorTheme());

		return v;
	}

	
}
