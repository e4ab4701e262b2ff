/*
 * Shows each news category as a checkable row and keeps two records of the choice in step. The
 * first is a private set of checked category ids, which sets each row's check mark. The second is
 * the checked flag on each Categoria object, which the filter screen reads when it saves. The
 * constructor seeds both from the given ids, and each tap flips the row and updates both.
 */
package br.com.lannevio.noticia.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import br.com.lannevio.to.noticia.Categoria;

import com.bradebex.mobile.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoriaAdapter extends ArrayAdapter<Categoria> {

    /**
     * Ids of the checked categories, held as a copy so that taps never change the caller's set.
     */
    private Set<Integer> setFiltrados;

    public CategoriaAdapter(Context context, List<Categoria> categoriaList, Set<Integer> categoriaListFiltrados) {
        super(context, -1, categoriaList);
        this.setFiltrados = new HashSet<Integer>(categoriaListFiltrados);
        // Marks each passed-in Categoria in place: with ids 1, 2 and 3 and a filter of {3}, only
        // category 3 ends up checked.
        for (Categoria categoria : categoriaList)
            categoria.setChecked(setFiltrados.contains(categoria.getIdCategoria()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_item_listagem_check, null);

        final Categoria item = getItem(position);
        final CheckedTextView check = (CheckedTextView) convertView;
        check.setText(item.getNome());
        check.setChecked(setFiltrados.contains(item.getIdCategoria()));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check.setChecked(!check.isChecked());
                item.setChecked(check.isChecked());
                if (check.isChecked())
                    setFiltrados.add(item.getIdCategoria());
                else
                    setFiltrados.remove(item.getIdCategoria());
            }
        });
        return convertView;
    }

}
