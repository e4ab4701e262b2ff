/*
 * Binds each HistoricoTO to a row of the ly_atualizacao_historico layout, showing the entry's
 * formatted date and the text for its status code.
 */
package br.com.lannevio.atualizacaocadastral.detalhe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.atualizacaocadastral.to.ProtocoloTO;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class HistoricoAdapter extends ArrayAdapter<HistoricoTO> {

    public HistoricoAdapter(Context context, List<HistoricoTO> data) {
        // Resource id 0 is passed because getView inflates its own layout; the given list is what
        // getItem reads from.
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the
        // view
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater
                    .inflate(R.layout.ly_atualizacao_historico, null);
        }

        // Get the data item for this position
        HistoricoTO to = getItem(position);
        // A new AQuery is created for each call over the row view, so the id() lookups below find
        // views inside this row only.
        AQuery aq = new AQuery(convertView);
        aq.id(R.id.textview_data).text(DataHelper.format(to.getData()));
        // The raw status value is turned into display text by ProtocoloTO.getDescription.
        aq.id(R.id.textview_status).text(
                ProtocoloTO.getDescription(to.getStatus()));

        return convertView;
    }
}
