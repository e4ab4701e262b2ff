/*
 * Looks up one stored medication by name and narrows the match by manufacturer and active
 * ingredient only when those fields are filled in, returning the row as a transfer object.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.MedicamentoPO;
import br.com.lannevio.to.MedicamentoTO;
import br.com.zalvelio.common.string.StringHelper;

import java.util.LinkedList;
import java.util.List;

public class MedicamentoDAO extends DAO<MedicamentoPO> {

	public MedicamentoDAO(Context context) {
		super(context, MedicamentoPO.class);
	}

	/**
	 * Builds the where clause and its argument array together, so each "?" lines up with the value
	 * added with it; a name with a blank manufacturer and a set ingredient gives "nome=?  and
	 * principio=?" with two arguments. The name is always bound. Returns null when findFirst
	 * yields no row.
	 */
	public MedicamentoTO findByChave(MedicamentoTO pMedicamentoTO) {
		List<String> listElementos = new LinkedList<>();
		StringBuilder sbSelection = new StringBuilder();
		sbSelection.append("nome=? ");
		listElementos.add(pMedicamentoTO.getMedicamento());
		if (StringHelper.isNotBlank(pMedicamentoTO.getIndustria())) {
			sbSelection.append(" and industria=?");
			listElementos.add(pMedicamentoTO.getIndustria());
		}
		if (StringHelper.isNotBlank(pMedicamentoTO.getPrincioAtivo())) {
			sbSelection.append(" and principio=?");
			listElementos.add(pMedicamentoTO.getPrincioAtivo());
		}
		String[] selectionArgs = listElementos.toArray(new String[listElementos.size()]);
		MedicamentoPO medicamentoPO = this.findFirst(sbSelection.toString(), selectionArgs);
		MedicamentoTO medicamentoTO = null;
		if (medicamentoPO != null) {
			medicamentoTO = medicamentoPO.getMedicamentoTO();
		}
		return medicamentoTO;
	}

}
