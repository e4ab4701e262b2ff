/*
 * Pages through the cards of a family group, one CarteirinhaFrag per GrupoFamiliaTO, all sharing
 * the same layout. Every fragment is built up front in the constructor with its member, the layout
 * and its index. getItem hands back the prebuilt instance for a position.
 */
package br.com.lannevio.carteirinha;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.GrupoFamiliaTO;

import java.util.ArrayList;
import java.util.List;

public class CarteirinhaAdapter extends FragmentStatePagerAdapter {
	private Context context;
	private List<GrupoFamiliaTO> list;
	private View mainView;
	private List<CarteirinhaFrag> listFrags;

	public CarteirinhaAdapter(Context context, List<GrupoFamiliaTO> list, FragmentManager fm, CarteirinhaLayoutTO carteirinhaLayoutTO, View v) {
		super(fm);

		this.list = list;
		this.context = context;
		this.mainView = v;

		// The page count follows list.size() while pages come from listFrags built here once, so
		// the list must not change after construction.
		this.listFrags = new ArrayList<>(list.size());
		for (int i=0; i<list.size(); i++) {
			GrupoFamiliaTO grupoFamiliaTO=list.get(i);
			CarteirinhaFrag carteirinhaFrag = new CarteirinhaFrag();

			Bundle args = new Bundle();
			args.putParcelable("GrupoFamiliaTOParam", grupoFamiliaTO);
			args.putSerializable("CarteirinhaTOParam", carteirinhaLayoutTO);
			// The index is stored as a serializable Integer; for example, the third member gets 2.
			args.putSerializable("posicaoCarteirinhaPara", i);
			carteirinhaFrag.setArguments(args);

			this.listFrags.add(carteirinhaFrag);
		}
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * The same instance is returned each time for a given position.
	 */
	public Fragment getItem(int position) {
		return listFrags.get(position);
	}
}
