/*
 * Backs the zoom pager with one page per gallery photo. Each page is a GaleriaFotosZoomFrag that
 * receives its photo as a serializable argument, and page titles count positions from one.
 */
package br.com.lannevio.noticia.galeriafotos;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.lannevio.to.noticia.GaleriaFoto;

import java.util.List;

public class GaleriaFotoZoomAdapter extends FragmentStatePagerAdapter {
    private List<GaleriaFoto> list;

    public GaleriaFotoZoomAdapter(Context context, FragmentManager fragmentManager, List<GaleriaFoto> list) {
        super(fragmentManager);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = new GaleriaFotosZoomFrag();
        Bundle args = new Bundle();
        // This key must match the one GaleriaFotosZoomFrag reads.
        args.putSerializable("paramGaleriaFoto", list.get(position));
        f.setArguments(args);
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 of 5 photos gives "1 de 5".
        return (position + 1) + " de " + list.size();
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
