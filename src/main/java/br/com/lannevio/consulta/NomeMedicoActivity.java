/*
 * Reuses NomeActivity's screen for the doctor-name field, supplying only its title.
 */
package br.com.lannevio.consulta;

import br.com.lannevio.guia.NomeActivity;

import com.bradebex.mobile.R;

public class NomeMedicoActivity extends NomeActivity {

	@Override
	public String getActivityTitle() {
		return getString(R.string.nome_medico);
	}
}
