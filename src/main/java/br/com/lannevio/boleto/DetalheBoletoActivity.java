/*
 * Hosts DetalheBoletoFragment, handing it the launching intent's extras unchanged as its
 * arguments. The screen title comes from the client customization.
 */
package br.com.lannevio.boleto;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.util.CustomizacaoCliente;

/**
 * Detalhe de um boleto; recebe "boletoTOParam" e, opcionalmente, "tipoFormaPagamento".
 */
public class DetalheBoletoActivity extends ContainerFragActivity {

	@Override
	public Fragment getFragment() {
		DetalheBoletoFragment fragment = new DetalheBoletoFragment();
		// getExtras() returns null for an intent without extras, and in that case the fragment
		// gets no arguments.
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getLabelDetalheBoleto();
	}
}
