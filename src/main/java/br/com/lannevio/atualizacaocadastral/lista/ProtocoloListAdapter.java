/*
 * Turns protocols into list rows and supplies the match rule that the base adapter's text filter
 * uses. Each row shows the name, holder-or-dependent role, card number, protocol, request date,
 * image and colored status taken from its ProtocoloTO.
 */
package br.com.lannevio.atualizacaocadastral.lista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.atualizacaocadastral.to.ProtocoloTO;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class ProtocoloListAdapter extends ListBaseAdapter<ProtocoloTO> {

    public ProtocoloListAdapter(Context context, List<ProtocoloTO> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ProtocoloTO c = getItem(position);
        // Inflates only when no recycled row is offered; a recycled row is refilled in full below,
        // so no old values remain.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ly_atualizacao_protocolo, null);
        }
        // AQuery wraps the row so each view is found by id and set in one chained call.
        AQuery aq = new AQuery(view);

        aq.id(R.id.textview_beneficiario).text(c.getNome());

        // For tipo t the row is labelled holder and shows the holder's matricula. Any other tipo
        // is labelled dependent and shows the row's own matricula.
        if ("t".equals(c.getTipo())){
            aq.id(R.id.textview_titular).text(context.getString(R.string.titular));
            aq.id(R.id.textview_numero_cartao).text(c.getMatriculaTitular());
        }else{
            aq.id(R.id.textview_titular).text(context.getString(R.string.dependente));
            aq.id(R.id.textview_numero_cartao).text(c.getMatricula());
        }

        aq.id(R.id.textview_protocolo).text(c.getProtocolo());
        aq.id(R.id.textview_solicitacao).text(DataHelper.format(c.getData()));
        aq.id(R.id.imageview).image(c.getImage());

        // getColor is used as a color resource id and resolved through the context before it is
        // applied.
        aq.id(R.id.textview_status).text(c.getDescription()).textColor(ContextCompat.getColor(context,c.getColor()));

        return view;
    }

    @Override
    public boolean match(ProtocoloTO item, String filter) {
        // Only the item's fields go through normalize; the filter string is compared as received.
        // A row matches when its name, protocol or matricula contains it.
        return normalize(item.getNome()).contains(filter) || normalize(item.getProtocolo()).contains(filter) || normalize(item.getMatricula()).contains(filter);
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, any recycled row can be reused at any position.
        return 1;
    }
}
