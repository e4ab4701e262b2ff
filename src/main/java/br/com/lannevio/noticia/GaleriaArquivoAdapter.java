/*
 * Binds a publication's attachments to rows. Each row gets the same generic file icon and the
 * attachment's original name. The row layout is inflated only when no recycled view is passed in.
 */
package br.com.lannevio.noticia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.to.noticia.GaleriaArquivo;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.List;

/**
 * Anexos de uma publicacao: icone de arquivo e o nome original.
 */
public class GaleriaArquivoAdapter extends ArrayAdapter<GaleriaArquivo> {

    public GaleriaArquivoAdapter(Context context, List<GaleriaArquivo> arquivos) {
        // The resource id -1 is never used, because getView is overridden and inflates its own
        // layout.
        super(context, -1, arquivos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ly_item_galeria_arquivo, null);

        AQuery q = new AQuery(convertView);
        // The icon is fixed and does not depend on the file type.
        q.id(R.id.imageview).image(R.drawable.icon_label_file_other);
        q.id(R.id.textview).text(getItem(position).getNomeOriginal());
        return convertView;
    }
}
