/*
 * Opens the cadastral-component screen for one contract and picks that contract first. When
 * contract selection is on, the saved selected contract is used; otherwise the stored contracts
 * decide: none gives a screen with no contract, one opens that contract directly, and more show a
 * list to choose from. Picking a contract from the list calls onSelectContrato.
 */
package br.com.lannevio.cadastro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.contrato.ContratoListFrag;
import br.com.lannevio.contrato.OnContratoSelectedListener;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.contrato.selecionado.ContratoSelecionadoTO;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.po.ContratoPO;
import br.com.lannevio.to.ContratoTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import java.util.List;

public class ComponenteCadastralActivity extends ContainerFragActivity implements OnContratoSelectedListener {

    @Override public String getActivityTitle() {
        return new CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.COMPONENTE_CADASTRAL);
    }

    @Override public Fragment getFragment() {
        if (new CustomizacaoCliente(this).getUtilizacaSelecaoContratos()) {
            // This assumes a contract has already been selected and saved; only its code and
            // description are copied into the transfer object.
            ContratoSelecionadoTO cs = ContratoPrefs.getSelecionado(this);

            ContratoTO to = new ContratoTO();
            to.setCdContrato(cs.getCdContrato());
            to.setDescricao(cs.getDescricao());

            return ComponenteCadastralFragment.getInstance(to);
        } else {
            List<ContratoPO> pos = new ContratoDAO(this).findAll();
            if (pos == null || pos.isEmpty()) {
                return new ComponenteCadastralFragment();
            } else if (pos.size() == 1) {
                return ComponenteCadastralFragment.getInstance(pos.get(0).getContratoTO());
            }
            return new ContratoListFrag();
        }
    }

    /**
     * Adds the contract screen into layoutFrag rather than replacing, so the contract list stays
     * in the container beneath it.
     */
    @Override public void onSelectContrato(ContratoTO contrato) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.layoutFrag, ComponenteCadastralFragment.getInstance(contrato));
        trans.commit();
    }
}
