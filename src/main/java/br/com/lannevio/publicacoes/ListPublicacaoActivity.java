/*
 * Hosts ListPublicacaoFragment and passes its intent extras on as the fragment's arguments.
 */
package br.com.lannevio.publicacoes;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;

public class ListPublicacaoActivity extends ContainerFragActivity {

	@Override
	public Fragment getFragment() {
		ListPublicacaoFragment fragment = new ListPublicacaoFragment();
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	@Override
	public String getActivityTitle() {
		// Gives no title; the fragment sets one itself when the post type has a name.
		return null;
	}

}
