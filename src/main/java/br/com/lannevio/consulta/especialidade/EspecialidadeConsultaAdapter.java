/*
 * Binds specialty records to rows of a one-line list layout, putting each record's description
 * into textView1. A recycled row is reused when supplied, so the layout is inflated only for new
 * rows. Resource id 0 goes to the superclass because getView builds every row itself.
 */
package br.com.lannevio.consulta.especialidade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.to.EspecialidadeConsultaTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class EspecialidadeConsultaAdapter extends ArrayAdapter<EspecialidadeConsultaTO> {

    public EspecialidadeConsultaAdapter(Context context, List<EspecialidadeConsultaTO> objects) {

        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View layout = convertView;

        if (layout == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.ly_item_listagem_1_linha, null);
        }

        EspecialidadeConsultaTO obj = getItem(position);

        // A new AQuery wrapper is made per call and only sets the text of the row being bound.
        AQuery qLayout = new AQuery(layout);

        qLayout
                .id(R.id.textView1).text(obj.getDescricao());

        return layout;
    }
}
