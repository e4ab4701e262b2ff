/*
 * Adapts refunds to list rows and groups them under sticky headers by status. getView fills each
 * row with type, protocol, request and payment dates, requested and reimbursed amounts in
 * Brazilian currency, and then looks up the refund's status in the status list to set the icon,
 * name and text colour. Headers are empty layouts; grouping comes only from getHeaderId, which
 * returns the numeric status. Search matches the normalized query against the type description or
 * protocol.
 */
package br.com.lannevio.reembolsocms.lista;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.reembolsocms.to.ReembolsoTO;
import br.com.lannevio.util.LocationHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.NumberFormat;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ReembolsoAdapter extends ListBaseAdapter<ReembolsoTO> implements StickyListHeadersAdapter {
    private final List<GrupoStatus> grupoStatusList;

    private final GrupoFamiliaDAO grupoFamiliaDAO;

    public ReembolsoAdapter (Context context, List<ReembolsoTO> reembolsoTOList, List<GrupoStatus> grupoStatusList) {
        super (context, reembolsoTOList);
        this.grupoFamiliaDAO = new GrupoFamiliaDAO (context);
        this.grupoStatusList = grupoStatusList;
    }

    public View getView (int position, View convertView, ViewGroup parent) {
        ReembolsoTO reembolsoTO = getItem (position);
        View view;
        // Rows are reused when the list passes a recycled view, and every text field is written
        // again below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate (R.layout.ly_item_listagem_reembolsocms, null);
        } else {
            view = convertView;
        }

        AQuery aq = new AQuery (view);

        aq.id (R.id.textview_tipo_reembolso).text (reembolsoTO.getDescricaoTipoReembolso ());


        aq.id (R.id.textview_protocolo).text (reembolsoTO.getProtocolo ());

        // "dd/MM/yy"
        String formated;
        // Missing dates show "-"; the request date uses two-digit year form, for example 07/03/24.
        if (reembolsoTO.getDataSolicitacao () == null) {
            formated = "-";
        } else {
            formated = DataHelper.format (reembolsoTO.getDataSolicitacao (), "dd/MM/yy");
        }
        aq.id (R.id.textview_solicitacao).text (formated);

        if (reembolsoTO.getDataPagamento () == null) {
            formated = "-";
        } else {
            // The payment date uses DataHelper's default pattern, not the request date's.
            formated = DataHelper.format (reembolsoTO.getDataPagamento ());
        }
        aq.id (R.id.textview_liberacao).text (formated);

        NumberFormat moneyFormat = NumberFormat.getCurrencyInstance (LocationHelper.LOCALE_BRASIL);

        String valorTotalDespesaStr = moneyFormat.format (reembolsoTO.getValorTotalDespesa ());
        aq.id (R.id.textview_valor_solicitado).text (valorTotalDespesaStr);

        // A reimbursed amount of null or zero shows "-", so 0.00 is never printed as currency.
        if (reembolsoTO.getValorTotalReembolsado () == null || reembolsoTO.getValorTotalReembolsado ().doubleValue () == 0) {
            aq.id (R.id.textview_valor_liberado).text ("-");
        } else {
            String valorTotalReembolsadoStr = moneyFormat.format (reembolsoTO.getValorTotalReembolsado ());
            aq.id (R.id.textview_valor_liberado).text (valorTotalReembolsadoStr);
        }

        int chaveStatus = reembolsoTO.getStatus ();
        for (GrupoStatus grupoStatus : grupoStatusList) {
            if (grupoStatus.getChaveStatus () == null) {
                continue;
            }

            // Group keys are parsed with Integer.valueOf, so a non-numeric key throws
            // NumberFormatException; null keys are skipped just above. The first matching group
            // wins.
            if (Integer.valueOf (grupoStatus.getChaveStatus ()) == chaveStatus) {
                aq.id (R.id.imageview).image (reembolsoTO.getImageFromString (grupoStatus.getIcone ()));
                aq.id (R.id.textview_status).text (grupoStatus.getDescricao ());
                // The colour string must be in a form Color.parseColor accepts, such as "#FF0000",
                // or the call throws IllegalArgumentException.
                aq.id (R.id.textview_status).textColor (Color.parseColor (grupoStatus.getCor ()));
                break;
            }
        }

        return view;
    }


    @Override
    public View getHeaderView (int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate (R.layout.dummy_layout, null);
    }

    @Override
    public long getHeaderId (int position) {
        ReembolsoTO reembolsoTO = getItem (position);

        String status = String.valueOf (reembolsoTO.getStatus ());
        status = StringHelper.filtraTextoENumero (status);
        return Long.valueOf (status);
    }

    @Override
    public boolean match (ReembolsoTO reembolsoTO, String textoBuscaNormalizado) {
        String descricaoNormalizado = normalize (reembolsoTO.getDescricaoTipoReembolso ());
        String protocoloNormalizado = normalize (reembolsoTO.getProtocolo ());
        return descricaoNormalizado.contains (textoBuscaNormalizado) || protocoloNormalizado.contains (textoBuscaNormalizado);
    }

}
