/*
 * Reads the latest medication search from the search history table with a raw SQLite query. It
 * borrows the database from the shared DatabaseManager and hands it back in a finally block.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.persistencia.DatabaseManager;
import br.com.lannevio.persistencia.po.PesquisaMedicamentoPO;
import br.com.lannevio.to.PesquisaMedicamentoTO;

import java.util.ArrayList;
import java.util.List;

public class PesquisaMedicamentoDAO extends DAO<PesquisaMedicamentoPO> {

	private static final int MAX_RESULT = 1;

	public PesquisaMedicamentoDAO(Context context) {
		super(context, PesquisaMedicamentoPO.class);
	}

	/**
	 * Returns at most one entry because of the query's "limit 1"; an empty history table gives an
	 * empty list rather than null.
	 */
	public List<PesquisaMedicamentoTO> findLast() {
		List<PesquisaMedicamentoTO> pesquisaMedicamentoTOList = new ArrayList<PesquisaMedicamentoTO>();
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance(context).openDatabase();
			// Groups rows by search term and sorts by data_pesquisa descending before keeping one
			// row. With max() in the select list, SQLite takes each group's bare columns,
			// including the plan code and description, from the row holding the latest
			// data_pesquisa. The max column itself is not read back.
			Cursor cursor = database.rawQuery("select termo , max(data_pesquisa), codigo_plano , descricao_plano " +
					"from pesquisa_medicamento " +
					"group by termo " +
					"order by data_pesquisa desc, codigo_plano , descricao_plano " +
					"limit 1", null);
			while (cursor.moveToNext()) {
				PesquisaMedicamentoTO pesquisaMedicamentoTO = new PesquisaMedicamentoTO();
				pesquisaMedicamentoTO.setTermo(cursor.getString(cursor.getColumnIndex("termo")));
				pesquisaMedicamentoTO.setDescricaoPlano(cursor.getString(cursor.getColumnIndex("descricao_plano")));
				pesquisaMedicamentoTO.setCodigoPlano(cursor.getString(cursor.getColumnIndex("codigo_plano")));
				pesquisaMedicamentoTOList.add(pesquisaMedicamentoTO);
			}
			// Closes the cursor before the finally block releases the database it reads from.
			if (cursor != null) {
				cursor.close();
			}
		} finally {
			// Releases through the manager rather than the database object, and only when a
			// database was obtained and is open, so a failing openDatabase leads to no close call.
			if (database != null && database.isOpen()) {
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
		return pesquisaMedicamentoTOList;
	}
}
