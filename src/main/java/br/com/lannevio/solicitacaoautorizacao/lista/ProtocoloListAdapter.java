/*
 * Renders each protocol as a row with its guide type, its protocol number unless the configuration
 * hides it, the request date, and a status label and icon. The status comes from the shared status
 * catalog by matching the item's status id. match tests a protocol against search text by checking
 * getNome, getProtocolo, getMatricula and getTipoGuia.
 */
package br.com.lannevio.solicitacaoautorizacao.lista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.solicitacaoautorizacao.to.ProtocoloTO;
import br.com.lannevio.solicitacaoautorizacao.to.TodosStatusTO;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class ProtocoloListAdapter extends ListBaseAdapter<ProtocoloTO>
{
    private boolean ocultarProtocolo;

    /**
     * The same list object the fragment fills, stored without copying.
     */
    private List<TodosStatusTO> listStatus;

    public ProtocoloListAdapter(final Context context, final List<ProtocoloTO> protocolos, final boolean ocultarProtocolo,final List<TodosStatusTO> listStatus)
    {
        super(context, protocolos);
        this.ocultarProtocolo = ocultarProtocolo;
        this.listStatus = listStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ProtocoloTO item = getItem(position);

        // inflate a new view when none can be reused
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.ly_autorizacao_protocolo, null);

        }

        AQuery aq = new AQuery(convertView);

        aq.id(R.id.textview_tipo_guia).text(item.getTipoGuia());
        // The flag is fixed for the adapter's lifetime, so a recycled row never needs the layout
        // made visible again.
        if(ocultarProtocolo)
        {
            aq.id(R.id.layProtocolo).gone();
        }else{

            aq.id(R.id.textview_protocolo).text(item.getProtocolo());
        }

        aq.id(R.id.textview_solicitacao).text(DataHelper.format(item.getData()));
        String status = "";
        // Linear scan by id: the first match supplies the label and is stored on the item before
        // its image and color are read. With no match the label stays empty.
        for(TodosStatusTO s : listStatus)
        {
            if(s.getId() == item.getStatus())
            {
                status = s.getNome();
                item.setStatusTO(s);
                break;
            }
        }

        int image = item.getImage();
        int color = item.getColor();

        // A value of -1 hides the view with INVISIBLE, which keeps its space in the row.
        if(color == -1)
            aq.id(R.id.textview_status).visibility(View.INVISIBLE);
        else
            aq.id(R.id.textview_status).visibility(View.VISIBLE).text(status).textColor(color);

        if(image == -1)
            aq.id(R.id.imageview).visibility(View.INVISIBLE);
        else
            aq.id(R.id.imageview).visibility(View.VISIBLE).image(image);

        return convertView;
    }

    @Override
    public boolean match(ProtocoloTO info, String text)
    {
        // The text is compared as given against the normalized field values; the protocol is kept
        // if any one of the fields contains it.
        return normalize(info.getNome()).contains(text) || normalize(info.getProtocolo()).contains(text) || normalize(info.getMatricula()).contains(text) || normalize(info.getTipoGuia()).contains(text);
    }

    @Override
    public int getViewTypeCount()
    {
        // There is a single row layout, so any recycled view fits any position.
        return 1;
    }
}
