/*
 * Stores search criteria, inserting or updating a record by its own id, and reads back the record
 * stored under key "1".
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.CriterioPesquisaPO;

public class PesquisaDAO extends DAO<CriterioPesquisaPO> {

	public PesquisaDAO(Context context) {
		super(context, CriterioPesquisaPO.class);
	}

	/**
	 * Looks the id up first, and that lookup alone decides between the base create and update.
	 */
	public void createOrUpdate(CriterioPesquisaPO pesquisaPO) {
		CriterioPesquisaPO ret = this.findByPK(pesquisaPO.getId());
		if (ret == null) {
			super.create(pesquisaPO);
		} else {
			super.update(pesquisaPO);
		}
	}

	public CriterioPesquisaPO findByPK() {
		return super.findByPK("1");
	}
}
