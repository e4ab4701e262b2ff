package br.com.lannevio.carteirinha;

import br.com.lannevio.to.CarteirinhaLayoutTO;
import br.com.lannevio.to.ContratoTO;

/**
 * 
 * Interface para retorno da selecao de tipos de carteirinhas
 * 
 */

public interface OnLayoutSelectedListener {

	/**
	 * Called with the chosen layout and the contract it was listed for; the contract may be null.
	 */
	public void onSelectLayout(CarteirinhaLayoutTO item, ContratoTO contratoTO);
			
}
