/*
 * Renders each EstadoTO as a one-line row showing its name. It also decides which states a search
 * filter keeps, by testing the filter against both the normalized name and the normalized UF.
 */
package br.com.lannevio.guia.regiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.to.EstadoTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class EstadoAdapter extends ListBaseAdapter<EstadoTO> {

    public EstadoAdapter(Context context, List<EstadoTO> itens) {
        super(context, itens);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EstadoTO estado = getItem(position);

        View view = convertView;

        // A row is inflated only when the list gives no view to reuse. Otherwise the recycled view
        // just gets new text.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ly_item_listagem_1_linha, null);
        }

        // nome estado
        AQuery aq = new AQuery(view);
        aq.id(R.id.textView1) //
           .text(estado.getNome());

        return view;
    }


    /**
     * Keeps a state when the filter text occurs anywhere in its normalized name or its normalized
     * UF. The filter string is used exactly as received.
     */
    @Override
    public boolean match(EstadoTO estado, String filtro) {
        String nomeNormalizado = normalize(estado.getNome());
        String ufNormalizado = normalize(estado.getUf());
        return nomeNormalizado.contains(filtro) || ufNormalizado.contains(filtro);
    }


}
