/*
 * Converts a ManualTO to and from a row of the manual table, whose key is a text id supplied by
 * the TO rather than generated by SQLite. fill replaces the held TO with one built from the cursor
 * row, getMapping reads the held TO into ContentValues, and listings are sorted by the ordem
 * column.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.ManualTO;

public class ManualPO extends TransferObject {
	
	private ManualTO manualTO;
	
	public interface Mapeamento {
		String TABLE = "manual";
		String ID = "id_manual";
		String DESCRICAO = "descricao";
		String ORDEM = "ordem";
		String FILE = "arquivo";
		String ICONE = "icone";
		String IMAGEM = "imagem";
		String DOWNLOADED = "downloaded";
		
		/**
		 * The text primary key accepts no duplicates, so a second row with the same id_manual
		 * violates the constraint instead of receiving a new key.
		 */
		public static String CREATE = String.format(
				"create table %s ("
				+ "%s text primary key, "
				+ "%s text, "
				+ "%s integer, "
				+ "%s text, "
				+ "%s integer, "
				+ "%s text, "
				+ "%s integer);",
				TABLE,
				ID,
				DESCRICAO,
				ORDEM,
				FILE,
				ICONE,
				IMAGEM,
				DOWNLOADED);
	}
	
	public ManualPO() { }
	
	public ManualPO(ManualTO manualTO) {
		this.manualTO = manualTO;
	}
	
	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		values.put(ManualPO.Mapeamento.ID, manualTO.getId());
		values.put(ManualPO.Mapeamento.DESCRICAO, manualTO.getDescricao());
		values.put(ManualPO.Mapeamento.ORDEM, manualTO.getOrdem());
		values.put(ManualPO.Mapeamento.FILE, manualTO.getFile());
		values.put(ManualPO.Mapeamento.ICONE, manualTO.getIcone());
		values.put(ManualPO.Mapeamento.IMAGEM, manualTO.getFile());
		// downloaded lives in an integer column, and fill turns it back into a boolean with a
		// greater-than-zero test.
		values.put(ManualPO.Mapeamento.DOWNLOADED, manualTO.getDownloaded());
		return values;
	}

	@Override
	public void fill(Cursor cursor) {
		manualTO = new ManualTO();
		manualTO.setId(cursor.getString(cursor.getColumnIndex(ManualPO.Mapeamento.ID)));
		manualTO.setDescricao(cursor.getString(cursor.getColumnIndex(ManualPO.Mapeamento.DESCRICAO)));
		manualTO.setOrdem(cursor.getString(cursor.getColumnIndex(ManualPO.Mapeamento.ORDEM)));
		manualTO.setFile(cursor.getString(cursor.getColumnIndex(ManualPO.Mapeamento.FILE)));
		manualTO.setIcone(cursor.getString(cursor.getColumnIndex(ManualPO.Mapeamento.ICONE)));
		manualTO.setFile(cursor.getString(cursor.getColumnIndex(ManualPO.Mapeamento.IMAGEM)));
		// Any stored value above zero becomes true, so 1 reads back as true and 0 as false.
		manualTO.setDownloaded(cursor.getInt(cursor.getColumnIndex(ManualPO.Mapeamento.DOWNLOADED)) > 0);
	}

	@Override
	public String getId() {
		return manualTO.getId();
	}

	public ManualTO getManualTO() {
		return manualTO;
	}

	@Override
	public String getTableName() {
		return ManualPO.Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return ManualPO.Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// No direction is given, so rows come back in ascending ordem; in the integer column
		// numeric values sort as numbers, e.g. 2 before 10.
		return ManualPO.Mapeamento.ORDEM;
	}

}
