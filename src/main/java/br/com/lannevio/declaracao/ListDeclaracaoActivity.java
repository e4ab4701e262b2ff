/*
 * Hosts the declaration list screen, titled from the client customization for DECLARACAO. The
 * operator id is read before super.onCreate, so it is already set if getFragment runs during that
 * call. getFragment starts from the intent extras, or an empty Bundle, and ends with a
 * ListDeclaracaoFragment.
 */
package br.com.lannevio.declaracao;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;

public class ListDeclaracaoActivity extends ContainerFragActivity{
    @SuppressWarnings("unused")
    private static final String TAG = "HubDeclaracao";
    private String idOperadora;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
        // Must come before super.onCreate so getFragment can use idOperadora if the base class
        // asks for the fragment there.
        idOperadora = customizacaoCliente.getIdOperadora();
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {
        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.DECLARACAO);
    }

    @Override
    public Fragment getFragment() {

        Fragment fragment = null;

        OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(idOperadora);
        Bundle arguments = getIntent().getExtras();
        // Guarantees the fragment gets a non-null arguments bundle.
        if (arguments == null)
            arguments = new Bundle();

        if (operadoraTP != null) {
            switch (operadoraTP) {
            }
        }

        // Every operator reaches this default, as the switch above assigns nothing.
        if (fragment == null)
            fragment = new ListDeclaracaoFragment();

        fragment.setArguments(arguments);

        return fragment;
    }
}
