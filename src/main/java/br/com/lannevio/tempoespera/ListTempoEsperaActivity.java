/*
 * Screen that hosts ListTempoEsperaFragment inside ContainerFragActivity, with the title taken
 * from the client customization for the FILA_ESPERA feature.
 */
package br.com.lannevio.tempoespera;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.util.CustomizacaoCliente;

public class ListTempoEsperaActivity extends ContainerFragActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Fragment getFragment() {
		return new ListTempoEsperaFragment();
	}

	@Override
	public String getActivityTitle() {
		// A new CustomizacaoCliente is built on each call, so the title always reflects the
		// current customization.
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
		return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FILA_ESPERA);
	}
}
