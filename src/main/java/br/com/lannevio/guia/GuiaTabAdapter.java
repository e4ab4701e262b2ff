/*
 * Supplies the pages of the guide's tab pager: search, favorites, and a third page for
 * unaccredited providers, added only when the client configuration has a URL for it. The fragments
 * are created once in the constructor, and getItem returns those same instances. getPageTitle
 * gives the title for each position and null for any position past the third.
 */
package br.com.lannevio.guia;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.lannevio.favoritos.FavoritoFrag;
import br.com.lannevio.guia.descredenciados.presenter.filtros.DescredenciadosFiltrosFragment;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

public class GuiaTabAdapter extends FragmentStatePagerAdapter {

    private Fragment[] opcoes;
    private Context context;

    public GuiaTabAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;

        // The page count is fixed here at two or three, and so is the number of tabs that
        // GuiaTabFrag adds.
        if (new CustomizacaoCliente(context).getUrlRedeDescredenciada() != null) {
            opcoes = new Fragment[] {new GuiaFrag(), new FavoritoFrag(), new DescredenciadosFiltrosFragment() };
        } else {
            opcoes = new Fragment[] {new GuiaFrag(), new FavoritoFrag()};
        }
    }

    @Override
    public Fragment getItem(int position) {
        return opcoes[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.buscar);
            case 1:
                return context.getResources().getString(R.string.favoritos);
            case 2:
                return context.getResources().getString(R.string.descredenciados);
        }

        return null;
    }

    @Override
    public int getCount() {
        return opcoes.length;
    }
}
