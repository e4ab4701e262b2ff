/*
 * Callback through which the contract grid reports the contract the user tapped.
 */
package br.com.lannevio.contrato;

import br.com.lannevio.to.ContratoTO;

public interface OnContratoSelectedListener {
	void onSelectContrato(ContratoTO contrato);
}
