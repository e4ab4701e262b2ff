/*
 * Binds the inherited data access operations to the submit request persistence class and adds no
 * queries of its own.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.SubmitRequestPO;

public class SubmitRequestDAO extends DAO<SubmitRequestPO> {

	public SubmitRequestDAO(Context context) {
		super(context, SubmitRequestPO.class);
	}

}
