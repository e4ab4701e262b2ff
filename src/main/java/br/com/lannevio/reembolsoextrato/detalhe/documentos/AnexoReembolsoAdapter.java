/*
 * Renders each reimbursement attachment as a list row with its file name and an action label,
 * "abrir" once downloaded and "baixar" otherwise. The label is tinted with the client's theme font
 * color when one is configured.
 */
package br.com.lannevio.reembolsoextrato.detalhe.documentos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.reembolsoextrato.model.DocumentoReembolso;
import br.com.lannevio.util.CustomizacaoCliente;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class AnexoReembolsoAdapter extends ArrayAdapter<DocumentoReembolso> {

    /**
     * Created once in the constructor and reused for every row.
     */
    private final CustomizacaoCliente customizacaoCliente;

    public AnexoReembolsoAdapter(Context context, List<DocumentoReembolso> itens) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, itens);
        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocumentoReembolso item = getItem(position);

        // Rows are recycled, so a layout is inflated only when no old view is offered; the texts
        // below are rewritten on every call.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.ly_item_manual, null);
        }

        AQuery aq = new AQuery(convertView);
        aq.id(R.id.textview).text(item.getNomeArquivo());

        // The activity's progress receiver sets isDownloaded at 100%, so a redrawn row switches to
        // "abrir".
        if (item.isDownloaded()) {
            aq.id(R.id.textview2).text(R.string.abrir);
        } else {
            aq.id(R.id.textview2).text(R.string.baixar);
        }

        if (customizacaoCliente.getFontColorTheme() != null) {
            aq.id(R.id.textview2).textColor(customizacaoCliente.getFontColorTheme());
        }

        return convertView;
    }
}
