/*
 * Lets a list row report which family member was picked.
 */
package br.com.lannevio.atualizacaocadastral.inclusao;

import br.com.lannevio.to.GrupoFamiliaTO;

public interface BeneficiarioSelectListener {

    public void onClick(GrupoFamiliaTO grupoFamiliaTO);

}
