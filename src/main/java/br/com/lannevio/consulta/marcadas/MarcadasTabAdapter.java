/*
 * Supplies the four appointment tabs (upcoming, done, cancelled, missed) to a view pager. The
 * initial fragments carry no arguments; notifyDataSetChanged builds four new fragments from
 * listConsultasTO, and POSITION_NONE makes the pager swap them in. Callers set the lists first and
 * then notify.
 */
package br.com.lannevio.consulta.marcadas;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bradebex.mobile.R;

public class MarcadasTabAdapter extends FragmentStatePagerAdapter {

	private ListConsultasTO listConsultasTO;
	private Context context;
	/**
	 * Placeholders without arguments, shown until the first notifyDataSetChanged call.
	 */
	private Fragment[] opcoes = { new ListProximasFragment(), new ListMarcadasFragment(),
			new ListMarcadasFragment(), new ListMarcadasFragment() };

	public MarcadasTabAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
		this.listConsultasTO = new ListConsultasTO();
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 3 throw ArrayIndexOutOfBoundsException.
		return opcoes[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Generate title based on item position
		switch (position) {
		case 0:
			return context.getResources().getString(R.string.proximas);
		case 1:
			return context.getResources().getString(R.string.realizadas);
		case 2:
			return context.getResources().getString(R.string.canceladas);
		case 3:
			return context.getResources().getString(R.string.faltas);
		default:
			// Any other position has no title.
			return null;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		Fragment fragmentRealizadas;
		Fragment fragmentProximas;
		Fragment fragmentCanceladas;
		Fragment fragmentFaltas;

		// Each fragment gets its own Bundle, since setArguments keeps the Bundle it is given.
		Bundle args = new Bundle();
		args.putSerializable("listConsultaParam", listConsultasTO.getListRealizadas());
		fragmentRealizadas = new ListMarcadasFragment();
		fragmentRealizadas.setArguments(args);

		args = new Bundle();
		args.putSerializable("listConsultaParam", listConsultasTO.getListProximo());
		fragmentProximas = new ListProximasFragment();
		fragmentProximas.setArguments(args);

		args = new Bundle();
		args.putSerializable("listConsultaParam", listConsultasTO.getListCanceladas());
		fragmentCanceladas = new ListMarcadasFragment();
		fragmentCanceladas.setArguments(args);

		args = new Bundle();
		args.putSerializable("listConsultaParam", listConsultasTO.getListFaltas());
		fragmentFaltas = new ListMarcadasFragment();
		fragmentFaltas.setArguments(args);

		// This order must match the titles in getPageTitle.
		opcoes = new Fragment[] { fragmentProximas, fragmentRealizadas,
				fragmentCanceladas, fragmentFaltas };
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return opcoes.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as changed, so the pager drops its fragments and asks getItem again.
		return POSITION_NONE;
	}

	public ListConsultasTO getListConsultasTO() {
		return listConsultasTO;
	}

	/**
	 * Replaces the lists without refreshing; notifyDataSetChanged must follow for the tabs to show
	 * them.
	 */
	public void setListConsultasTO(ListConsultasTO listConsultasTO) {
		this.listConsultasTO = listConsultasTO;
	}

}
