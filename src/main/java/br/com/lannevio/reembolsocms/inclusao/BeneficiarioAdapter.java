/*
 * Binds family group members to list rows, each showing the name, a Titular or Dependente label,
 * the registration and a radio button. Clicking the radio button reports that row's member to the
 * registered listener. The button is checked only for the member whose id matches the one set as
 * selected.
 */
package br.com.lannevio.reembolsocms.inclusao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatRadioButton;

import br.com.lannevio.atualizacaocadastral.inclusao.BeneficiarioSelectListener;
import br.com.lannevio.to.GrupoFamiliaTO;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class BeneficiarioAdapter extends ArrayAdapter<GrupoFamiliaTO> {
    private GrupoFamiliaTO grupoFamiliaTOSelecionado;
    private BeneficiarioSelectListener beneficiarioSelectListener;

    public BeneficiarioAdapter(Context context, List<GrupoFamiliaTO> beneficiarioTOList) {
        super(context, 0, beneficiarioTOList);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ly_item_beneficiario_atualizacao, null);
        }

        // The click listener below captures this item and is set again on every bind, so a
        // recycled row reports its current member, not the one it showed before.
        final GrupoFamiliaTO item = getItem(position);
        AQuery aq = new AQuery(view);
        aq.id(R.id.textview_nome).text(item.getNome());
        aq.id(R.id.textview_descricao).visible().text(item.isTitular() ? "Titular" : "Dependente", true);
        aq.id(R.id.textview_matricula).text(item.getMatricula());

        AppCompatRadioButton radioButton = (AppCompatRadioButton) view.findViewById(R.id.radio);

        if (beneficiarioSelectListener != null) {
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beneficiarioSelectListener.onClick(item);
                }
            });
        }

        // Set on every bind so a recycled row does not keep the previous row's check state;
        // changing the selection through the setter does not redraw visible rows by itself.
        radioButton.setChecked(grupoFamiliaTOSelecionado != null && grupoFamiliaTOSelecionado.getId() == item.getId());

        // Only the last row hides its divider: with three members, position 2 gets an invisible
        // divider, while positions 0 and 1 get a visible one.
        if (position == getCount() - 1) {
            aq.id(R.id.divider).invisible();
        } else {
            aq.id(R.id.divider).visible();
        }

        return view;
    }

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
