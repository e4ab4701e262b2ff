/*
 * Binds the generic DAO to CategoriaNoticiaPO and adds no queries beyond the inherited create,
 * update, remove and find operations.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.CategoriaNoticiaPO;

public class CategoriaNoticiaDAO extends DAO<CategoriaNoticiaPO> {

	public CategoriaNoticiaDAO(Context context) {
		super(context, CategoriaNoticiaPO.class);
	}

}
