/*
 * Reads stored magazine records and turns them into transfer objects for callers. A raw SQLite
 * query lists the distinct magazine types, and the inherited finders fetch the magazines of one
 * type or with one code. It also deletes magazines by code.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.persistencia.DatabaseManager;
import br.com.lannevio.persistencia.po.RevistaPO;
import br.com.lannevio.to.RevistaTO;

import java.util.ArrayList;
import java.util.List;

public class RevistaDAO extends DAO<RevistaPO> {

	public RevistaDAO(Context context) {
		super(context, RevistaPO.class);
	}


	/**
	 * Opens the database from the shared DatabaseManager and, in the finally block, hands it back
	 * whenever it was obtained and is still open, even if the query throws.
	 */
	public List<RevistaTO> getTipo() {
		List<RevistaTO> list = new ArrayList<>();
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance(context).openDatabase();
			// distinct applies to the pair of type id and description, so one type stored with two
			// different descriptions yields two entries.
			Cursor cursor = database.rawQuery("select distinct id_tipo, descricao_tipo from revista order by id_revista desc", null);
			while (cursor.moveToNext()) {

				RevistaTO revistaTO = new RevistaTO();
				revistaTO.setIdTipo(cursor.getString(cursor.getColumnIndex("id_tipo")));
				revistaTO.setDescricaoTipo(cursor.getString(cursor.getColumnIndex("descricao_tipo")));
				list.add(revistaTO);
			}
			cursor.close();
		} finally {
			if (database != null && database.isOpen()) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}

		return list;

	}

	/**
	 * Keeps the order findBy returns; an unknown type gives an empty list.
	 */
	public List<RevistaTO> findByTipo(String tipo) {
		List<RevistaTO> list = new ArrayList<RevistaTO>();
		for (RevistaPO revistaPO : this.findBy("id_tipo=?", new String[] { tipo })) {
			RevistaTO revistaTO = revistaPO.getRevistaTO();
			// Each result is flagged as downloaded because it was found in the local table.
			revistaTO.setDownloaded(true);
			list.add(revistaTO);
		}
		return list;
	}

	/**
	 * Returns the first matching row, or null when findBy gives null or an empty list.
	 */
	public RevistaPO findByCodigo(String codigo) {
		RevistaPO revistaPO = null;
		List<RevistaPO> list = this.findBy("cd_revista=?", new String[] { codigo });
		if (list != null && !list.isEmpty()) {
			revistaPO = list.get(0);
		}
		return revistaPO;
	}

	public void removeByCodigo(String codigo) {
		this.removeBy("cd_revista=?", new String[] { codigo });
	}

}
