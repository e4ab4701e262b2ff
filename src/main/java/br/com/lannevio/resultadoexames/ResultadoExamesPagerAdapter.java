/*
 * Builds the pages of the exam-results pager once, in its constructor. It includes the laboratory
 * page and then the image page, each only if the client customization enables it. Fragments and
 * titles go into two parallel arrays, and the getters read them by position.
 */
package br.com.lannevio.resultadoexames;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import br.com.lannevio.resultadoexames.examesimagens.ExamesImagemFragment;
import br.com.lannevio.resultadoexames.exameslaboratoriais.ExamesLaboratoriaisFragment;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class ResultadoExamesPagerAdapter extends FragmentPagerAdapter {

    /**
     * frags and titulos always have the same length and order, so position i in one matches
     * position i in the other.
     */
    private final Fragment[] frags;
    private final String[] titulos;

    public ResultadoExamesPagerAdapter(Context context, final FragmentManager fm, CustomizacaoCliente customizacaoCliente) {
        super(fm);

        final List<Fragment> fragsList = new ArrayList<>();
        List<String> titulosList = new ArrayList<>();

        // With both options enabled, position 0 is the laboratory page and position 1 is the image
        // page; with only images enabled, the image page sits at position 0.
        if(customizacaoCliente.utilizaExamesLaboratoriais()) {
            fragsList.add(new ExamesLaboratoriaisFragment());
            titulosList.add(context.getResources().getString(R.string.exame_laboratorial));
        }

        if(customizacaoCliente.utilizaExamesPorImagem()) {
            fragsList.add(new ExamesImagemFragment());
            titulosList.add(context.getResources().getString(R.string.exame_imagem));
        }

        // If neither option is enabled, both arrays are empty, getCount returns 0, and the pager
        // shows no pages.
        frags = fragsList.toArray(new Fragment[fragsList.size()]);
        titulos = titulosList.toArray(new String[titulosList.size()]);
    }

    @Override
    public Fragment getItem(int position) {
        return frags[position];
    }

    @Override
    public int getCount() {
        return frags.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titulos[position];
    }
}
