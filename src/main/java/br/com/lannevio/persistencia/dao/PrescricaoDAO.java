/*
 * Finds and deletes prescriptions by the id of the medication they belong to.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.PrescricaoPO;

import java.util.List;

public class PrescricaoDAO extends DAO<PrescricaoPO> {

	public PrescricaoDAO(Context context) {
		super(context, PrescricaoPO.class);
	}

	/**
	 * The id becomes the query argument through toString, so a null id throws NullPointerException
	 * before any query runs.
	 */
	public List<PrescricaoPO> findByMedicamento(Integer medicamentoId) {
		return this.findBy("id_medicamento=?", new String[]{medicamentoId.toString()});
	}

	public void removeByMedicamento(Integer medicamentoId) {
		this.removeBy("id_medicamento=?", new String[]{medicamentoId.toString()});
	}

}
