/*
 * Binds a list of operators to a RecyclerView, with one single-line row per operator showing its
 * name. A tap on a row passes that row's operator to the listener given at construction, so the
 * host screen can react to the choice. The listener may be null, and then taps do nothing. The
 * adapter keeps the list it was given rather than a copy, and getItemCount reads its current size.
 */
package br.com.lannevio.guia.operadora;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.to.OperadoraGuiaTO;

import com.bradebex.mobile.R;

import java.util.List;

public class OperadoraAdapter extends RecyclerView.Adapter<OperadoraAdapter.OperadoraViewHolder> {

    private List<OperadoraGuiaTO> operadoras;
    private OnOperadoraSelectedListener onOperadoraSelectedListener;

    public OperadoraAdapter(List<OperadoraGuiaTO> operadoras, OnOperadoraSelectedListener onOperadoraSelectedListener) {
        this.operadoras = operadoras;
        this.onOperadoraSelectedListener = onOperadoraSelectedListener;
    }

    @NonNull
    @Override
    public OperadoraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params
        // without being attached twice, because RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_listagem_1_linha, parent, false);
        OperadoraViewHolder operadoraViewHolder = new OperadoraViewHolder(v);
        return operadoraViewHolder;
    }

    public interface OnOperadoraSelectedListener {
        void onSelected(OperadoraGuiaTO operadora);
    }

    public static final class OperadoraViewHolder extends RecyclerView.ViewHolder {

        public TextView nome;

        public OperadoraViewHolder(View view) {
            super(view);
            nome = view.findViewById(R.id.textView1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull OperadoraViewHolder holder, int position) {
        final OperadoraGuiaTO operadora = operadoras.get(position);
        holder.nome.setText(operadora.getNome());
        // A new listener is set on every bind because holders are reused. Capturing the final
        // operadora ties the click to the item currently bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperadoraSelectedListener != null) {
                    onOperadoraSelectedListener.onSelected(operadora);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return operadoras.size();
    }
}
