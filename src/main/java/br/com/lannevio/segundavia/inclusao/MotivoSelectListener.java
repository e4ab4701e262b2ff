/*
 * Callback through which MotivoSegundaViaAdapter reports the reason whose radio was clicked.
 */
package br.com.lannevio.segundavia.inclusao;

import br.com.lannevio.segundavia.MotivoTO;

public interface MotivoSelectListener {
    void onClick(MotivoTO motivoTO);
}
