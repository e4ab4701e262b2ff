/*
 * Binds reimbursement rows for a sticky-header list and decides which rows match a text search.
 * The constructor indexes the status list by key, and getView uses that index to show each row's
 * status text, colour and icon. getHeaderId groups consecutive rows by the beneficiary's
 * matricula, while getHeaderView prints the beneficiary's name. match tests one item against a
 * search string.
 */
package br.com.lannevio.reembolsoextrato.lista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.reembolsoextrato.model.GrupoStatus;
import br.com.lannevio.reembolsoextrato.model.Reembolso;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ReembolsoAdapter extends ListBaseAdapter<Reembolso> implements StickyListHeadersAdapter {

    private final GrupoFamiliaDAO grupoFamiliaDAO;
    private final CustomizacaoCliente customizacaoCliente;
    private NumberFormat currencyInstance = DecimalFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL);
    /**
     * Maps each status key to its GrupoStatus. If the list repeats a key, the last entry wins.
     */
    private final Map<String, GrupoStatus> statusMap;

    public ReembolsoAdapter(Context context, List<Reembolso> extratoDomainBaseList, List<GrupoStatus> grupoStatusList) {
        super(context, extratoDomainBaseList);
        grupoFamiliaDAO = new GrupoFamiliaDAO(context);
        customizacaoCliente = new CustomizacaoCliente(context);
        statusMap = new HashMap<String, GrupoStatus>();
        for(GrupoStatus obj : grupoStatusList) {
            statusMap.put(obj.getChaveStatus(), obj);
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        Reembolso domain = getItem(i);

        View v = convertView;
        // A new row is inflated only when the list offers no recycled view.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.ly_item_reembolso_extrato, null);
        }

        AQuery aq = new AQuery(v);

        // The client customisation decides whether the protocol row appears at all.
        if (!customizacaoCliente.getExibeProtocoloReembolso()) {
            aq.id(R.id.layout_protocolo).gone();
        } else {
            aq.id(R.id.textview_protocolo).text(domain.getProtocolo());
        }

        aq.id(R.id.textview_tipo_reembolso).text(domain.getTipoServicoDescricao() != null ? domain.getTipoServicoDescricao().trim() : null);

        // Dates arrive in the YYYYtcMMtcDD format and are shown as "dd/MM/yy". A parse failure is
        // swallowed, so one bad date does not stop the rest of the row from binding.
        try {
            Date date = DataHelper.parse(domain.getDataInclusao(), DataHelper.FormatoData.YYYYtcMMtcDD);
            aq.id(R.id.textview_solicitacao).text(DataHelper.format(date, "dd/MM/yy"));
        } catch (Exception e) {

        }

        try {
            Date date = DataHelper.parse(domain.getPrevisaoPagamento(), DataHelper.FormatoData.YYYYtcMMtcDD);
            aq.id(R.id.textview_liberacao).text(DataHelper.format(date, "dd/MM/yy"));
        } catch (Exception e) {

        }

        // Amounts arrive as numeric strings and are shown in the currency format of
        // LocationHelper.LOCALE_BRASIL. A blank requested amount clears the field.
        if (StringHelper.isNotBlank(domain.getValorApresentado())) {
            Double value = Double.parseDouble(domain.getValorApresentado());
            aq.id(R.id.textview_valor_solicitado).text(currencyInstance.format(value));
        } else {
            aq.id(R.id.textview_valor_solicitado).text("");
        }

        if (StringHelper.isNotBlank(domain.getValorReembolsado())) {
            Double value = Double.parseDouble(domain.getValorReembolsado());
            aq.id(R.id.textview_valor_liberado).text(currencyInstance.format(value));
        }

        // A status key that is not in the map hides the status text and icon with invisible rather
        // than gone, so the row layout keeps their space.
        GrupoStatus gs = statusMap.get(domain.getStatusId() );
        if(gs != null) {
            aq.id(R.id.textview_status).visible().text(gs.getDescricao()).textColor(gs.getCorAsInt());
            aq.id(R.id.imageview).visible().image(gs.getIconeAsInt());
        } else {
            aq.id(R.id.textview_status).invisible();
            aq.id(R.id.imageview).invisible();
        }

        // A positive reimbursed amount colours the paid amount and the release dates as paid. A
        // zero or missing amount replaces the release date and paid amount with "-", overwriting
        // the values set above.
        if (domain.getValorReembolsadoDouble() != null && domain.getValorReembolsadoDouble() > 0) {
            aq.id(R.id.textview_valor_liberado).textColorId(R.color.reembolso_pago).visible();
            aq.id(R.id.textview_liberacao).textColorId(R.color.reembolso_pago).visible();
            aq.id(R.id.textview_data_liberacao).textColorId(R.color.reembolso_pago).visible();
        } else {
            aq.id(R.id.textview_liberacao).text("-");
            aq.id(R.id.textview_valor_liberado).text("-");
        }

        return v;
    }


    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {

        Reembolso domain = getItem(i);

        String nome = domain.getNomeBeneficiario();

        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.ly_item_header_section, null);
        }

        AQuery art = new AQuery(v);
        art.id(R.id.textview).text(nome);

        return v;
    }

    /**
     * Rows with the same filtered matricula share a header id. The sticky list starts a new header
     * whenever the id changes between neighbouring rows.
     */
    @Override
    public long getHeaderId(int i) {

        Reembolso domain = getItem(i);
        String matricula = domain.getMatriculaBeneficiario();
        return Long.valueOf(StringHelper.filtraTextoENumero(matricula));
    }

    @Override
    public boolean match(Reembolso base, String s) {
        // Each searchable field goes through normalize before the substring test, while s is used
        // as received. The first field that contains s makes the method return true.
        if (normalize(base.getMatriculaBeneficiario()).contains(s) ||
                normalize(base.getNomeBeneficiario()).contains(s) ||
                normalize(base.getChaveReembolso()).contains(s) ||
                normalize(base.getStatusDescricao()).contains(s) ||
                normalize(base.getTipoServicoDescricao()).contains(s)) {
            return true;
        }
        return false;
    }
}
