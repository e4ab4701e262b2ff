/*
 * Generic CRUD layer over SQLite for any TransferObject subtype. The entity supplies its table
 * name, id column, id value and ContentValues. Each method borrows the shared connection from
 * DatabaseManager, runs one statement and hands the connection back in a finally block. Reads
 * build a new instance per cursor row through the no-argument constructor and fill. Subclasses add
 * their queries by passing a where clause with ? placeholders and string arguments to findBy,
 * findFirst or removeBy.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.lannevio.persistencia.DatabaseManager;
import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class DAO<T extends TransferObject> {

	/**
	 * Used for getTableName and getColumnOrder, so the DAO knows its table without being handed an
	 * entity.
	 */
	private final T exemplo;
	private final Class<T> clazz;
	
	protected Context context;

	public DAO(Context context, Class<T> clazz){
		this.context= context;
		this.clazz= clazz;
		try {
			// T needs an accessible no-argument constructor; otherwise construction fails with a
			// RuntimeException that wraps the cause.
			this.exemplo= clazz.newInstance();
		} catch (Exception e) {
			LogHelper.log(e);
			throw new RuntimeException(e);
		} 
	}
	
	public long create(T to){
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance(context).openDatabase();
			// Returns the new row id from SQLiteDatabase.insert, which yields -1 instead of
			// throwing when the insert fails.
			return database.insert(to.getTableName(), null,to.getMapping());
		} finally {
			if (database != null && database.isOpen()){
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}
	
	public void batchInsert(List<T> lista){
		SQLiteDatabase database = null;
        try {
            database = DatabaseManager.getInstance(context).openDatabase();
            // All rows go into one transaction. insertOrThrow makes the first failing row stop the
            // loop, and without setTransactionSuccessful, endTransaction rolls back the whole
            // batch. The exception is logged, not rethrown.
            database.beginTransaction();
	     	for (T to : lista) {
				database.insertOrThrow(to.getTableName(), null,to.getMapping());
			}
	     	database.setTransactionSuccessful();
   } catch (Exception exc) {
        Log.e("Error in transaction", exc.toString());
   } finally {
        if(database != null)
        	database.endTransaction();
   }
	}
	
	
	public void update(T to){
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance(context).openDatabase();
			// Rewrites the row whose id column equals to.getId(), setting every column present in
			// getMapping.
			database.update(exemplo.getTableName(), to.getMapping(), to.getColumnId()+"=?",new String[]{to.getId()});
		} finally {
			if (database != null && database.isOpen()){
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}
	
	public void remove(T to){
		SQLiteDatabase database = null;
		try {
			String id=to.getId();
			// An entity without an id is skipped before the connection is opened, so nothing is
			// deleted and nothing needs closing.
			if(id!=null){
				database = DatabaseManager.getInstance(context).openDatabase();
				database.delete(exemplo.getTableName(), to.getColumnId()+"=?",new String[]{to.getId()});
			}
		} finally {
			if (database != null && database.isOpen()){
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}
	
	public void removeAll(){
		// A null where clause and null arguments make delete remove every row of the table.
		removeBy(null, null);
	}
	
	protected void removeBy(String clausulaWhere,String[] args){
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance(context).openDatabase();
			database.delete(exemplo.getTableName(), clausulaWhere,args);
		} finally {
			if (database != null && database.isOpen()){
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}
	
	public List<T> findAll() {
		return findBy(null,null);
	}

	protected List<T> findBy(String selection, String[] args) {
		List<T> resultado= new ArrayList<T>();
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance(context).openDatabase();
			// Null columns select all columns, and the order comes from getColumnOrder.
			Cursor query = database.query(exemplo.getTableName(), null, selection, args, null, null, exemplo.getColumnOrder());
				while (query.moveToNext()) {
					// Each row gets a new instance, filled from the cursor's current position.
					T to= clazz.newInstance();
					to.fill(query);
					resultado.add(to);
				}
				if(query!=null){
					query.close();
				}
		} catch (InstantiationException e) {
			LogHelper.log(e);
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			LogHelper.log(e);
			throw new RuntimeException(e);
		} finally {
			if (database != null && database.isOpen()){
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
		// The list is empty, not null, when no row matches.
		return resultado;
	}

	public T findByPK(String pk) {
		SQLiteDatabase database = null;
		try {
			// This instance only supplies the table name and id column, as exemplo does elsewhere.
			T to = clazz.newInstance();
			database = DatabaseManager.getInstance(context).openDatabase();
			Cursor query = database.query(to.getTableName(), null, to.getColumnId()+"=?", new String[]{pk}, null, null, null,null);
				T resultado = null;
				// Only the first row is read, so further rows with the same key are ignored; no
				// match returns null.
				if (query.moveToNext()) {
					resultado = clazz.newInstance();
					resultado.fill(query);
				}
				if(query!=null){
					query.close();
				}
				return resultado;
		} catch (InstantiationException e) {
			LogHelper.log(e);
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			LogHelper.log(e);
			throw new RuntimeException(e);
		} finally {
			if (database != null && database.isOpen()){
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}

	public void removeByPK(T to) {
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance(context).openDatabase();
			// Deletes by the entity's key like remove, but without its check for a null id.
			database.delete(exemplo.getTableName(), to.getColumnId()+"=?", new String[]{to.getId()});
		} finally {
			if (database != null && database.isOpen()){
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}

	protected T findFirst(String where, String... params) {
		List<T> lista = findBy(where, params);
		// Runs the full query and keeps the first element, so which row wins follows
		// getColumnOrder; null when the list is empty.
		if (!lista.isEmpty()) {
			return lista.get(0);
		} else {
			return null;
		}
	}

}
