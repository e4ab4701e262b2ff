/*
 * Treats the carrier table as a single row under key "1": find reads it, and createOrUpdate
 * inserts or updates it based on whether that row exists.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.OperadoraPO;

public class OperadoraDAO extends DAO<OperadoraPO> {

	public OperadoraDAO(Context context) {
		super(context, OperadoraPO.class);
	}

	public OperadoraPO find() {
		return super.findByPK("1");
	}

	public void createOrUpdate(OperadoraPO operadoraPO) {
		OperadoraPO ret = this.find();
		if (ret == null) {
			super.create(operadoraPO);
		} else {
			super.update(operadoraPO);
		}
	}

	/**
	 * Callers get UnsupportedOperationException here, while find reaches the base lookup through
	 * super, so the fixed key is the only way in.
	 */
	@Deprecated
	@Override
	public OperadoraPO findByPK(String pk) {
		throw new UnsupportedOperationException();
	}

}
