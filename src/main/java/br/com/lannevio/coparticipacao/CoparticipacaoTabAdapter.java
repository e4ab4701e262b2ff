/*
 * Supplies the pages of the copay tab screen. It builds up to two fragments, UtilizacaoFragment
 * and CoparticipacaoFragment, each enabled by its own customization flag and each given the same
 * CoparticipacaoTO under PARAM. Their order is reversed when the inversion flag is set. Page
 * titles are worked out per position from those same flags. notifyDataSetChanged rebuilds the
 * fragment list before the pager refreshes.
 */
package br.com.lannevio.coparticipacao;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoparticipacaoTabAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private CoparticipacaoTO coparticipacaoTO;
    private CustomizacaoCliente customizacaoCliente;

    private List<Fragment> opcoes;

    /**
     * customizacaoCliente must be assigned before initFrags runs, since initFrags reads its flags.
     * getCount is valid as soon as construction ends.
     */
    public CoparticipacaoTabAdapter(Context context, FragmentManager manager, CoparticipacaoTO coparticipacaoTO) {
        super(manager);
        this.context = context;

        this.coparticipacaoTO = coparticipacaoTO;
        customizacaoCliente = new CustomizacaoCliente(context);
        initFrags(coparticipacaoTO);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the pre-built instance for the position rather than creating a new one.
        return opcoes.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Titles come from the flags, not from the fragment list. For example, with both tabs on
        // and no inversion, position 0 is utilizacao and position 1 is coparticipacao. With
        // inversion the two titles swap, matching the reversed list. Positions other than 0 and 1
        // get null.
        switch (position) {
            case 0: {

                if (customizacaoCliente.getInverterAbasCoparticipacao()) {
                    return context.getResources().getString(R.string.coparticipacao);
                } else {
                    return context.getResources().getString(customizacaoCliente.getUtilizaAbaUtilizacaoAsBoolean() ? R.string.utilizacao : R.string.coparticipacao);
                }
            }
            case 1: {

                if (customizacaoCliente.getInverterAbasCoparticipacao()) {
                    return context.getResources().getString(customizacaoCliente.getUtilizaAbaUtilizacaoAsBoolean() ? R.string.utilizacao : R.string.coparticipacao);
                } else {
                    return context.getResources().getString(R.string.coparticipacao);
                }
            }
        }

        return null;

    }

    @Override
    public void notifyDataSetChanged() {

        // Rebuilds the fragments from the stored TO, so the pager gets new instances after this
        // call.
        initFrags(coparticipacaoTO);

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return opcoes.size();
    }

    private void initFrags(CoparticipacaoTO coparticipacaoTO) {
        // A fresh list is built on each call, so stale fragments from an earlier build are never
        // kept.
        opcoes = new ArrayList<>();
        if (customizacaoCliente.getUtilizaAbaUtilizacaoAsBoolean()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(CoparticipacaoTO.PARAM, coparticipacaoTO);
            UtilizacaoFragment frag = new UtilizacaoFragment();
            frag.setArguments(bundle);
            opcoes.add(frag);
        }

        if (customizacaoCliente.getUtilizaAbaCoparticipacaoAsBoolean()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(CoparticipacaoTO.PARAM, coparticipacaoTO);
            CoparticipacaoFragment frag = new CoparticipacaoFragment();
            frag.setArguments(bundle);
            opcoes.add(frag);
        }

        // Reversal happens after both optional tabs are added. With only one tab enabled, it
        // changes nothing.
        if (customizacaoCliente.getInverterAbasCoparticipacao()) {
            Collections.reverse(opcoes);
        }
    }
}
