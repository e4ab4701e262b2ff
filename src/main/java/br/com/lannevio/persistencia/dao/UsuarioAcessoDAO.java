/*
 * Finds a user's access record for a feature. When the client customization turns contract
 * selection on, it scopes the lookup to the selected contract. Both lookups take the first
 * matching row and return null when none match.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.persistencia.po.UsuarioAcessoPO;
import br.com.lannevio.util.CustomizacaoCliente;

import java.util.List;

public class UsuarioAcessoDAO extends DAO<UsuarioAcessoPO> {

	public UsuarioAcessoDAO(Context context) {
		super(context, UsuarioAcessoPO.class);
	}

	/**
	 * Matches contract code and feature code together; when several rows match, only the first one
	 * from findBy is returned.
	 */
	public UsuarioAcessoPO findByFuncionalidadeContrato(String cdContrato, int codgoFuncinalidade) {
		List<UsuarioAcessoPO> res = this.findBy("cd_contrato=? and id_funcionalidade=?",
				new String[] { cdContrato, String.valueOf(codgoFuncinalidade) });
		UsuarioAcessoPO retorno = null;
		if (!res.isEmpty()) {
			retorno = res.get(0);
		}
		return retorno;
	}

	public UsuarioAcessoPO findByFuncionalidade(int codgoFuncinalidade) {
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
		if (customizacaoCliente.getUtilizacaSelecaoContratos()) {
			String cdContr = ContratoPrefs.getCdContratoSelecionado(context);
			// With contract selection on but no contract chosen yet, control falls through to the
			// feature-only query below, which can match a row from any contract.
			if (cdContr != null) {
				return this.findByFuncionalidadeContrato(cdContr, codgoFuncinalidade);
			}
		}

		List<UsuarioAcessoPO> res = this.findBy("id_funcionalidade=?",
				new String[] { String.valueOf(codgoFuncinalidade) });
		UsuarioAcessoPO retorno = null;
		if (!res.isEmpty()) {
			retorno = res.get(0);
		}
		return retorno;
	}

}
