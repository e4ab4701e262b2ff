/*
 * Persists notifications in the notificacao_inbox table by converting a NotificacaoInboxTO to
 * ContentValues and back. The TO passed to the constructor, or the new one fill builds from a
 * cursor row, is the state that getMapping and getId read. token_mosia is not in the CREATE
 * statement; it exists only after ADD_COLUMN_TOKEN_MOSIA runs, and both getMapping and fill use
 * it, so that ALTER has to be applied before either is called.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.NotificacaoInboxTO;

public class NotificacaoInboxPO extends TransferObject {
	
	private NotificacaoInboxTO notificacaoInboxTO;

	public NotificacaoInboxPO() {
		super();
	}
	
	public NotificacaoInboxPO(NotificacaoInboxTO notificacaoInboxTO) {
		super();
		this.notificacaoInboxTO = notificacaoInboxTO;
	}
	
	public interface Mapeamento {
		String TABLE = "notificacao_inbox";
		String ID = "_id_notificacao";
		String CODIGO = "codigo";
		String ID_CAMPANHA = "id_campanha";
		String ID_REGISTRO = "id_registro";
		String ID_FUNCIONALIDADE = "id_funcionalidade";
		String TIPO = "tipo_envio";
		String TOKEN_MOSIA = "token_mosia";
		
		/**
		 * Each %s takes the next name from the argument list in turn, so the key is
		 * _id_notificacao and the five text columns follow in order from codigo to tipo_envio.
		 */
		public static String CREATE = String.format(
				"create table %s ("
				+ "%s integer primary key autoincrement, "
				+ "%s text, "
				+ "%s text, "
				+ "%s text, "
				+ "%s text, "
				+ "%s text);",
				TABLE,
				ID,
				CODIGO,
				ID_CAMPANHA,
				ID_REGISTRO,
				ID_FUNCIONALIDADE,
				TIPO);
		
		public static String ADD_COLUMN_TOKEN_MOSIA = String.format(
				"alter table %s add column %s text;",
					TABLE,
					TOKEN_MOSIA
				   );
	}
	
	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		// A null id goes in as SQL NULL, so an insert lets the autoincrement key choose the next
		// rowid.
		values.put(NotificacaoInboxPO.Mapeamento.ID, this.notificacaoInboxTO.getId());
		values.put(NotificacaoInboxPO.Mapeamento.CODIGO, this.notificacaoInboxTO.getCodigo());
		values.put(NotificacaoInboxPO.Mapeamento.ID_CAMPANHA, this.notificacaoInboxTO.getIdCampanha());
		values.put(NotificacaoInboxPO.Mapeamento.ID_REGISTRO, this.notificacaoInboxTO.getIdRegistro());
		values.put(NotificacaoInboxPO.Mapeamento.ID_FUNCIONALIDADE, this.notificacaoInboxTO.getIdFuncionalidade());
		values.put(NotificacaoInboxPO.Mapeamento.TIPO, this.notificacaoInboxTO.getTipoEnvio());
		values.put(NotificacaoInboxPO.Mapeamento.TOKEN_MOSIA, this.notificacaoInboxTO.getTokenMosia());
		return values;
	}

	@Override
	public void fill(Cursor cursor) {
		this.notificacaoInboxTO = new NotificacaoInboxTO();
		this.notificacaoInboxTO.setId(cursor.getInt(cursor.getColumnIndex(NotificacaoInboxPO.Mapeamento.ID)));
		this.notificacaoInboxTO.setCodigo(cursor.getString(cursor.getColumnIndex(NotificacaoInboxPO.Mapeamento.CODIGO)));
		this.notificacaoInboxTO.setIdCampanha(cursor.getString(cursor.getColumnIndex(NotificacaoInboxPO.Mapeamento.ID_CAMPANHA)));
		this.notificacaoInboxTO.setIdRegistro(cursor.getString(cursor.getColumnIndex(NotificacaoInboxPO.Mapeamento.ID_REGISTRO)));
		this.notificacaoInboxTO.setIdFuncionalidade(cursor.getString(cursor.getColumnIndex(NotificacaoInboxPO.Mapeamento.ID_FUNCIONALIDADE)));
		// tipo_envio has text affinity, so a number written to it is kept as text; getInt converts
		// it back to a number when read.
		this.notificacaoInboxTO.setTipoEnvio(cursor.getInt(cursor.getColumnIndex(NotificacaoInboxPO.Mapeamento.TIPO)));
		// Reading token_mosia needs the query behind the cursor to return that column, which only
		// exists once the ALTER statement above has run.
		this.notificacaoInboxTO.setTokenMosia(cursor.getString(cursor.getColumnIndex(NotificacaoInboxPO.Mapeamento.TOKEN_MOSIA)));
	}

	@Override
	public String getId() {
		// A null id yields null rather than the string "null".
		return notificacaoInboxTO.getId() != null ? notificacaoInboxTO.getId().toString() : null;
	}

	public NotificacaoInboxTO getNotificacaoInboxTO() {
		return notificacaoInboxTO;
	}

	@Override
	public String getTableName() {
		return NotificacaoInboxPO.Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return NotificacaoInboxPO.Mapeamento.ID;
	}
}
