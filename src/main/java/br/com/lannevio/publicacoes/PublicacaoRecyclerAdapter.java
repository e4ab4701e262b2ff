/*
 * Binds PublicacaoTO items to RecyclerView rows showing category names, title, date, a plain-text
 * excerpt of the HTML content and an optional resized main photo. Category ids on each item are
 * turned into names through CategoriaNoticiaDAO. Found categories are kept in a per-adapter map,
 * so each one is read from the database once. Row taps go to the listener set through
 * setOnItemClickListener; with none set, taps do nothing.
 */
package br.com.lannevio.publicacoes;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.persistencia.dao.CategoriaNoticiaDAO;
import br.com.lannevio.persistencia.po.CategoriaNoticiaPO;
import br.com.lannevio.to.noticia.Categoria;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.ImageHelper;
import br.com.zalvelio.common.date.DataHelper;
import br.com.zalvelio.common.string.StringHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicacaoRecyclerAdapter extends RecyclerView.Adapter<PublicacaoRecyclerAdapter.ViewHolder> {

    private Context context;
    private final List<PublicacaoTO> toList;
    private PublicacaoRecyclerAdapter.OnItemClickListener onItemClickListener;
    private CustomizacaoCliente customizacaoCliente;
    private final CategoriaNoticiaDAO categoriaNoticiaDAO;
    /**
     * Lives as long as the adapter; ids missing from the database are not stored, so they are
     * looked up again on every bind.
     */
    private final Map<Integer, Categoria> categoriaCache = new HashMap<>();

    public interface OnItemClickListener {
        void onItemClick(PublicacaoTO item);
    }

    public PublicacaoRecyclerAdapter(Context context, List<PublicacaoTO> toList) {
        this.context = context;
        this.toList = toList;
        customizacaoCliente = new CustomizacaoCliente(context);
        categoriaNoticiaDAO = new CategoriaNoticiaDAO(context);
    }

    @Override
    public PublicacaoRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_publicacao_list_item, parent, false);
        return new PublicacaoRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PublicacaoRecyclerAdapter.ViewHolder holder, int position) {

        final PublicacaoTO item = toList.get(position);

        final AQuery aq = new AQuery(holder.itemView);

        // imageview_type is hidden on every bind, and nothing here shows it.
        aq.id(holder.imageview_type).gone();


        final StringBuilder tags = new StringBuilder();
        for (Categoria item1 : item.getCategorias()) {
            Categoria categoria = categoriaCache.get(item1.getIdCategoria());
            // A cache miss queries the DAO with the id as a string; an unknown id is skipped and
            // adds no name.
            if (categoria == null) {
                CategoriaNoticiaPO po = categoriaNoticiaDAO.findByPK(String.valueOf(item1.getIdCategoria()));
                if (po == null) {
                    continue;
                }
                categoria = po.getCategoria();
                // Keyed by the loaded category's own id.
                categoriaCache.put(categoria.getIdCategoria(), categoria);
            }
            tags.append(categoria.getNome()).append(", ");
        }
        // Drops the trailing ", " left by the loop: "Saude, Eventos, " becomes "Saude, Eventos".
        // With no names the builder stays empty and the row shows no tags.
        if (tags.length() > 2) {
            tags.delete(tags.length() - 2, tags.length());
        }

        holder.textview_tags.setText(tags);

        // The font is loaded from the assets on every bind.
        holder.textview3.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
        holder.textview3.setText(item.getTitulo());

        Date data = item.getData();
        // The view is hidden for an item without date and shown again when the holder is reused
        // for an item with a date.
        if (data != null) {
            holder.textview_data.setVisibility(View.VISIBLE);
            holder.textview_data.setText(DataHelper.format(data));
        } else
            holder.textview_data.setVisibility(View.GONE);

        String descricao = "";
        if (item.getConteudo() != null)
            descricao += Html.fromHtml(item.getConteudo());

        holder.textview4.setText(descricao);

        if (StringHelper.isNotBlank(item.getFotoPrincipalUrl())) {
            String url = customizacaoCliente.getUrlBaseCMS();
            // The size argument is half of element 1 of the display length array, so 1920 pixels
            // gives 960.0F; ImageHelper combines it with the CMS base URL and the photo URL.
            String link = ImageHelper.getLinkResize(url, item.getFotoPrincipalUrl(), AndroidUtils.getDisplayLengthInPixels(context)[1] / 2.0F);

            aq.id(R.id.layout_image).visible();
            // AQuery shows the row's progress view while it downloads the image.
            aq.id(R.id.imageview).progress(br.com.lannevio.mutua.R.id.progress).image(link);
        } else {
            // Likewise, the image area is hidden for an item without photo and shown again on reuse.
            aq.id(R.id.layout_image).gone();
        }

        // Set again on every bind so a recycled row reports the item now bound to it. The listener
        // is read at click time, so it may be set after binding.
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

        public TextView textview3;
        public TextView textview4;
        public TextView textview_data;
        public TextView textview_tags;
        public ImageView imageview_type;
        public RelativeLayout layout_image;

        public ViewHolder(View v) {
            super(v);
            textview3 = (TextView) itemView.findViewById(R.id.textview3);
            textview4 = (TextView) itemView.findViewById(R.id.textview4);
            textview_data = (TextView) itemView.findViewById(R.id.textview_data);
            textview_tags = (TextView) itemView.findViewById(R.id.textview_tags);
            imageview_type = (ImageView) itemView.findViewById(R.id.imageview_type);
            layout_image = (RelativeLayout) itemView.findViewById(R.id.layout_image);
        }
    }

    public void setOnItemClickListener(PublicacaoRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
