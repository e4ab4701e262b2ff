/*
 * Binds SegundaViaTO requests to rows of ly_item_segunda_via and supplies the text test used when
 * the list is filtered. getView reuses recycled rows and rebinds every field on each call. match
 * decides whether an item stays visible for a given search input.
 */
package br.com.lannevio.segundavia.listagem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.segundavia.SegundaViaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class ListSegundaViaAdapter extends ListBaseAdapter<SegundaViaTO> {

    private final CustomizacaoCliente customizacaoCliente;

    public ListSegundaViaAdapter(Context context, List<SegundaViaTO> list) {
        super(context, list);
        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    public boolean match(SegundaViaTO segundaViaTO, String normatilizedInput) {
        // An item matches when the input is a substring of its normalized holder name, protocol or
        // reason. For example, input "123" keeps an item with protocol "A1234". An empty input is
        // contained in any string, so it keeps every item.
        if( normalize(segundaViaTO.getNmTitular()).contains(normatilizedInput)
                || normalize(segundaViaTO.getProtocolo()).contains(normatilizedInput)
                || normalize(segundaViaTO.getMotivo()).contains(normatilizedInput)
                ){
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated only when no recycled view is supplied. Because recycled rows still
        // hold another item's values, each field below is set on every call.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.ly_item_segunda_via,
                    null);
        }

        SegundaViaTO item = getItem(position);

        AQuery aq = new AQuery(convertView);

        aq.id(R.id.textview_data).text(DataHelper.format(item.getData()));
        aq.id(R.id.textview_protocolo).text(item.getProtocolo());
        aq.id(R.id.textview_motivo).text(item.getMotivo());
        // The quantity is passed twice: once to choose the plural form and once as the number in
        // the text. A quantity of 1 picks the singular card form, and 3 picks the plural with "3".
        aq.id(R.id.textview_quantidade).text(context.getResources().getQuantityString(R.plurals.__cartao, item.getQuantidade(), item.getQuantidade()));
        // getColor() is treated as a color resource id and resolved through ContextCompat before
        // it is applied to the status text.
        aq.id(R.id.textview_status).text(item.getDescription()).textColor(ContextCompat.getColor(context, item.getColor()));
        aq.id(R.id.imageview).image(item.getImage());

        return convertView;
    }
}
