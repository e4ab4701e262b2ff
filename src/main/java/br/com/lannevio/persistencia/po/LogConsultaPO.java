/*
 * Stores one logged URL lookup in the log_consulta table, converting between LogConsultaTO and
 * ContentValues or a cursor row. The held logConsultaTO is set by the TO constructor or replaced
 * by fill, and getMapping and getId read it, so one of those two must come first.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.LogConsultaTO;

import java.util.Date;

public class LogConsultaPO extends TransferObject {
	
	private LogConsultaTO logConsultaTO;

	public LogConsultaPO () {
		super();
	}
	
	public LogConsultaPO(LogConsultaTO logConsultaTO) {
		super();
		this.logConsultaTO = logConsultaTO;
	}
	
	public interface Mapeamento {
		String TABLE = "log_consulta";
		String ID = "_id_log_consulta";
		String URL = "url";
		String DATA = "data";
		
		public static String CREATE = String.format(
				"create table %s ("
				+ "%s integer primary key autoincrement, "
				+ "%s text, "
				+ "%s integer);",
				TABLE,
				ID,
				URL,
				DATA);
	}
	
	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		values.put(LogConsultaPO.Mapeamento.ID, this.logConsultaTO.getIdLog());
		values.put(LogConsultaPO.Mapeamento.URL, this.logConsultaTO.getUrl());
		// The date goes in as epoch milliseconds and is omitted when null, leaving the column NULL
		// on insert and untouched on update.
		if(this.logConsultaTO.getDate() != null)
			values.put(LogConsultaPO.Mapeamento.DATA, this.logConsultaTO.getDate().getTime());
		return values;
	}

	@Override
	public void fill(Cursor cursor) {
		this.logConsultaTO = new LogConsultaTO();
		this.logConsultaTO.setIdLog(cursor.getInt(cursor.getColumnIndex(LogConsultaPO.Mapeamento.ID)));
		this.logConsultaTO.setUrl(cursor.getString(cursor.getColumnIndex(LogConsultaPO.Mapeamento.URL)));
		int index = cursor.getColumnIndex(LogConsultaPO.Mapeamento.DATA);
		// Reverses the step in getMapping: the Date is rebuilt only when the column holds a value.
		if(!cursor.isNull(index))
			this.logConsultaTO.setDate(new Date(cursor.getLong(index)));
	}

	@Override
	public String getId() {
		return this.logConsultaTO.getIdLog() != null ? this.logConsultaTO.getIdLog().toString() : null;
	}

	public LogConsultaTO getLogConsultaTO() {
		return logConsultaTO;
	}

	@Override
	public String getTableName() {
		return LogConsultaPO.Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return LogConsultaPO.Mapeamento.ID;
	}
	
	@Override
	public String getColumnOrder() {
		// Autoincrement ids grow with each insert, so descending id lists the newest entries
		// first, e.g. id 7 before id 3.
		return LogConsultaPO.Mapeamento.ID + " desc";
	}

}
