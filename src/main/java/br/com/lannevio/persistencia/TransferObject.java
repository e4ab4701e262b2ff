/*
 * Contract each stored entity fulfils so the generic DAO can read rows in through fill and write
 * them out through getMapping, keyed by table name and id column.
 */
package br.com.lannevio.persistencia;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public abstract class TransferObject implements Serializable{

	public abstract void fill(Cursor cursor);
	
	public abstract String getTableName();
	
	public abstract String getId();
	
	public abstract String getColumnId();

	public abstract ContentValues getMapping();

	/**
	 * Returning null leaves queries without an ORDER BY.
	 */
	public String getColumnOrder() {
		return null;
	}
	
}
