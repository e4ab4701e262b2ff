/*
 * Feeds a grid of gallery thumbnails. Each cell loads its photo through a resize link built from
 * the client's CMS base URL, the photo URL and a size of 96 dp converted to pixels. AQuery shows a
 * progress view until the image arrives.
 */
package br.com.lannevio.noticia.galeriafotos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.to.noticia.GaleriaFoto;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.ImageHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

public class GaleriaFotoAdapter extends ArrayAdapter<GaleriaFoto> {

    private CustomizacaoCliente customizacaoCliente;

    public GaleriaFotoAdapter(Context context, List<GaleriaFoto> fotos) {
        super(context, -1, fotos);
        customizacaoCliente = new CustomizacaoCliente(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_item_listagem_galeria_foto, null);
        GaleriaFoto galeriaFoto = getItem(position);

        // A new AQuery is bound to the recycled cell, so ids resolve inside that cell only.
        AQuery q = new AQuery(convertView);
        String linkResize = ImageHelper.getLinkResize(customizacaoCliente.getUrlBaseCMS(), galeriaFoto.getUrl(), AndroidUtils.pxFromDp(getContext(), 96));
        // The flags turn memory caching off and keep file caching on for the thumbnails.
        q.id(R.id.image).progress(R.id.progress).image(linkResize, false, true);
        return convertView;
    }

}
