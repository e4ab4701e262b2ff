/*
 * Shares one SQLiteDatabase among all callers by reference counting. The first openDatabase gets a
 * writable database from the helper, and later calls return that same object. closeDatabase closes
 * it only when the count falls back to zero. Each openDatabase must be paired with exactly one
 * closeDatabase; otherwise the connection stays open, or closes while another caller still uses
 * it.
 */
package br.com.lannevio.persistencia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
	private static DatabaseManager instance;	
	private SQLiteDatabase mDatabase;	
	private static DatabaseHelper mDatabaseHelper;
	private static final String NOME_BANCO_NOVO="br.com.lannevio.guia.sqlite3";
	
	private AtomicInteger mOpenCounter = new AtomicInteger();
	
	/**
	 * The helper is built from the first caller's context only, and the context of every later
	 * call is ignored.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
        	instance = new DatabaseManager();
        	mDatabaseHelper = new DatabaseHelper(context);
        } 
        return instance;
    }

	private static void renameDatabases(Context context) {
		File dbNovo= context.getDatabasePath(NOME_BANCO_NOVO);
		if(dbNovo.exists()){
			return;
		}
		File dbAntigo=context.getDatabasePath("com.lannevio.sqlite3.165");
		if(dbAntigo.exists()){
			try {
				copyFile(dbAntigo, dbNovo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Copies in 1024-byte chunks until read reports the end of the stream. The nested finally
	 * blocks close the output and then the input, even when a write fails.
	 */
	private static void copyFile(File src,File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
  
	    try {
	        OutputStream out = new FileOutputStream(dst);
	        try {
	            byte[] buf = new byte[1024];
	            int len;
	            while ((len = in.read(buf)) > 0) {
	                out.write(buf, 0, len);
	            }
	        } finally {
	            out.close();
	        }
	    } finally {
	        in.close();
	    }
	}
	
	public synchronized SQLiteDatabase openDatabase() {

        if(mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }
	
	 public synchronized void closeDatabase() {
    	// For example, two opens and then two closes take the count 1, 2, 1, 0, and only the last
    	// close shuts the database.
    	if(mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }
	
	
}
