/*
 * Adapter that shows each guide type as a single-choice row with a radio button, reusing the
 * beneficiary item layout with its extra text fields hidden. The selected guide type is stored in
 * the adapter and compared by id in every getView, so moving the check mark needs
 * setTipoGuiaSelecionado followed by notifyDataSetChanged. Radio clicks are forwarded to the
 * registered listener, which decides what selection means.
 */
package br.com.lannevio.solicitacaoautorizacao.inclusao.tipoguia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatRadioButton;

import br.com.lannevio.solicitacaoautorizacao.to.TipoGuiaTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class TipoGuiaAdapter extends ArrayAdapter<TipoGuiaTO> {

    /**
     * Must be set before rows are bound; rows bound while it is null get no click handler from
     * this adapter.
     */
    private OnTipoGuiaSelectedListener onTipoGuiaSelectedListener = null;
    private TipoGuiaTO tipoGuiaSelecionado = null;

    public TipoGuiaAdapter(Context context, List<TipoGuiaTO> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled rows skip inflation, so every view state below is set on each call rather
            // than only on creation.
            convertView = inflater.inflate(R.layout.ly_item_beneficiario_atualizacao, null);
        }

        final TipoGuiaTO item = getItem(position);
        AQuery aq = new AQuery(convertView);

        aq.id(R.id.textview_nome).text(item.getDescricao());
        aq.id(R.id.textview_descricao).gone();
        aq.id(R.id.textview_matricula).gone();

        AppCompatRadioButton radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.radio);
        if (onTipoGuiaSelectedListener != null) {
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTipoGuiaSelectedListener.onTipoGuiaSelected(item);
                }
            });
        }
        // Matched by getIdTipoGuia, not by reference, so a selection from another list instance
        // still checks the row with the same id.
        radioButton.setChecked(tipoGuiaSelecionado != null && tipoGuiaSelecionado.getIdTipoGuia().equals(item.getIdTipoGuia()));

        // The divider is hidden on the last row only; INVISIBLE keeps its space, so row heights
        // stay equal.
        if (position == getCount()-1) {
            aq.id(R.id.divider).invisible();
        } else {
            aq.id(R.id.divider).visible();
        }

        return convertView;
    }

    public TipoGuiaTO getTipoGuiaSelecionado() {
        return tipoGuiaSelecionado;
    }

    public void setTipoGuiaSelecionado(TipoGuiaTO tipoGuiaSelecionado) {
        this.tipoGuiaSelecionado = tipoGuiaSelecionado;
    }

    public void setOnTipoGuiaSelectedListener(OnTipoGuiaSelectedListener onTipoGuiaSelectedListener) {
        this.onTipoGuiaSelectedListener = onTipoGuiaSelectedListener;
    }

    public interface OnTipoGuiaSelectedListener {
        void onTipoGuiaSelected(TipoGuiaTO tipoGuia);
    }
}
