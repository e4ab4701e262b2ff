/*
 * Binds a list of TempoEsperaTO entries to a RecyclerView, where each entry is either a header row
 * or a detail row. getItemViewType reads the entry's isHeader flag, onCreateViewHolder inflates
 * the layout for that type, and onBindViewHolder fills the views from the same list position.
 * Detail rows get a popup menu whose map entry passes the row's TempoEsperaTO to the listener set
 * through setOnMapClickListener. The list is held by reference, so row count and positions follow
 * whatever the caller keeps in it.
 */
package br.com.lannevio.tempoespera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.guia.resultado.RedeActivity;

import com.bradebex.mobile.R;

import java.text.MessageFormat;
import java.util.List;

public class TempoEsperaRecyclerAdapter extends RecyclerView.Adapter<TempoEsperaRecyclerAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested again in onCreateViewHolder, so the
     * two must stay distinct.
     */
    private final int HEADER = 0;
    private final int ITEM = 1;

    private Context context;
    private final List<TempoEsperaTO> toList;
    /**
     * Stays null until setOnMapClickListener is called, and the menu handler checks it before use.
     */
    private OnMapClickListener onMapClickListener;

    public TempoEsperaRecyclerAdapter(Context context, List<TempoEsperaTO> tempoEsperaList) {
        this.context = context;
        this.toList = tempoEsperaList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(itemView) in the constructor, so itemView is already
         * set when these lookups happen. For header rows only textviewTitulo is read.
         */
        TextView textviewTitulo = (TextView) itemView.findViewById(R.id.textview_titulo);
        TextView textviewEndereco = (TextView) itemView.findViewById(R.id.textview_end);
        TextView textviewTempo = (TextView) itemView.findViewById(R.id.textview_tempo);
        TextView textviewTipo = (TextView) itemView.findViewById(R.id.textview_tipo);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageview);
        TextView textviewDistancia = (TextView) itemView.findViewById(R.id.textview_distancia);
        View buttonMenu = itemView.findViewById(R.id.button_menu);

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    @Override
    public TempoEsperaRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType comes from getItemViewType, so a header entry gets the header layout and every
        // other value gets the wait-time row layout.
        int id = (viewType == HEADER) ? R.layout.ly_item_header_material : R.layout.ly_item_listagem_tempo_espera;

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(id, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final TempoEsperaTO item = toList.get(position);

        holder.textviewTitulo.setText(item.getNome());

        // Header rows show only the name, and everything below applies to detail rows.
        if (!item.isHeader()) {
            holder.textviewEndereco.setText(item.getEndereco());
            holder.textviewTipo.setText(item.getTipoAtendimento());

            String descricaoTempo = item.getDescricaoTempo(context);
            String __espera_pessoas = context.getString(R.string.__espera_pessoas);

            // descricaoTempo is null only when the item has no average time. In that case the row
            // shows " - " instead of the queue size and time formatted into the __espera_pessoas
            // pattern.
            String texto = descricaoTempo != null ? MessageFormat.format(__espera_pessoas, item.getPessoaNaFila(), descricaoTempo) : " - ";

            holder.textviewTempo.setText(texto);
            // Color and image come from the same average-time bands in TempoEsperaTO, so the text
            // color and the icon match.
            holder.textviewTempo.setTextColor(ContextCompat.getColor(context, item.getColor()));
            holder.imageView.setImageResource(item.getImage());

            // Uses the same decimal format as TempoEsperaTO.getDescricaoDistancia, but a missing
            // distance shows " - ". The km suffix is appended in both cases.
            String distancia = item.getDistancia() != null ? RedeActivity.ResultadoFrag.decimal.format(item.getDistancia()) : " - ";

            holder.textviewDistancia.setText(distancia + context.getString(R.string._km));

            // The click listener is replaced on every bind, so a recycled holder captures the item
            // at its current position, not the one it held before.
            holder.buttonMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popupMenu = new PopupMenu(context, holder.buttonMenu);

                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    menuInflater.inflate(R.menu.menu_mapa, popupMenu.getMenu());

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            int id = menuItem.getItemId();

                            if (id == R.id.menu_mapa) {

                                // Without a listener, the map choice is still reported as handled
                                // and nothing else happens.
                                if (onMapClickListener != null) {
                                    onMapClickListener.onMapClick(item);
                                }

                                return true;
                            }

                            // Any other menu item is left unhandled.
                            return false;
                        }
                    });

                    popupMenu.show();
                }
            });
        }

    }

    public void setOnMapClickListener(OnMapClickListener onMapClickListener) {
        this.onMapClickListener = onMapClickListener;
    }

    @Override
    public int getItemCount() {
        return toList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = (!toList.get(position).isHeader() ? ITEM : HEADER);

        return type;
    }

    public interface OnMapClickListener {
        public void onMapClick(TempoEsperaTO tempoEsperaTO);
    }
}
