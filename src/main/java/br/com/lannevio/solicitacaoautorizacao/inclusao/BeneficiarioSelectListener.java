/*
 * Callback through which BeneficiarioAdapter reports a radio tap on a member's row.
 */
package br.com.lannevio.solicitacaoautorizacao.inclusao;

import br.com.lannevio.to.GrupoFamiliaTO;

public interface BeneficiarioSelectListener
{
    void onClick(GrupoFamiliaTO grupoFamiliaTO);
}
