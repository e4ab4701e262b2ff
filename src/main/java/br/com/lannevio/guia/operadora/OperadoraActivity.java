/*
 * Screen that hosts the operator picker fragment, with its title taken from the client
 * customization settings.
 */
package br.com.lannevio.guia.operadora;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.util.CustomizacaoCliente;

public class OperadoraActivity extends ContainerFragActivity {

    public OperadoraActivity() {}

    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(this).getTituloOperadora();
    }

    @Override
    public Fragment getFragment() {
        return new OperadoraFragment();
    }
}
