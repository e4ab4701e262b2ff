/*
 * Keeps a JSON configuration string in the configuracao table, with the row key standing for a
 * version number. getMapping writes the version as the id along with the JSON text; fill reads
 * both back from the current cursor row into the PO's own fields, with no separate transfer
 * object.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;

public class ConfiguracaoPO extends TransferObject {
	
	public interface Mapeamento {
		public static final String TABLE = "configuracao";
		public static final String ID = "id_configuracao";
		public static final String JSON = "json";
		
		public static final String CREATE = "create table " + TABLE + " ("
				+ ID + " integer primary key, "
				+ JSON + " text);";
		
		/**
		 * Seeds row 0 with an empty JSON object, so a fresh database already has one configuration
		 * row to read.
		 */
		public static final String INSERT = "insert into " + TABLE + " ("
				+ Mapeamento.ID + "," 
				+ Mapeamento.JSON 
				+ ")"
				+ "values "					
				+ "(0, '{}');";
	}
	
	/**
	 * Doubles as the row id: getMapping writes it to the id column and getId returns it as text.
	 */
	private int versao;
	private String json;
	
	public ConfiguracaoPO() {
	}
	
	public ConfiguracaoPO(int versao, String json) {
		this.versao = versao;
		this.json = json;
	}
	
	@Override
	public ContentValues getMapping() {
		
		ContentValues values = new ContentValues();
		values.put(Mapeamento.ID, this.versao);
		values.put(Mapeamento.JSON, this.json);
		return values;
		
	}

	@Override
	public void fill(Cursor c) {
		
		this.versao = c.getInt(c.getColumnIndex(Mapeamento.ID));
		this.json = c.getString(c.getColumnIndex(Mapeamento.JSON));		

	}

	@Override
	public String getId() {
		return String.valueOf(this.versao);
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}
	
	@Override
	public String getColumnOrder() {
		return Mapeamento.ID;
	}
	
	public int getVersao() {
		return versao;
	}

	public String getJson() {
		return json;
	}
}
