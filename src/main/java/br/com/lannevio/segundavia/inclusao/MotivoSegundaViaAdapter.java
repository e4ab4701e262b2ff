/*
 * Shows each reason as a row with name, description and a radio button. The radio is checked only
 * for the reason stored by setMotivoTOSelecionado. A radio click is passed to the registered
 * MotivoSelectListener, which is expected to store the selection and call notifyDataSetChanged.
 */
package br.com.lannevio.segundavia.inclusao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatRadioButton;

import br.com.lannevio.segundavia.MotivoTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class MotivoSegundaViaAdapter extends ArrayAdapter<MotivoTO> {

	/**
	 * Null until a reason is chosen; rows are compared with it by id.
	 */
	private MotivoTO motivoTOSelecionado;
    private MotivoSelectListener motivoSelectListener;

    public MotivoSegundaViaAdapter(Context activity, List<MotivoTO> objects) {
		super(activity, 0, objects);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recycled views are reused, so each value below is set on every call.
			convertView = inflater.inflate(R.layout.ly_item_motivo_segunda_via, null);
		}
		final MotivoTO item = getItem(position);

		AQuery aq = new AQuery(convertView);
		aq.id(R.id.textview_nome).text(item.getNome());
        aq.id(R.id.textview_descricao).visible().text(item.getDescricao(), true);

		final AppCompatRadioButton radio = convertView.findViewById(R.id.radio);

        // The listener is attached again on every bind, so a recycled radio always reports the
        // item at its current position.
        if(motivoSelectListener != null) {
            radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    motivoSelectListener.onClick(item);
                }
            });
        }

        // Ids are compared ignoring case, and only one row can match, so the radio is checked on
        // only that row.
        radio.setChecked(motivoTOSelecionado != null && motivoTOSelecionado.getId().equalsIgnoreCase(item.getId()));
        // The divider is hidden on the last row only; with 3 items that is position 2.
        if (position == getCount() - 1) {
            aq.id(R.id.divider).invisible();
        } else {
            aq.id(R.id.divider).visible();
        }

		return convertView;
	}

	public void setMotivoTOSelecionado(MotivoTO motivoTOSelecionado) {
		this.motivoTOSelecionado = motivoTOSelecionado;
	}

	public MotivoTO getMotivoTOSelecionado() {
		return motivoTOSelecionado;
	}

    public void setMotivoSelectListener(MotivoSelectListener motivoSelectListener) {
        this.motivoSelectListener = motivoSelectListener;
    }
}
