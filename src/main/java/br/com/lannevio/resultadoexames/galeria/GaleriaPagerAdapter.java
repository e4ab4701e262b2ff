/*
 * Supplies the gallery pager with one GaleriaFragment per image, giving each its image URL and
 * position as arguments and the shared tap listener. As a FragmentStatePagerAdapter it may destroy
 * pages away from the current one and later rebuild them through getItem.
 */
package br.com.lannevio.resultadoexames.galeria;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class GaleriaPagerAdapter extends FragmentStatePagerAdapter {

    private List<ImagemGaleria> imagens;
    private GaleriaFragment.ImagemTapListener listener;

    public GaleriaPagerAdapter(FragmentManager fragmentManager, List<ImagemGaleria> imagens, GaleriaFragment.ImagemTapListener listener) {
        super(fragmentManager);
        this.imagens = imagens;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int i) {
        ImagemGaleria galeria = imagens.get(i);

        GaleriaFragment fragment = new GaleriaFragment();
        // The listener is set on the instance rather than put in the arguments bundle.
        fragment.setListener(listener);

        Bundle bundle = new Bundle();
        bundle.putString(GaleriaFragment.PARAM_URL_IMAGEM, galeria.getImagemURL());
        bundle.putInt(GaleriaFragment.PARAM_POSITION, i);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For position 2 in a list of 3 images this returns "3 de 3".
        return (position + 1) + " de " + imagens.size();
    }

    @Override
    public int getCount() {
        return imagens.size();
    }
}
