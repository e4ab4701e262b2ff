/*
 * Binds each history entry to a row showing its date with time and its description, reusing
 * recycled row views. After filling a row, it reads the date view's current text color. When that
 * color formats as white, it switches both texts to the secondary text color.
 */
package br.com.lannevio.reembolsocms.detalhe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.lannevio.reembolsocms.to.HistoricoTO;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class SituacaoAdapter extends ArrayAdapter<HistoricoTO> {
    /**
     * Passes 0 as the layout resource because getView inflates ly_reembolsocms_historico itself.
     */
    public SituacaoAdapter(Context context, List<HistoricoTO> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
              Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_reembolsocms_historico, null);
        }

        HistoricoTO item = getItem(position);
        AQuery query = new AQuery(convertView);

        // The date is formatted with the DataHelper pattern that includes the time.
        query.id(R.id.textview_data).text(DataHelper.format(item.getData(), DataHelper.FormatoData.DDbrMMbrYYYYHHmmss));
        query.id(R.id.textview_status).text(item.getDescricao());

        String BRANCO = "#FFF";
        String BRANCO_COMPLETO = "#FFFFFF";

        // Texto branco fica ilegível no fundo da lista; troca pela cor secundária
        String color = String.format("#%06X", 0xFFFFFF & ((TextView) convertView.findViewById(R.id.textview_data)).getCurrentTextColor());
        if (color.equals(BRANCO) || color.equals(BRANCO_COMPLETO)) {
            ((TextView) convertView.findViewById(R.id.textview_data)).setTextColor(getContext().getResources().getColor(R.color.secundary_text));
            ((TextView) convertView.findViewById(R.id.textview_status)).setTextColor(getContext().getResources().getColor(R.color.secundary_text));
        }

        return convertView;
    }
}
