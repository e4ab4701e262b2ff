/*
 * Generic DAO for ContratoPO rows, adding nothing to the inherited operations.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.ContratoPO;

public class ContratoDAO extends DAO<ContratoPO> {

	public ContratoDAO(Context context) {
		super(context, ContratoPO.class);
	}

}
