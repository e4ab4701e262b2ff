/*
 * Binds CoparticipacaoListaTO rows to a sticky-header list. Each row shows a procedure's
 * description, provider, date, code and quantity, plus its values while showValor is true. Each
 * header shows a beneficiary's name and, when customization allows, that beneficiary's totals.
 * Rows are grouped under headers by getHeaderId, which turns the row's matricula into a number, so
 * rows from the same beneficiary share one header.
 */
package br.com.lannevio.coparticipacao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LocationHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CoparticipacaoAdapter extends ArrayAdapter<CoparticipacaoListaTO> implements StickyListHeadersAdapter {

    private Context context;
    /**
     * Fixed to the Brazilian locale and used only for header totals. Row values are formatted with
     * the device default locale instead.
     */
    private final NumberFormat currencyInstance;
    private CustomizacaoCliente customizacaoCliente;
    /**
     * Defaults to true. The values layout is hidden only when a row view is first inflated, so
     * this must be set before rows are created to affect them.
     */
    private boolean showValor = true;

    public CoparticipacaoAdapter(Context context, List<CoparticipacaoListaTO> coparticipacoes) {
        super(context, 0, coparticipacoes);
        this.context = context;
        customizacaoCliente = new CustomizacaoCliente(context);
        currencyInstance = DecimalFormat.getCurrencyInstance(LocationHelper.LOCALE_BRASIL);
    }

    @Override
    public Context getContext() {
        return context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CoparticipacaoListaTO coparticipacao = getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent. Recycled views keep whatever visibility they were given
            // at creation.
            convertView = inflater.inflate(R.layout.ly_item_coparticipacao, null);

            if(!showValor){
                convertView.findViewById(R.id.layout_valores).setVisibility(View.GONE);
            }
        }

        AQuery aQuery = new AQuery(convertView);

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
        aQuery.id(R.id.textview_label_data).text(customizacaoCliente.getLabelCoparticipacaoDataPagamento());
        aQuery.id(R.id.textview_procedimento).text(coparticipacao.getDescricao());
        aQuery.id(R.id.textview_prestador).text(coparticipacao.getPrestador());
        aQuery.id(R.id.textview_data).text(coparticipacao.getDataFormatada());
        aQuery.id(R.id.textview_nota).text(coparticipacao.getCodigo());

        // Null quantity shows an empty text. Otherwise the default-locale number format is used,
        // e.g. 2.5 becomes "2,5 unid." under a Portuguese locale.
        aQuery.id(R.id.textview_quantidade).text(coparticipacao.getQtdExecutada() == null ? "" : DecimalFormat.getNumberInstance().format(coparticipacao.getQtdExecutada()) + " unid.");

        if(showValor)
        {
            // A missing procedure value still shows the item layout, with "-" in place of a
            // currency amount.
            if(coparticipacao.getValorProcedimento() != null) {
                aQuery.id(R.id.textview_valor_item).text(DecimalFormat.getCurrencyInstance(Locale.getDefault()).format(coparticipacao.getValorProcedimento()));
                aQuery.id(R.id.layout_valor_item).visible();
            }
            else{

                aQuery.id(R.id.textview_valor_item).text("-");
                aQuery.id(R.id.layout_valor_item).visible();
            }

            // A missing copay value leaves the field empty rather than showing "-".
            String valorCoparticipacao = coparticipacao.getValor() != null ? DecimalFormat.getCurrencyInstance(Locale.getDefault()).format(coparticipacao.getValor()) : "";
            aQuery.id(R.id.textview_valor_coparticipacao).text(valorCoparticipacao);
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        CoparticipacaoListaTO item = getItem(i);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ly_item_header_extrato_coparticipacao, null);
        }
        AQuery aQuery = new AQuery(view);
        aQuery.id(R.id.textview).text(item.getNome());

        // With header totals disabled, only textview2 and textview3 are hidden. textview4 and
        // textview5 keep their state from the inflated layout.
        if (!customizacaoCliente.getUtilizaValorHeaderCoparticipacao()) {
            aQuery.id(R.id.textview2).gone();
            aQuery.id(R.id.textview3).gone();
        }
        else
        {
            // These totals were copied from the beneficiary into every row, so any row of the
            // group yields the same header values.
            Double valorTotalProcedimentos = item.getValorTotalProcedimentos();
            Double valorTotalCoparticipacao = item.getValorTotalCoparticipacao();

            aQuery.id(R.id.textview2).visible().text(R.string.total_servico_);
            aQuery.id(R.id.textview3).visible().text(currencyInstance.format(valorTotalProcedimentos));

            aQuery.id(R.id.textview4).visible().text(R.string.total_cop_);
            aQuery.id(R.id.textview5).visible().text(currencyInstance.format(valorTotalCoparticipacao));
        }

        return view;
    }

    @Override
    public long getHeaderId(int i) {
        CoparticipacaoListaTO item = getItem(i);

        // Long.valueOf parses whatever StringHelper.removeNaoNumerico returns. That result must be
        // a decimal number within long range, or a NumberFormatException is thrown. Equal
        // matriculas give equal ids, which is what places rows under a shared header.
        return Long.valueOf(StringHelper.removeNaoNumerico(item.getMatricula()));
    }


    /**
     * Only affects views inflated after the call, because the hiding is done at inflation and
     * never reversed.
     */
    public void setShowValor(boolean showValor) {
        this.showValor = showValor;
    }
}
