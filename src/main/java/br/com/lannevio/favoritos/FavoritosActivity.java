/*
 * Hosts the favourites list fragment in the shared container activity, with the favourites string
 * as its title.
 */
package br.com.lannevio.favoritos;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;

import com.bradebex.mobile.R;

public class FavoritosActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return getString(R.string.favoritos);
	}

	@Override
	public Fragment getFragment() {
		return new FavoritoFrag();
	}

}
