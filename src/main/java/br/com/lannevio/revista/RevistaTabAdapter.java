/*
 * Fixed two-page pager adapter: page 0 is the available list and page 1 is the downloaded list.
 * Both fragments are created once in the constructor and receive the same argument bundle.
 */
package br.com.lannevio.revista;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bradebex.mobile.R;

public class RevistaTabAdapter extends FragmentStatePagerAdapter {
	/**
	 * getItem returns these same instances rather than creating new fragments.
	 */
	private final Fragment[] opcoes;
	private final Context context;

	public RevistaTabAdapter(Context context, FragmentManager fm, Bundle bundle) {
		super(fm);
		this.context = context;

		ListDisponivelFragment listDisponivelFragment = new ListDisponivelFragment();
		listDisponivelFragment.setArguments(bundle);
		ListBaixadoFragment listBaixadoFragment = new ListBaixadoFragment();
		listBaixadoFragment.setArguments(bundle);
		opcoes = new Fragment[]{listDisponivelFragment, listBaixadoFragment};
	}

	@Override
	public Fragment getItem(int position) {
		return opcoes[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Any position other than 0 gets the downloaded title.
		if (position == 0) {
			return context.getResources().getString(R.string.disponiveis);
		} else {
			return context.getResources().getString(R.string.baixados);
		}
	}

	@Override
	public int getCount() {
		return opcoes.length;
	}
}
