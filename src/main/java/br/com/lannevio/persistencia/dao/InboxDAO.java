/*
 * Queries and updates InboxPO rows whose situacao and tipo_envio columns hold the ordinals of
 * InboxST and EnvioInboxTP.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.lannevio.common.EnvioInboxTP;
import br.com.lannevio.common.InboxST;
import br.com.lannevio.persistencia.DatabaseManager;
import br.com.lannevio.persistencia.po.InboxPO;

import java.util.List;

public class InboxDAO extends DAO<InboxPO> {

	public InboxDAO(Context context) {
		super(context, InboxPO.class);
	}

	public InboxPO findByChaveExterna(String chaveExterna) {
		return findFirst("codigo=?", chaveExterna);
	}
	
	public List<InboxPO> findUnread(){
		String where = "situacao=?";
		// Unread means situacao equals the ordinal of InboxST.ENVIADO, passed as text.
		String[] params = new String []{String.valueOf(InboxST.ENVIADO.ordinal())};
		return findBy(where, params);
	}

	public void markUnreadAsRead(){
		StringBuilder sql=new StringBuilder();
		// The statement is built from ordinals, so reordering the InboxST constants changes which
		// stored values match. One statement moves every ENVIADO row to LIDO.
		sql.append("update ")
				.append("inbox")
				.append(" set ")
				.append("situacao").append(" = ").append(InboxST.LIDO.ordinal())
				.append(" where ")
				.append("situacao").append(" = ").append(InboxST.ENVIADO.ordinal())
				;		
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance(context).openDatabase();
			database.execSQL(sql.toString());
		} finally {
			if (database != null && database.isOpen()){
				DatabaseManager.getInstance(context).closeDatabase();
			}
		}
	}
	
	public void removeDM(){
		// Deletes only the messages whose tipo_envio is the ordinal of EnvioInboxTP.DM.
		removeBy("tipo_envio=?",new String[]{String.valueOf(EnvioInboxTP.DM.ordinal())});
	}
	
}
