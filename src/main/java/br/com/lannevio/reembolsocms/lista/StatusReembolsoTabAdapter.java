/*
 * Supplies one ViewPager page per GrupoStatus, using each group's descricao as the tab title. Page
 * fragments are created lazily and cached in an array sized when the adapter is built.
 */
package br.com.lannevio.reembolsocms.lista;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class StatusReembolsoTabAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final List<GrupoStatus> grupoStatuslist;

    private final Fragment[] fragmentList;

    public StatusReembolsoTabAdapter(Context context, FragmentManager fm, List<GrupoStatus> grupoStatuslist) {
        super(fm);
        this.context = context;
        this.grupoStatuslist = grupoStatuslist;
        // The array is sized once, so the group list must not change size after construction.
        this.fragmentList = new Fragment[grupoStatuslist.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment is created on first request and reused afterwards; each page gets its own
        // group and the whole list.
        if (fragmentList[position] == null) {
            GrupoStatus grupoStatus = grupoStatuslist.get(position);
            fragmentList[position] = ListReembolsoFragment.getInstance(grupoStatus, grupoStatuslist);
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
