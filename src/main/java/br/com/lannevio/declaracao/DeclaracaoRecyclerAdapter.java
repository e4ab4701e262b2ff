/*
 * Shows a flat list of DeclaracaoTO in which entries with no id act as section headers and the
 * rest as rows. getItemViewType picks 0 or 1 from the id, onCreateViewHolder inflates the header
 * or the one-line layout for that type and finds its TextView, and onBindViewHolder writes the
 * description into it. Clicks on any entry, headers included, reach the listener with the item at
 * that position. It also declares the generic OnItemClickListener that GrupoAdapter uses.
 */
package br.com.lannevio.declaracao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.List;

public class DeclaracaoRecyclerAdapter extends RecyclerView.Adapter<DeclaracaoRecyclerAdapter.ViewHolder> {

    private Context context;
    private CustomizacaoCliente customizacaoCliente;
    private final List<DeclaracaoTO> toList;
    /**
     * Raw type, so the listener receives items as Object and must cast them.
     */
    private OnItemClickListener onItemClickListener;

    public DeclaracaoRecyclerAdapter(Context context, List<DeclaracaoTO> toList) {
        this.context = context;
        this.toList = toList;
        this.customizacaoCliente = new CustomizacaoCliente(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textviewTitulo;
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * The two layouts use different TextView ids, so each holder must call the method matching
         * the layout it was inflated with, or textviewTitulo stays null.
         */
        void fillHeader() {
            textviewTitulo = (TextView) itemView.findViewById(R.id.textview);
        }

        void fillItem() {
            textviewTitulo = (TextView) itemView.findViewById(R.id.textView1);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Headers are passed too; deciding that a header click does nothing is left to the
                // listener.
                onItemClickListener.onItemClick(toList.get(getPosition()), v, getPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is a header, and any other type gets the one-line item layout.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ly_item_header_section, parent, false);
            ViewHolder vh = new ViewHolder(itemView);
            vh.fillHeader();
            return vh;
        }else  {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ly_item_listagem_1_linha, parent, false);
            ViewHolder vh = new ViewHolder(itemView);
            vh.fillItem();
            return vh;
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeclaracaoTO declaracaoTO = toList.get(position);
        holder.textviewTitulo.setText(declaracaoTO.getDescricao());
    }

    @Override
    public int getItemCount() {
        return toList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose idDeclaracao is null gives 0 and a header; any non-null id gives 1 and a
        // normal row.
        return toList.get(position).getIdDeclaracao() == null ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * pos is the adapter position of the clicked entry.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T item, View view, int pos);
    }
}
