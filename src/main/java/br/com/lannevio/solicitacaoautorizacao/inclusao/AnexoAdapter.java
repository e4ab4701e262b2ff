/*
 * Shows attachment locations as rows, each with a Picasso thumbnail cropped to 75x75 and labelled
 * with the text after the last slash.
 */
package br.com.lannevio.solicitacaoautorizacao.inclusao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradebex.mobile.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AnexoAdapter extends ArrayAdapter<String>
{
    public AnexoAdapter(Context context, List<String> objects)
    {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows are reused and only inflated when none is available.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ly_item_galeria_arquivo, null, false);

        String arquivo = getItem(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);

        Picasso.with(getContext())
                .load(arquivo)
                .resize(75, 75)
                .placeholder(R.drawable.icon_label_file_other)
                .centerCrop()
                .into(imageView);

        TextView textView = (TextView) convertView.findViewById(R.id.textview);

        // For "a/b/foto.jpg" the label is "foto.jpg", and a string without a slash is shown whole.
        // split drops trailing empty strings, so "a/b/" gives "b".
        String[] p = arquivo.split("/");
        textView.setText(p[p.length - 1]);

        return convertView;
    }
}
