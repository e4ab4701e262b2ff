/*
 * Shows each TipoPostagem by name in a one-line row and forwards taps on a row to the listener set
 * through setOnItemClickListener. The list given to the constructor is held rather than copied, so
 * changes to it appear only after the RecyclerView is notified.
 */
package br.com.lannevio.publicacoes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.publicacoes.model.TipoPostagem;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.List;

public class TipoPostagemRecyclerAdapter extends RecyclerView.Adapter<TipoPostagemRecyclerAdapter.ViewHolder> {

    private Context context;
    private final List<TipoPostagem> toList;
    private CustomizacaoCliente customizacaoCliente;
    private TipoPostagemRecyclerAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(TipoPostagem tipoPostagem);
    }

    public TipoPostagemRecyclerAdapter(Context context, List<TipoPostagem> toList) {
        this.context = context;
        this.toList = toList;
        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    public TipoPostagemRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_listagem_1_linha, parent, false);

        return new TipoPostagemRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TipoPostagemRecyclerAdapter.ViewHolder holder, int position) {

        // The position indexes the held list directly, so it must stay within getItemCount.
        final TipoPostagem item = toList.get(position);

        holder.textviewTitulo.setText(item.getNome());

        // Set again on each bind so a recycled row reports the type now shown in it; with no
        // listener set, the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return toList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textviewTitulo;

        public ViewHolder(View v) {
            super(v);
            // Found once per holder and reused for every item later bound to it.
            textviewTitulo = (TextView) itemView.findViewById(R.id.textView1);
        }
    }

    /**
     * Can be called before or after rows are bound, since the listener field is read only when a
     * row is tapped.
     */
    public void setOnItemClickListener(TipoPostagemRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
