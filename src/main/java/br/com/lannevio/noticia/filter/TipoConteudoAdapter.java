/*
 * Lists every NoticiaTP constant as a checkable row and keeps the user's picks in a set owned by
 * the adapter, which starts empty for each new adapter. Rows take their check state from that set,
 * and a tap toggles membership before repainting the row.
 */
package br.com.lannevio.noticia.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.HashSet;
import java.util.Set;

import br.com.lannevio.noticia.NoticiaTP;

import com.bradebex.mobile.R;

public class TipoConteudoAdapter extends ArrayAdapter<NoticiaTP> {

    /**
     * Row views are recycled, so the selection is stored here rather than in the views.
     */
    private final Set<NoticiaTP> selecionados = new HashSet<NoticiaTP>();

    public TipoConteudoAdapter(Context context) {
        super(context, -1, NoticiaTP.values());
    }

    public Set<NoticiaTP> getSelecionados() {
        // Returns a copy, so callers cannot change the adapter's selection.
        return new HashSet<NoticiaTP>(selecionados);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_item_listagem_check, null);

        final NoticiaTP item = getItem(position);
        final CheckedTextView check = (CheckedTextView) convertView;
        check.setText(item.getResDescription());
        // Bound from the recorded selection, so a check survives recycling.
        check.setChecked(selecionados.contains(item));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the view and records the choice.
                if (!selecionados.remove(item))
                    selecionados.add(item);
                check.setChecked(selecionados.contains(item));
            }
        });

        return convertView;
    }
}
