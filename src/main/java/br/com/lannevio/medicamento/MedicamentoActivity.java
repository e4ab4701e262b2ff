/*
 * Hosts the medicine tab fragment under a title taken from the client customization for the
 * medicines feature, passing the launching intent's extras on as the fragment's arguments.
 */
package br.com.lannevio.medicamento;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.util.CustomizacaoCliente;

public class MedicamentoActivity extends ContainerFragActivity {

    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.MEDICAMENTOS);
    }

    @Override
    public Fragment getFragment() {
        Fragment frag = new MedicamentoTabFrag();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }
}
