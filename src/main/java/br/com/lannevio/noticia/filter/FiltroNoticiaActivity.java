/*
 * Hosts a filter screen where the user picks news categories, then hands the updated filter back
 * to the caller as an activity result. The launching intent must carry a FiltroNoticiaTO under
 * FiltroNoticiaTO.PARAM, because its extras become the fragment's arguments. The fragment fills
 * one list with NoticiaTP values and another with categories loaded through the DAO, pre-checking
 * the categories already in the filter. The button rebuilds the category set from the adapter's
 * items and finishes with RESULT_OK.
 */
package br.com.lannevio.noticia.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.FragmentExtended;
import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.persistencia.dao.CategoriaNoticiaDAO;
import br.com.lannevio.persistencia.po.CategoriaNoticiaPO;
import br.com.lannevio.to.noticia.Categoria;
import br.com.lannevio.util.AnalyticsHelper;

import com.androidquery.AQuery;
import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FiltroNoticiaActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        return getResources().getString(R.string.filtrar);
    }

    @Override
    public Fragment getFragment() {
        Fragment f = new FiltroNoticiaFrag();
        f.setArguments(getIntent().getExtras());
        return f;
    }

    public static class FiltroNoticiaFrag extends FragmentExtended {

        private FiltroNoticiaTO filtroNoticiaTO;
        private CategoriaAdapter categoriaAdapter;
        private View viewPrincipal;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            new AnalyticsHelper(getContext()).trackScreen("Filtro noticia");
            viewPrincipal = inflater.inflate(R.layout.ly_filtro_noticia, null, false);
            filtroNoticiaTO = (FiltroNoticiaTO) getArguments().getSerializable(FiltroNoticiaTO.PARAM);
            final AQuery q = new AQuery(viewPrincipal);

            q.id(R.id.listview_tipo).adapter(new TipoConteudoAdapter(getActivity()));
            // This must run after the adapter is set, because the height is computed from the rows
            // the adapter produces. q.getListView() returns the view chosen by the preceding id
            // call.
            AndroidUtils.setListViewHeightBasedOnChildren(q.getListView());

            List<CategoriaNoticiaPO> categoriaNoticiaPOList = new CategoriaNoticiaDAO(getContext()).findAll();
            List<Categoria> categoriaList = new ArrayList<>(categoriaNoticiaPOList.size());
            for (CategoriaNoticiaPO cnpo : categoriaNoticiaPOList) {
                // Each stored PO is unwrapped to its Categoria, keeping the order the DAO
                // returned.
                categoriaList.add(cnpo.getCategoria());
            }
            categoriaAdapter = new CategoriaAdapter(getActivity(), categoriaList, filtroNoticiaTO.getCategoriaList());
            q.id(R.id.listview_categoria).adapter(categoriaAdapter);
            AndroidUtils.setListViewHeightBasedOnChildren(q.getListView());

            q.id(R.id.button).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the checked flag the adapter keeps on each item. For example, a filter
                    // of {3} plus a tap on category 1 yields {1, 3}. The new set replaces the old
                    // one in the TO, which is then sent back under the same key.
                    Set<Integer> set = new HashSet<>();
                    for (int i = 0; i < categoriaAdapter.getCount(); i++) {
                        Categoria categoria = categoriaAdapter.getItem(i);
                        if (categoria.getChecked())
                            set.add(categoria.getIdCategoria());
                    }
                    filtroNoticiaTO.setCategoriaList(set);
                    Intent i = new Intent();
                    i.putExtra(FiltroNoticiaTO.PARAM, filtroNoticiaTO);
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                }
            });

            return viewPrincipal;
        }
    }
}
