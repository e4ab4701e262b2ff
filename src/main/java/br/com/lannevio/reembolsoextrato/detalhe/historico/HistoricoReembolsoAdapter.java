/*
 * Renders each reimbursement history entry as one line that joins date, time and status
 * description with " - ". The timestamp is parsed with DataHelper.FormatoData.YYYYtcMMtcDDHHmmss
 * and re-formatted as "dd/MM/yyyy" and "HH:mm".
 */
package br.com.lannevio.reembolsoextrato.detalhe.historico;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.reembolsoextrato.model.ReembolsoHistorico;
import br.com.lannevio.util.LogHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class HistoricoReembolsoAdapter extends ArrayAdapter<ReembolsoHistorico> {

    public HistoricoReembolsoAdapter(Context context, List<ReembolsoHistorico> itens) {
        // Resource id 0 is passed because getView inflates ly_item_historico_reembolso itself.
        super(context, 0, itens);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReembolsoHistorico reembolsoHistorico = getItem(position);
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.ly_item_historico_reembolso, null);
        }

        AQuery aQuery = new AQuery(convertView);
        // The observation field is hidden in every row, recycled or new.
        aQuery.id(R.id.textview_observacao).gone();

        // Both stay null when the timestamp is missing or fails to parse. A bad timestamp is then
        // logged instead of breaking the row.
        String data = null;
        String hora = null;
        if (reembolsoHistorico.getDataHora() != null) {
            try {
                Date date = DataHelper.parse(reembolsoHistorico.getDataHora(), DataHelper.FormatoData.YYYYtcMMtcDDHHmmss);
                data = DataHelper.format(date, "dd/MM/yyyy");
                hora = DataHelper.format(date, "HH:mm");
            } catch (ParseException e) {
                LogHelper.log(e);
            }
        }

        // The parts are joined in the order date, time, status, with " - " between them.
        aQuery.id(R.id.textview_status).text(StringHelper.mergeSeparator(" - ", data, hora, reembolsoHistorico.getStatusDescricao()));

        return convertView;
    }
}
