/*
 * Adapts a list of plans that mixes section headers and plan rows, for a list that can pin rows.
 * Entries with a null id are headers and use the section layout. Every other entry is a plan row
 * showing the description, an ANS registration line and the sale status. Plans with subplans also
 * get a button that calls the listener. Filtering runs each description through the inherited
 * normalize and checks whether it contains the query.
 */
package br.com.lannevio.guia.plano;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.to.PlanoTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.hb.views.pinnedsection.PinnedSectionListView;
import com.bradebex.mobile.R;

import java.util.List;

public class PlanoAdapter extends ListBaseAdapter<PlanoTO> implements PinnedSectionListView.PinnedSectionListAdapter {

    private final int SECAO = 0;
    private final int DADO = 1;

    private final OnClickPlanoListener onClickPlanoListener;
    private CustomizacaoCliente customizacaoCliente;

    public PlanoAdapter(Context context, List<PlanoTO> planos) {
        this(context, planos, null);
    }

    public PlanoAdapter(Context context, List<PlanoTO> planos, OnClickPlanoListener onClickPlanoListener) {
        super(context, planos);
        this.onClickPlanoListener = onClickPlanoListener;
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    private boolean showButton = false;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PlanoTO plano = getItem(position);

        if (convertView == null) {
            int viewType = getItemViewType(position);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is chosen only when a row is inflated, so recycled rows keep the layout
            // picked at creation. For that reason setShowButton has to be called before the list
            // is shown.
            convertView = mInflater.inflate(viewType == DADO ? (showButton ? R.layout.ly_item_listagem_planos : R.layout.ly_item_listagem_3_linhas) : R.layout.ly_item_header_section, null);
        }

        AQuery aq = new AQuery(convertView);
        // Builds the second line. For example, registration 123456 with classification Individual
        // gives "Nº ANS: 123456 | Individual". A blank registration leaves the line empty even
        // when the classification is set.
        StringBuilder sb = new StringBuilder();
        if (StringHelper.isNotBlank(plano.getRegistro_plano_ANS())) {
            sb.append("Nº ANS: ");
            sb.append(plano.getRegistro_plano_ANS());
            if (StringHelper.isNotBlank(plano.getClassificacao_fins_comercializacao())) {
                sb.append(" | ");
                sb.append(plano.getClassificacao_fins_comercializacao());
            }
        }

        aq.id(R.id.textView1).text(plano.getDescricao());
        aq.id(R.id.textview).text(plano.getDescricao());

        // visible() first restores a view that was hidden for an earlier item in a recycled row,
        // and the true flag hides it again if the text is empty.
        aq.id(R.id.textView2).visible().text(sb.toString(), true);
        String situacao = StringHelper.isNotBlank(plano.getSituacao_plano_comercializacao()) ? plano.getSituacao_plano_comercializacao().trim() : null;
        aq.id(R.id.textView3).visible().text(situacao, true);

        if (plano.hasSubplano()) {
            aq.id(R.id.button).visible();
            if (onClickPlanoListener != null) {
                // aq.clicked applies to the button selected just above, not to the whole row.
                aq.clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickPlanoListener.onClickPlano(plano);
                    }
                });
            }
        } else {
            aq.id(R.id.button).gone();
        }
        return convertView;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    @Override
    public boolean match(PlanoTO planoTO, String query) {
        return normalize(planoTO.getDescricao()).contains(query);
    }

    @Override
    public int getItemViewType(int position) {
        PlanoTO plano = getItem(position);
        return plano.getId() == null ? SECAO : DADO;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only position 0 reports as pinned, whatever its type; when the list is grouped into
        // sections, that position holds the first header.
        return position == 0;
    }

    public interface OnClickPlanoListener {
        void onClickPlano(PlanoTO plano);
    }
}
