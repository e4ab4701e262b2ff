/*
 * Binds each expense (DespesaTO) to a list row. It reuses or inflates the row layout and fills the
 * row's labels from the reimbursement configuration stored in preferences. It shows the money
 * fields as Brazilian currency and makes the receipt area open AnexoActivity with the expense as
 * an extra. Rows are numbered from one, and the divider is hidden under the last row.
 */
package br.com.lannevio.reembolsocms.detalhe;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.reembolsocms.ConfiguracaoReembolsoPrefs;
import br.com.lannevio.reembolsocms.to.ConfiguracaoTO;
import br.com.lannevio.reembolsocms.to.DespesaTO;
import br.com.lannevio.util.LocationHelper;
import br.com.zalvelio.common.date.DataHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.NumberFormat;
import java.util.List;

public class ItemReembolsoAdapter extends ArrayAdapter<DespesaTO> {
    
    /**
     * Passes 0 as the layout resource because getView inflates its own row layout and never uses
     * the ArrayAdapter default view.
     */
    public ItemReembolsoAdapter(Context context, List<DespesaTO> objects) {
        super(context, 0, objects);
    }

    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView offers no recycled view; a recycled row still
        // holds its earlier item's texts, which is why the fields below are set again on every
        // bind.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_reembolsocms_item_despesa, null);
        }
        
        final DespesaTO item = getItem(position);
        // The configuration and the currency formatter are fetched again on every getView call, so
        // label changes in preferences show up on the next bind.
        ConfiguracaoTO config = ConfiguracaoReembolsoPrefs.get(getContext());
        NumberFormat nf = NumberFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL);
        
        // Capitalises the first letter and lowercases the rest, e.g. "VALOR GLOSADO" becomes
        // "Valor glosado"; each configured label needs at least one character, or substring(0, 1)
        // throws.
        String labelglosado = config.getLabelValorGlosado().substring(0, 1).toUpperCase()
                + config.getLabelValorGlosado().substring(1).toLowerCase();
        String labelcoparticipacao = config.getLabelCoparticipacao().substring(0, 1).toUpperCase()
                + config.getLabelCoparticipacao().substring(1).toLowerCase();
        String labelusoindevido = config.getLabelUsoIndevido().substring(0, 1).toUpperCase()
                + config.getLabelUsoIndevido().substring(1).toLowerCase();
        String labelreembolsado = config.getLabelValorReembolsado().substring(0, 1).toUpperCase()
                + config.getLabelValorReembolsado().substring(1).toLowerCase();
        
        AQuery query = new AQuery(convertView);
        query.id(R.id.textview_valor_glosado_label).text(labelglosado);
        query.id(R.id.textview_valor_coparticipacao_label).text(labelcoparticipacao);
        query.id(R.id.textview_valor_uso_indevido_label).text(labelusoindevido);
        query.id(R.id.textview_valor_reembolsado_label).text(labelreembolsado);
        // Position is zero-based, so the first row shows 1.
        query.id(R.id.textview_position).text(String.valueOf(position + 1));
        query.id(br.com.lannevio.mutua.R.id.textview_nome).text(item.getNomeaUtilizador());
        query.id(R.id.textview_tipo_reembolso).text(item.getDescricaoTipoReembolso());
        if (item.getData() != null) {
            query.id(R.id.textview_data_despesa)
                    .text(DataHelper.format(item.getData()));
        }
        query.id(R.id.textview_valor_despesa).text(nf.format(item.getValorDespesa()));
        query.id(R.id.textview_valor_glosado).text(nf.format(item.getValorGlosado()));
        query.id(R.id.textview_valor_coparticipacao).text(nf.format(item.getValorCopoarticipacao()));
        query.id(R.id.textview_valor_uso_indevido).text(nf.format(item.getValorUsoIndevido()));
        query.id(R.id.textview_valor_reembolsado).text(nf.format(item.getValorReembolso()));
        
        // Null, empty or whitespace-only observations fall back to the nao_ha string, so the same
        // observation template always gets a value.
        if (item.getObservacao() != null && item.getObservacao().trim().length() > 0) {
            query.id(R.id.textview_observacao_reembolso).text(
                    getContext().getString(R.string.observacoes_reembolso, item.getObservacao()));
        } else {
            query.id(R.id.textview_observacao_reembolso).text(
                    getContext().getString(R.string.observacoes_reembolso, 
                            getContext().getString(R.string.nao_ha)));
        }
        
        // Only exactly one attachment uses the singular string; zero and larger counts use the
        // plural, e.g. "0 " or "3 " followed by arquivos_anexos. getArquivos must not return null.
        if (item.getArquivos().size() == 1) {
            query.id(R.id.textview_anexos).text("1 " + getContext().getString(R.string.arquivo_anexo));
        } else {
            query.id(R.id.textview_anexos).text(item.getArquivos().size() + " " + getContext().getString(R.string.arquivos_anexos));
        }

        // The listener captures this call's final item and replaces any listener from an earlier
        // bind, so a recycled row opens the attachments of the expense it now shows.
        query.id(R.id.layout_comprovante).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AnexoActivity.class);
                intent.putExtra(DespesaTO.PARAM, item);
                getContext().startActivity(intent);
            }
        });
        // With 5 items, positions 0 to 3 show the divider and position 4 hides it.
        query.id(R.id.divider).visibility((position != (getCount() - 1)) ? View.VISIBLE : View.GONE);
        
        return convertView;
    }
}
