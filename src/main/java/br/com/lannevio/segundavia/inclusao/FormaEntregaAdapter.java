/*
 * Renders each delivery option as a row with a name, an observation and a radio button, and
 * forwards radio clicks to the registered listener. The radio button is checked when the row's ID
 * matches the selected option's ID, ignoring case. The last row hides its divider.
 */
package br.com.lannevio.segundavia.inclusao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatRadioButton;

import br.com.lannevio.segundavia.FormaEntregaTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class FormaEntregaAdapter extends ArrayAdapter<FormaEntregaTO> {

    private FormaEntregaSelectListener listener;
    private FormaEntregaTO itemSelecionado;

    public FormaEntregaAdapter(Context context, List<FormaEntregaTO> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled views are reused as-is. Only a null `convertView` causes a fresh inflation,
            // with no parent.
            convertView = inflater.inflate(R.layout.ly_item_motivo_segunda_via, null);
        }

        final FormaEntregaTO item = getItem(position);
        AQuery q = new AQuery(convertView);
        q.id(R.id.textview_nome).text(item.getDescricao());
        q.id(R.id.textview_descricao).visible().text(item.getObservacao(), true);
        AppCompatRadioButton radioButton = convertView.findViewById(R.id.radio);
        // A new click listener is attached on every bind, so a recycled view always reports the
        // item it currently shows.
        if (listener != null) {
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(item);
                }
            });
        }
        // For example, a selected ID of "ab" checks the row whose ID is "AB", and no row is
        // checked while nothing is selected.
        radioButton.setChecked(itemSelecionado != null && itemSelecionado.getId().equalsIgnoreCase(item.getId()));

        // The last row's divider is made invisible rather than removed, so the row keeps the same
        // height as the others.
        if (position == getCount() - 1) {
            q.id(R.id.divider).invisible();
        } else {
            q.id(R.id.divider).visible();
        }

        return convertView;
    }

    public FormaEntregaTO getItemSelecionado() {
        return itemSelecionado;
    }

    public void setFormaEntregaSelecionado(FormaEntregaTO itemSelecionado) {
        this.itemSelecionado = itemSelecionado;
    }

    public void setListener(FormaEntregaSelectListener listener) {
        this.listener = listener;
    }

}
