/*
 * Turns each PrestadorConsultaTO into one list row. A row shows the doctor's name, specialty and
 * place, a composed address, the next free date and time, a count of further slots, and an
 * optional theme color on the date and time. Rows are recycled from convertView, so every field is
 * rewritten on each call, empty values included, to keep data from leaking between rows.
 */
package br.com.lannevio.consulta.prestador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.to.PrestadorConsultaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class PrestadorConsultaAdapter extends ArrayAdapter<PrestadorConsultaTO> {


    /**
     * Built once per adapter and read on every getView call for the theme color.
     */
    private final CustomizacaoCliente customizacaoCliente;

    public PrestadorConsultaAdapter(Context context, List<PrestadorConsultaTO> objects) {
        // The resource id is 0 because getView always inflates its own layout, so ArrayAdapter's
        // default row creation is never used.
        super(context, 0, objects);

        customizacaoCliente = new CustomizacaoCliente(context);
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.ly_item_prestador_consulta, null);
        }

        PrestadorConsultaTO prestadorConsultaTO = getItem(position);

        AQuery aq = new AQuery(view);
        aq.id(R.id.textview_nome).text(prestadorConsultaTO.getNmPrestador());
        aq.id(R.id.textview_esp).text(prestadorConsultaTO.getDsEspecialidade());
        aq.id(R.id.textview_local).text(prestadorConsultaTO.getDsLocal());

        String cidadeEstado = StringHelper.mergeSeparator(", ", prestadorConsultaTO.getCidade(), prestadorConsultaTO.getEstado());
        // The city and state pair is joined first with ", ", then placed after the neighborhood
        // with " - ". The nested mergeSeparator calls decide how missing parts are handled.
        String enderecoCompleto = StringHelper.mergeSeparator(" - ", prestadorConsultaTO.getBairro(), cidadeEstado);

        aq.id(R.id.textview_end).text(enderecoCompleto);

        if (prestadorConsultaTO.getDtProximo() != null) {
            try {
                // The timestamp is expected without a zone. It is shown as the day plus an
                // upper-cased month abbreviation, and as the time with a literal h, so 14:30
                // becomes "14:30h".
                Date dt = DataHelper.parse(prestadorConsultaTO.getDtProximo(), "yyyy-MM-dd'T'HH:mm:ss");

                aq.id(R.id.textview_data).text(DataHelper.format(dt, "dd MMM").toUpperCase());
                aq.id(R.id.textview_hora).text(DataHelper.format(dt, "HH:mm'h'"));

            } catch (ParseException e) {
                // An unparseable date is logged and both fields are cleared, so the row still
                // renders.
                LogHelper.log(e);

                aq.id(R.id.textview_data).text("");
                aq.id(R.id.textview_hora).text("");
            }
        } else {
            // recycled views must not keep the previous item's date
            aq.id(R.id.textview_data).text("");
            aq.id(R.id.textview_hora).text("");
        }

        // Selects the quantity view; the aq calls below act on it.
        aq.id(R.id.textview_quantidade);

        // A null or 0 count hides the view. A count of 1 uses the singular string; any higher
        // count uses the plural string with the number filled in.
        if (prestadorConsultaTO.getQtHorario() == null || prestadorConsultaTO.getQtHorario() == 0) {
            aq.gone();
        } else if (prestadorConsultaTO.getQtHorario() == 1) {
            aq.text(R.string._mais_horario).visible();
        } else {
            aq.text(R.string._mais_horarios, String.valueOf(prestadorConsultaTO.getQtHorario())).visible();
        }

        // Applied only when a theme color is configured. Because it is the same for every row,
        // recycled views never show another row's color.
        if (customizacaoCliente.getFontColorTheme() != null) {
            aq.id(R.id.textview_hora).textColor(customizacaoCliente.getFontColorTheme());
            aq.id(R.id.textview_data).textColor(customizacaoCliente.getFontColorTheme());
        }

        return view;
    }


}
