/*
 * Generic DAO for ManualPO rows, with no operations beyond those inherited.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.ManualPO;

public class ManualDAO extends DAO<ManualPO> {

	public ManualDAO(Context context) {
		super(context, ManualPO.class);
	}

}
