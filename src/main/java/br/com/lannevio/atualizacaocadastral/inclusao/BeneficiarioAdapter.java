/*
 * Draws each family member as a row with name, a titular or dependent label, matricula and a radio
 * button. It also holds the single selected member that the fragment reads back and passes on.
 */
package br.com.lannevio.atualizacaocadastral.inclusao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatRadioButton;

import br.com.lannevio.to.GrupoFamiliaTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class BeneficiarioAdapter extends ArrayAdapter<GrupoFamiliaTO> {

    private GrupoFamiliaTO grupoFamiliaTOSelecionado;
    private BeneficiarioSelectListener beneficiarioSelectListener;

    public BeneficiarioAdapter(final Context context, List<GrupoFamiliaTO> values) {
        super(context, 0, values);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. New ones are inflated without a parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_beneficiario_atualizacao, null);
        }

        final GrupoFamiliaTO item = getItem(position);
        AQuery aq = new AQuery(convertView);

        aq.id(R.id.textview_nome).text(item.getNome());

        aq.id(R.id.textview_descricao).visible().text(item.isTitular() ? "Titular" : "Dependente", true);

        aq.id(R.id.textview_matricula).text(getContext().getString(
                R.string.matricula) + ": " + item.getMatricula());

        final AppCompatRadioButton button = convertView.findViewById(R.id.radio);

        // The listener is set again on every bind, so a recycled row reports its current item, not
        // the one it showed before.
        if (beneficiarioSelectListener != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beneficiarioSelectListener.onClick(item);
                }
            });
        }

        // Checked state is reset on every bind, so recycled rows keep no stale check. Matching by
        // id means a fresh copy with the same id still shows as checked.
        button.setChecked(grupoFamiliaTOSelecionado != null && grupoFamiliaTOSelecionado.getId() == item.getId());

        // Only the last row hides its divider.
        if (position == getCount() - 1) {
            aq.id(R.id.divider).invisible();
        } else {
            aq.id(R.id.divider).visible();
        }

        return convertView;
    }

    /**
     * Does not redraw the list; callers follow with notifyDataSetChanged.
     */
    public void setGrupoFamiliaTOSelecionado(GrupoFamiliaTO grupoFamiliaTOSelecionado) {
        this.grupoFamiliaTOSelecionado = grupoFamiliaTOSelecionado;
    }

    public GrupoFamiliaTO getGrupoFamiliaTOSelecionado() {
        return grupoFamiliaTOSelecionado;
    }

    public void setBeneficiarioSelectListener(BeneficiarioSelectListener beneficiarioSelectListener) {
        this.beneficiarioSelectListener = beneficiarioSelectListener;
    }
}
