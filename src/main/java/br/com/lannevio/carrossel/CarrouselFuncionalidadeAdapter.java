/*
 * Feeds carousel entries to a pager, with one CarouselFuncionalidadeFragment per position that
 * receives its CarrosselTO under "carrosselTOParam".
 */
package br.com.lannevio.carrossel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.lannevio.to.CarrosselTO;

import java.util.List;

public class CarrouselFuncionalidadeAdapter extends FragmentStatePagerAdapter {
	private List<CarrosselTO> lista;

	public CarrouselFuncionalidadeAdapter(List<CarrosselTO> lista, FragmentManager fm) {
		super(fm);

		this.lista = lista;
	}

	public int getCount() {
		return lista.size();
	}

	/**
	 * FragmentStatePagerAdapter destroys off-screen pages and calls getItem again when they
	 * return, so a new fragment is built on each call.
	 */
	public Fragment getItem(int position) {
		CarrosselTO carrosselTO = lista.get(position);

		Fragment fragment = new CarouselFuncionalidadeFragment();
		Bundle args = new Bundle();
		args.putSerializable("carrosselTOParam", carrosselTO);
		fragment.setArguments(args);

		return fragment;
	}

	public List<CarrosselTO> getLista() {
		return lista;
	}

	public void setLista(List<CarrosselTO> lista) {
		this.lista = lista;
	}
}
