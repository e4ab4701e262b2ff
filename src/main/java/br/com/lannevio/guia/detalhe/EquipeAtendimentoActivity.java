/*
 * Shows the provider's clinical staff as a two-line list. It reuses the generic list fragment from
 * HorarioAtendimentoActivity with the "corpo_clinico" service. The intent extras become the
 * fragment's arguments, so the caller must supply the provider and operator extras.
 */
package br.com.lannevio.guia.detalhe;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.to.CorpoClinicoTO;
import br.com.lannevio.util.CustomizacaoCliente;

/**
 * Equipe (corpo clinico) do prestador (extras "prestadorTO" e "OperadoraGuiaTO.PARAM").
 */
public class EquipeAtendimentoActivity extends ContainerFragActivity {

	@Override
	public String getActivityTitle() {
		return new CustomizacaoCliente(this).getLabelEquipeAtendimento();
	}

	@Override
	public Fragment getFragment() {
		Fragment fragment = new EquipeAtendimentoFrag();
		fragment.setArguments(getIntent().getExtras());
		return fragment;
	}

	public static class EquipeAtendimentoFrag extends HorarioAtendimentoActivity.ListaPrestadorFrag<CorpoClinicoTO> {
		public EquipeAtendimentoFrag() {
			// "corpo_clinico" serves both as the name of the PHP script in the URL and as the name
			// of the JSON array that holds the items.
			super("corpo_clinico", CorpoClinicoTO.class);
		}

		@Override
		protected void preenche(CorpoClinicoTO item, TextView linha1, TextView linha2) {
			linha1.setText(item.getDescricao());
			// The first line shows the description and the second the staff member's name.
			linha2.setText(item.getNome_corpo_clinico());
		}
	}
}
