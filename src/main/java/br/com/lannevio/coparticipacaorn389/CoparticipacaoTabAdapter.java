/*
 * Supplies the fragments and titles for the coparticipation pager. Depending on client
 * customization flags, it holds a usage fragment, a coparticipation fragment, both or none, and
 * each gets the same CoparticipacaoTO and half-year flag in its arguments. The constructor builds
 * the list, and notifyDataSetChanged rebuilds it. getCount and getItem read the list directly, and
 * the title logic mirrors the order flip applied when the tabs are inverted.
 */
package br.com.lannevio.coparticipacaorn389;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.lannevio.coparticipacao.CoparticipacaoTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoparticipacaoTabAdapter extends FragmentStatePagerAdapter {

	private final Context context;
	/**
	 * Built by initFrags; holds zero to two fragments in display order, so its size is the tab
	 * count.
	 */
	private List<Fragment> opcoes;
	private CoparticipacaoTO coparticipacaoTO;
	private CustomizacaoCliente customizacaoCliente;

	public CoparticipacaoTabAdapter(Context context, FragmentManager fm, CoparticipacaoTO coparticipacaoTO) {
		this(context, fm, coparticipacaoTO, false);
	}

	public CoparticipacaoTabAdapter(Context context, FragmentManager fm, CoparticipacaoTO coparticipacaoTO, boolean mesSelecionadoTodoOAno) {
		super(fm);
		this.context = context;
		this.coparticipacaoTO = coparticipacaoTO;
		this.customizacaoCliente = new CustomizacaoCliente(context);
		// Must run after customizacaoCliente is assigned, because initFrags reads its flags.
		initFrags(coparticipacaoTO, mesSelecionadoTodoOAno);
	}

	@Override
	public Fragment getItem(int position) {
		return opcoes.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles follow the same inversion as initFrags. Without inversion, position 0 is the
		// usage title when that tab is enabled; with inversion, the coparticipation title moves to
		// position 0. Any other position gets null.
		switch (position) {
		case 0:
			if (customizacaoCliente.getInverterAbasCoparticipacao()) {
				return context.getResources().getString(R.string.coparticipacao);
			} else {
				return context.getResources().getString(
						customizacaoCliente.getUtilizaAbaUtilizacaoAsBoolean() ? R.string.utilizacao : R.string.coparticipacao);
			}
		case 1:
			if (customizacaoCliente.getInverterAbasCoparticipacao()) {
				return context.getResources().getString(
						customizacaoCliente.getUtilizaAbaUtilizacaoAsBoolean() ? R.string.utilizacao : R.string.coparticipacao);
			} else {
				return context.getResources().getString(R.string.coparticipacao);
			}
		}
		return null;
	}

	@Override
	public void notifyDataSetChanged() {
		// Builds fresh fragment instances, with the half-year flag false, before the superclass
		// tells the pager to reload.
		initFrags(coparticipacaoTO);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return opcoes.size();
	}

	private void initFrags(CoparticipacaoTO coparticipacaoTO, boolean mesSelecionadoTodoOAno) {
		opcoes = new ArrayList<Fragment>();

		Fragment fragment;
		Bundle args;

		// Both fragments receive identical arguments under the keys coparticipacaoTOParam and
		// half_year_view_mode; only the fragment class differs.
		if (customizacaoCliente.getUtilizaAbaUtilizacaoAsBoolean()) {
			args = new Bundle();
			args.putSerializable("coparticipacaoTOParam", coparticipacaoTO);
			args.putBoolean("half_year_view_mode", mesSelecionadoTodoOAno);
			fragment = new UtilizacaoFragment();
			fragment.setArguments(args);
			opcoes.add(fragment);
		}
		if (customizacaoCliente.getUtilizaAbaCoparticipacaoAsBoolean()) {
			args = new Bundle();
			args.putSerializable("coparticipacaoTOParam", coparticipacaoTO);
			args.putBoolean("half_year_view_mode", mesSelecionadoTodoOAno);
			fragment = new CoparticipacaoFragment();
			fragment.setArguments(args);
			opcoes.add(fragment);
		}

		// Reversal runs after both adds, so with both tabs enabled the order becomes
		// coparticipation then usage; with zero or one fragment it changes nothing.
		if (customizacaoCliente.getInverterAbasCoparticipacao()) {
			Collections.reverse(opcoes);
		}
	}

	private void initFrags(CoparticipacaoTO coparticipacaoTO) {
		initFrags(coparticipacaoTO, false);
	}

}
