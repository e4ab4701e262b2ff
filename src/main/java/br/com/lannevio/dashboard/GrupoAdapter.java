/*
 * Binds dashboard items to grid cells inflated from ly_item_dashboard, showing each item's label
 * and an icon found by drawable name. Clicks go from each ViewHolder to the listener given to
 * setOnItemClickListener, which gets the item at the holder's current adapter position. The list
 * passed to the constructor is stored as is, and both binding and clicks index into it.
 */
package br.com.lannevio.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.declaracao.DeclaracaoRecyclerAdapter;
import br.com.lannevio.to.ConfiguracaoTO;

import com.bradebex.mobile.R;

import java.util.List;

public class GrupoAdapter extends RecyclerView.Adapter<GrupoAdapter.ViewHolder> {

    private final Context context;
    private final List<ConfiguracaoTO.DashboardItem> dashboardItemList;
    /**
     * Optional; while it is null, clicks on cells are ignored.
     */
    private DeclaracaoRecyclerAdapter.OnItemClickListener<ConfiguracaoTO.DashboardItem> onItemClickListener;

    public GrupoAdapter(Context context, List<ConfiguracaoTO.DashboardItem> dashboardItemList) {
        this.context = context;
        this.dashboardItemList = dashboardItemList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textviewTitulo;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole cell is the click target, not just the text or the icon.
            itemView.setOnClickListener(this);

            textviewTitulo = (TextView) itemView.findViewById(R.id.textview);
            imageView   = (ImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position is read at click time, so the item passed matches the holder's
                // current place in the list.
                onItemClickListener.onItemClick(dashboardItemList.get(getAdapterPosition()), v, getAdapterPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ly_item_dashboard, parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConfiguracaoTO.DashboardItem dashboardItem = dashboardItemList.get(position);
        holder.textviewTitulo.setText(dashboardItem.getLabel());

        // getIcone is used as the name of a drawable in the app's own package; getIdentifier
        // returns 0 when no drawable has that name.
        int resIcone = context.getResources().getIdentifier(dashboardItem.getIcone(), "drawable", context.getPackageName());

        holder.imageView.setImageResource(resIcone);
    }

    @Override
    public int getItemCount() {
        return dashboardItemList.size();
    }

    public void setOnItemClickListener(DeclaracaoRecyclerAdapter.OnItemClickListener<ConfiguracaoTO.DashboardItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
