package br.com.lannevio.boleto;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.util.CustomizacaoCliente;

/**
 * Lista de boletos (funcionalidade financeiro). Os extras (como "idRegistroParam", vindo de push ou
 * inbox) vao para o fragment.
 */
public class ListBoletoActivity extends ContainerFragActivity {

	@Override
	public Fragment getFragment() {
		ListBoletoFragment fragment = new ListBoletoFragment();
		// O fragment le os argumentos sem checar nulo.
		Bundle bundle = getIntent().getExtras();
		// getExtras() returns null when the intent has none. An empty Bundle keeps getArguments()
		// non-null for the fragment.
		if (bundle == null) bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.FINANCEIRO);
	}
}
