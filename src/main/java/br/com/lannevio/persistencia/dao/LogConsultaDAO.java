/*
 * Generic DAO for LogConsultaPO, adding no queries to the inherited create, update, remove and
 * find methods.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.LogConsultaPO;

public class LogConsultaDAO extends DAO<LogConsultaPO> {

	public LogConsultaDAO(Context context) {
		super(context, LogConsultaPO.class);
	}
	
}
