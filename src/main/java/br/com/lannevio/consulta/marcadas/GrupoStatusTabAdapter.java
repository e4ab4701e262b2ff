/*
 * Supplies one pager tab per status group, titling each tab with the group's description and
 * building its page with ListConsultaFragment for that status group and the shared family group.
 */
package br.com.lannevio.consulta.marcadas;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.lannevio.to.GrupoFamiliaTO;

import java.util.List;

public class GrupoStatusTabAdapter extends FragmentStatePagerAdapter {

    private GrupoFamiliaTO grupoFamiliaTO;
    private final Context context;
    private final Fragment[] fragmentList;
    private final List<GrupoStatusTO> grupoStatuslist;

    public GrupoStatusTabAdapter(Context context, FragmentManager fragmentManager, List<GrupoStatusTO> grupoStatuslist, GrupoFamiliaTO grupoFamiliaTO) {
        super(fragmentManager);
        this.context = context;
        this.grupoStatuslist=grupoStatuslist;

        this.grupoFamiliaTO = grupoFamiliaTO;

        // The cache is sized once from the list, so the list must not grow after construction or
        // getItem would index past the array.
        this.fragmentList = new Fragment[grupoStatuslist.size()];
    }


    @Override
    public Fragment getItem(int position) {
        // fragments are created lazily and cached per tab
        if ( fragmentList[position] == null) {
            GrupoStatusTO statusTO = grupoStatuslist.get(position);
            // Every page gets the same GrupoFamiliaTO, so tabs differ only by their own status
            // group.
            fragmentList[position] = ListConsultaFragment.getInstance(statusTO, this.grupoFamiliaTO);
        }

        return fragmentList[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return grupoStatuslist.get(position).getDescricao();
    }

    @Override
    public int getCount() {
        return grupoStatuslist.size();
    }
}
