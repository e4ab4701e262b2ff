/*
 * Hosts the reimbursement detail fragment in the shared container. The fragment gets this
 * activity's intent extras as its arguments, and the title comes from a string resource.
 */
package br.com.lannevio.reembolsoextrato.detalhe;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;

import com.bradebex.mobile.R;

public class DetalheReembolsoActivity extends ContainerFragActivity {

    @Override
    public Fragment getFragment() {
        DetalheReembolsoFragment frag = new DetalheReembolsoFragment();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.extrato_reembolso);
    }
}
