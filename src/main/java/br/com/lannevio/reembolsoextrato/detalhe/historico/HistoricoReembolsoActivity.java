/*
 * Shows a reimbursement's status history by hosting HistoricoReembolsoFragment under the
 * "historico" title, passing the launch intent's extras as its arguments.
 */
package br.com.lannevio.reembolsoextrato.detalhe.historico;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;

import com.bradebex.mobile.R;

public class HistoricoReembolsoActivity extends ContainerFragActivity {

    @Override
    public Fragment getFragment() {
        Fragment fr = new HistoricoReembolsoFragment();
        fr.setArguments(this.getIntent().getExtras());
        return fr;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.historico);
    }
}
