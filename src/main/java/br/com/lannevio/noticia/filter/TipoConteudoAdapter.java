package br.com.lannevio.noticia.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import br.com.lannevio.noticia.NoticiaTP;

import com.bradebex.mobile.R;

/**
 * Shows every NoticiaTP value as a checkable row.
 */
public class TipoConteudoAdapter extends ArrayAdapter<NoticiaTP> {

    public TipoConteudoAdapter(Context context) {
        super(context, -1, NoticiaTP.values());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_item_listagem_check, null);

        final NoticiaTP item = getItem(position);
        final CheckedTextView check = (CheckedTextView) convertView;
        check.setText(item.getResDescription());
        // Always bound unchecked, so a check made by tapping is lost when the row is recycled and
        // never reaches the result.
        check.setChecked(false);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the view; nothing records the choice anywhere else.
                check.setChecked(!check.isChecked());
            }
        });

        return convertView;
    }
}
