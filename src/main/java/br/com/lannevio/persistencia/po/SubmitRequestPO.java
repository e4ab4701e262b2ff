/*
 * Persists outgoing requests in the table "submit_request" so they can be read back later: a url,
 * a params text and an inclusion time. getMapping and fill convert between SubmitRequestTO and a
 * row. The inclusion time is kept as epoch milliseconds, with null handled in both directions.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.SubmitRequestTO;

import java.util.Date;

public class SubmitRequestPO extends TransferObject {
	public interface Mapeamento {
		public static final String TABLE = "submit_request";
		public static final String ID = "_id_submit_request";
		public static final String URL = "url";
		public static final String PARAMS = "params";
		public static final String DATA_INCLUSAO = "data_inclusao";

		public static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s integer);",
				TABLE, ID, URL, PARAMS, DATA_INCLUSAO);
	}
	
	private SubmitRequestTO submitRequestTO;

	public SubmitRequestPO(){
		super();
	}
	
	public SubmitRequestPO(SubmitRequestTO submitRequestTO){
		super();
		this.submitRequestTO = submitRequestTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		// A null id is passed as SQL NULL, which SQLite replaces with a new key when inserting
		// into an INTEGER PRIMARY KEY column.
		cv.put(Mapeamento.ID, submitRequestTO.getId());
		cv.put(Mapeamento.URL, submitRequestTO.getUrl());
		cv.put(Mapeamento.PARAMS, submitRequestTO.getParams());
		// The time is put only when set, so a null leaves the column out of these values.
		if(submitRequestTO.getDtInclusao() != null)
			cv.put(Mapeamento.DATA_INCLUSAO, submitRequestTO.getDtInclusao().getTime());
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		submitRequestTO = new SubmitRequestTO();
		submitRequestTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		submitRequestTO.setUrl(cursor.getString(cursor.getColumnIndex(Mapeamento.URL)));
		submitRequestTO.setParams(cursor.getString(cursor.getColumnIndex(Mapeamento.PARAMS)));
		// isNull is checked first so that a missing time stays null instead of becoming Date(0).
		if(!cursor.isNull(cursor.getColumnIndex(Mapeamento.DATA_INCLUSAO)))
			submitRequestTO.setDtInclusao(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.DATA_INCLUSAO))));
	}

	@Override
	public String getId() {
		// Returns null when the request has no id.
		if(submitRequestTO.getId() != null)
			return submitRequestTO.getId().toString();
		else return null;
	}

	public SubmitRequestTO getSubmitRequestTO() {
		return submitRequestTO;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}
}
