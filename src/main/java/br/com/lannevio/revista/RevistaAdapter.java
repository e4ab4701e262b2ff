/*
 * RecyclerView adapter for a list of magazines. Each row shows the title, an action label and a
 * cover image. The label reads as downloaded, or offers a download with the file size. The cover
 * is loaded through AQuery from a resized link on the CMS base URL, with a progress view shown
 * while it loads. Row clicks go to an optional listener.
 */
package br.com.lannevio.revista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.to.RevistaTO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.ImageHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class RevistaAdapter extends RecyclerView.Adapter<RevistaAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Held as given; binding and getItemCount read it directly.
     */
    private final List<RevistaTO> revistaList;
    private CustomizacaoCliente customizacaoCliente;

    public RevistaAdapter(Context context, List<RevistaTO> revistaList) {
        this.context = context;
        this.revistaList = revistaList;

        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_revista, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RevistaTO revistaTO = revistaList.get(position);
        holder.textviewTitulo.setText(revistaTO.getTitulo());

        if (revistaTO.isDownloaded()) {
            holder.textviewAcao.setText(R.string.baixado);
        } else {
            // A null file size becomes an empty string through coalesce, so the label still
            // formats without a size.
            holder.textviewAcao.setText(context.getString(R.string.download___mb, StringHelper.coalesce(revistaTO.getTamanhoArquivo(), "")));
        }

        AQuery query = new AQuery(holder.layoutImage);
        // The cover is requested at the pixel width of 85dp on this device.
        String linkCapaResized = ImageHelper.getLinkResize(customizacaoCliente.getUrlBaseCMS(), revistaTO.getLinkCapa(), AndroidUtils.pxFromDp(context, 85.0F));
        query.id(R.id.imageview).progress(br.com.lannevio.mutua.R.id.progress).image(linkCapaResized, false, true);
    }

    @Override
    public int getItemCount() {
        return revistaList.size();
    }

    public RevistaTO getItem(int position) {
        return revistaList.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textviewTitulo;
        public TextView textviewAcao;
        public View layoutImage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textviewTitulo = (TextView) itemView.findViewById(R.id.textview_titulo);
            this.textviewAcao = (TextView) itemView.findViewById(R.id.textview_acao);
            this.layoutImage = itemView.findViewById(R.id.layout_image);

            // The whole row is clickable, not just the title or image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored when no listener is set. The position is read at click time, so
            // it matches the row's current binding.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(revistaList.get(getPosition()), view, getPosition());
            }
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The adapter stores this listener as a raw type, so callers such as ListDisponivelFragment
     * use it with RevistaTO items.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T item, View view, int position);
    }

}
