/*
 * Turns the reimbursement items into rows of the detail list. Each row reuses a recycled view when
 * one is given and is filled from one ItemReembolso. Every field is set or hidden on each call, so
 * a reused row does not keep the previous item's data.
 */
package br.com.lannevio.reembolsoextrato.detalhe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.reembolsoextrato.model.ItemReembolso;
import br.com.lannevio.util.LocationHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class ItemReembolsoAdapter extends ArrayAdapter<ItemReembolso> {

    /**
     * One Brazilian currency formatter, shared by the presented and reimbursed values of all rows.
     */
    private NumberFormat currencyInstance = DecimalFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL);

    public ItemReembolsoAdapter(Context context, List<ItemReembolso> objects) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemReembolso item = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_recibo_reembolso_extrato, null);
        }

        AQuery aQuery = new AQuery(convertView);

        // Joins the type and the number; for example, type NF and number 123 give "NF  123", with
        // two spaces between them. A blank part is left out.
        String documentoTexto = "";
        if (StringHelper.isNotBlank(item.getDocumentoTipo())) {
            documentoTexto += item.getDocumentoTipo() + " ";
        }
        if (StringHelper.isNotBlank(item.getDocumentoNumero())) {
            documentoTexto += " " + item.getDocumentoNumero();
        }

        // The first row hides its top divider, so the list does not start with a line.
        if (position == 0) {
            aQuery.id(R.id.divider).gone();
        } else {
            aQuery.id(R.id.divider).visible();
        }
        aQuery.id(R.id.textview_position).text(item.getItemId());
        aQuery.id(R.id.textview_nota).text(documentoTexto);

        aQuery.id(R.id.textview_data).text(item.getDataExecucaoFormatada());
        aQuery.id(R.id.textview_procedimento_descricao).text(item.getProcedimentoDescricao());
        // The observation block is hidden when the text is blank, so a recycled row does not show
        // another item's note.
        if (StringHelper.isNotBlank(item.getObservacao())) {
            aQuery.id(R.id.textview_observacao).text(item.getObservacao());
            aQuery.id(R.id.layout_observacao).visible();
        } else {
            aQuery.id(R.id.layout_observacao).gone();
        }

        // Builds "value - quantity unid."; for example, 50.0 and 2 give "R$ 50,00 - 2 unid.". The
        // separator appears only when both are present, and a missing part is left out.
        String valorTexto = "";
        if (item.getValorApresentadoDouble() != null ) {
            valorTexto += currencyInstance.format(item.getValorApresentadoDouble());
        }
        if (item.getValorApresentadoDouble() != null && item.getQuantidadeExecutada() != null) {
            valorTexto += " - ";
        }
        if (item.getQuantidadeExecutada() != null) {
            valorTexto += item.getQuantidadeExecutada().toString() + " unid.";
        }
        aQuery.id(R.id.textview_valor).text(valorTexto);
        aQuery.id(R.id.textview_valor_status).text(item.getStatusDescricao());

        // Reset to empty so that a row without a reimbursed value shows nothing instead of a
        // recycled value.
        String valorLiberadoTexto = "";
        if (item.getValorReembolsadoDouble() != null) {
            valorLiberadoTexto = currencyInstance.format(item.getValorReembolsadoDouble());
        }

        aQuery.id(R.id.textview_valor_liberado).text(valorLiberadoTexto);

        return convertView;
    }
}
