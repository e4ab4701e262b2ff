/*
 * Draws one row per family-group member, with name, a "Titular" or "Dependente" label,
 * registration and a radio button. The checked radio is derived from grupoFamiliaTOSelecionado,
 * matched by id. Radio taps only go to the listener; the listener is expected to call
 * setGrupoFamiliaTOSelecionado and notifyDataSetChanged, as BeneficiarioFragment does.
 */
package br.com.lannevio.solicitacaoautorizacao.inclusao;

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

public class BeneficiarioAdapter extends ArrayAdapter<GrupoFamiliaTO>
{
    /**
     * Only one member can be selected; rows compare against it by id.
     */
    private GrupoFamiliaTO grupoFamiliaTOSelecionado;
    private BeneficiarioSelectListener beneficiarioSelectListener;

    public BeneficiarioAdapter(Context context, List<GrupoFamiliaTO> objects)
    {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ly_item_beneficiario_atualizacao, null);
        }

        final GrupoFamiliaTO item = getItem(position);

        AQuery aqView = new AQuery(view);
        aqView.id(R.id.textview_nome).text(item.getNome());
        aqView.id(R.id.textview_descricao).visible().text(item.isTitular() ? "Titular" : "Dependente", true);
        // For example, "Matrícula: 123".
        aqView.id(R.id.textview_matricula).text(getContext().getString(R.string.matricula) + ": " + item.getMatricula());

        final AppCompatRadioButton radioButton = (AppCompatRadioButton) view.findViewById(R.id.radio);

        // Set the listener before rows are drawn; without it a radio tap toggles only the button
        // and does not change the selection.
        if (beneficiarioSelectListener != null)
        {
            radioButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    beneficiarioSelectListener.onClick(item);
                }
            });
        }

        // Matching by id rather than by reference keeps the radio checked for an equal member from
        // a reloaded list.
        boolean checked = grupoFamiliaTOSelecionado != null && grupoFamiliaTOSelecionado.getId() == item.getId();
        // Set on every bind because recycled views would otherwise keep the previous row's state.
        radioButton.setChecked(checked);

        // The last row hides its divider; invisible keeps the row height unchanged.
        if (position == getCount() - 1)
            aqView.id(R.id.divider).invisible();
        else
            aqView.id(R.id.divider).visible();

        return view;
    }

    public void setGrupoFamiliaTOSelecionado(GrupoFamiliaTO grupoFamiliaTOSelecionado)
    {
        this.grupoFamiliaTOSelecionado = grupoFamiliaTOSelecionado;
    }

    public GrupoFamiliaTO getGrupoFamiliaTOSelecionado()
    {
        return grupoFamiliaTOSelecionado;
    }

    public void setBeneficiarioSelectListener(BeneficiarioSelectListener beneficiarioSelectListener)
    {
        this.beneficiarioSelectListener = beneficiarioSelectListener;
    }
}
