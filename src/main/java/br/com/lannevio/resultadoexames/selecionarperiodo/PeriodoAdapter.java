/*
 * Shows a list of Periodo entries in a RecyclerView. Entries whose tempo is null are drawn as
 * separator rows, and all others as selectable "Últimos N dias/meses" rows. getItemViewType picks
 * the row type from the entry, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills only the period rows and sends their clicks to the OnItemSelected
 * callback.
 */
package br.com.lannevio.resultadoexames.selecionarperiodo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradebex.mobile.R;

import java.util.List;

public class PeriodoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Periodo> periodos;

    private OnItemSelected onItemSelected;

    public PeriodoAdapter(List<Periodo> periodos, OnItemSelected onItemSelected) {
        this.periodos = periodos;
        this.onItemSelected = onItemSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value returned by getItemViewType, so 101 gives the separator layout and
        // any other value gives the period layout.
        if (viewType == EspacoViewHolder.VIEW_TYPE) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.selecionar_periodo_separador_item, parent, false);
            return new EspacoViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.selecionar_periodo_periodo_item, parent, false);
            return new PeriodoViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Separator holders need no binding; only period holders get text and a click listener.
        if (holder instanceof PeriodoViewHolder) {
            final Periodo periodo = periodos.get(position);
            // Any unit other than UNIDADE_DIAS is labelled as months; for tempo 30 with days the
            // row reads "Últimos 30 dias".
            if (periodo.getUnidade() == Periodo.UNIDADE_DIAS) {
                ((PeriodoViewHolder) holder).descricao.setText("Últimos " + periodo.getTempo() + " dias");
            } else {
                ((PeriodoViewHolder) holder).descricao.setText("Últimos " + periodo.getTempo() + " meses");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null callback the row can still be tapped, but the tap has no effect.
                    if (onItemSelected != null) {
                        onItemSelected.onItemSelected(periodo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return periodos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null tempo selects the separator type, which is the case for entries built with the
        // no-argument constructor.
        if (periodos.get(position).getTempo() == null) {
            return EspacoViewHolder.VIEW_TYPE;
        } else {
            return PeriodoViewHolder.VIEW_TYPE;
        }
    }

    private static final class EspacoViewHolder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 101;

        public EspacoViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static final class PeriodoViewHolder extends RecyclerView.ViewHolder {

        public static final int VIEW_TYPE = 100;

        public TextView descricao;

        public PeriodoViewHolder(View itemView) {
            super(itemView);

            descricao = (TextView) itemView.findViewById(R.id.descricao);
        }
    }

    public interface OnItemSelected {
        void onItemSelected(Periodo periodo);
    }
}
