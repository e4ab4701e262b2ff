/*
 * Callback the adapter uses to report a type picked by radio.
 */
package br.com.lannevio.reembolsocms.inclusao;

import br.com.lannevio.reembolsocms.to.TipoReembolsoTO;

public interface TipoReembolsoSelectListener {

	void onClick(TipoReembolsoTO tipoReembolsoTO);

}
