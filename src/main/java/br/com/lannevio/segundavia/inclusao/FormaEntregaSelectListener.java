/*
 * Callback that reports which delivery option the user picked.
 */
package br.com.lannevio.segundavia.inclusao;

import br.com.lannevio.segundavia.FormaEntregaTO;

public interface FormaEntregaSelectListener {
    void onClick(FormaEntregaTO formaEntregaTO);
}
