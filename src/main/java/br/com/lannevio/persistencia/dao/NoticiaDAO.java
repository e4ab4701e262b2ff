/*
 * Binds the inherited data access operations to the news persistence class and adds no queries of
 * its own.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.NoticiaPO;

public class NoticiaDAO extends DAO<NoticiaPO> {

	public NoticiaDAO(Context context) {
		super(context, NoticiaPO.class);
	}

}
