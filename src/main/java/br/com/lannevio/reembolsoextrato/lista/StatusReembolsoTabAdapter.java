/*
 * Deprecated pager adapter with one page per status group, titled by the group's description. Each
 * page is a ListReembolsoFragment created on first request and cached in an array whose length is
 * fixed to the list size at construction.
 */
package br.com.lannevio.reembolsoextrato.lista;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.lannevio.reembolsoextrato.model.GrupoStatus;

import java.util.ArrayList;

@Deprecated
public class StatusReembolsoTabAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private final ArrayList<GrupoStatus> grupoStatuslist;
    private final Fragment[] fragmentList;

    public StatusReembolsoTabAdapter(final Context context, final FragmentManager fm,
                         final ArrayList<GrupoStatus> grupoStatuslist) {
        super(fm);
        this.context = context;
        this.grupoStatuslist = grupoStatuslist;
        this.fragmentList = new Fragment[grupoStatuslist.size()];
    }

    @Override
    public Fragment getItem(final int position) {
        // A page's fragment is built once and reused afterwards; it receives its own group along
        // with the full group list.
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
