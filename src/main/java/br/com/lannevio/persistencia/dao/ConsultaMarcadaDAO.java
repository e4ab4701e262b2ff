/*
 * Binds the generic DAO to ConsultaMarcadaPO, with only the inherited create, update, remove and
 * find operations.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.ConsultaMarcadaPO;

public class ConsultaMarcadaDAO extends DAO<ConsultaMarcadaPO> {

	public ConsultaMarcadaDAO(Context context) {
		super(context, ConsultaMarcadaPO.class);
	}

}
