/*
 * Maps one inbox message between an InboxTO and a row of the SQLite inbox table. getMapping turns
 * the held TO into ContentValues for writing, fill builds a fresh TO from the current cursor row,
 * and the other overrides supply the table name, key column and sort order that queries on this
 * table use. The TO in inboxTO is the state both directions share: the no-arg constructor leaves
 * it null, so getMapping and getId need fill or the TO constructor to run first.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.InboxTO;

import java.util.Date;

public class InboxPO extends TransferObject {
	
	public interface Mapeamento {
		String TABLE = "inbox";
		String ID = "_id";
		String CODIGO = "codigo";
		String MENSAGEM = "mensagem";
		String ID_REGISTRO = "id_registro";
		String ID_FUNCIONALIDADE = "id_funcionalidade";
		String ID_CAMPANHA = "id_campanha";
		String FLAG_NOVA = "fg_nova";
		String DT_ENVIO = "data_envio";
		String TIPO = "tipo_envio";
		String SITUACAO = "situacao";
		String IDFA = "id_funcionalidade_alternativa";
		
		/**
		 * Creates only the first seven columns; tipo_envio, situacao, id_campanha and
		 * id_funcionalidade_alternativa exist only after their ALTER statements below run against
		 * this table, and getMapping writes all four, so a write through this mapping needs those
		 * columns present.
		 */
		public static String CREATE  = String.format(
				"create table %s ("
				+ "%s integer primary key autoincrement, "
				+ "%s text, "
				+ "%s text, "
				+ "%s text, "
				+ "%s text, "
				+ "%s integer, "
				+ "%s integer);",
				TABLE,
				ID,
				CODIGO,
				MENSAGEM,
				ID_REGISTRO,
				ID_FUNCIONALIDADE,
				FLAG_NOVA,
				DT_ENVIO
				);
		
		public static String ADD_COLUMN_TIPO  = String.format(
				"alter table %s add column %s integer;",
				TABLE,
				TIPO				
			   );
		
		public static String ADD_COLUMN_SITUACAO  = String.format(
				"alter table %s add column %s integer;",
				TABLE,
				SITUACAO
			   );
		
		public static String ADD_COLUMN_CAMPANHA  = String.format(
				"alter table %s add column %s text;",
				TABLE,
				ID_CAMPANHA				
			   );
		
		public static String ADD_COLUMN_IDFA  = String.format(
				"alter table %s add column %s integer;",
				TABLE,				
				IDFA
			   );
	}
	
	private InboxTO inboxTO;
	
	public InboxPO(InboxTO to){
		this.inboxTO = to;
	}
	
	public InboxPO() { }
	
	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		// A null id is stored as SQL NULL, which on insert lets the integer autoincrement key take
		// the next rowid.
		values.put(InboxPO.Mapeamento.ID, inboxTO.getId());
		values.put(InboxPO.Mapeamento.CODIGO, inboxTO.getCodigo());
		values.put(InboxPO.Mapeamento.MENSAGEM, inboxTO.getMensagem());
		values.put(InboxPO.Mapeamento.ID_REGISTRO, inboxTO.getIdRegistro());
		values.put(InboxPO.Mapeamento.ID_FUNCIONALIDADE, inboxTO.getIdFuncionalidade());
		// Dates are kept as epoch milliseconds in an integer column; with no date the key is left
		// out, so an insert leaves the column NULL and an update keeps the stored value.
		if (inboxTO.getDtEnvio() != null) { 
			values.put(InboxPO.Mapeamento.DT_ENVIO, inboxTO.getDtEnvio().getTime());
		}
		values.put(InboxPO.Mapeamento.ID_CAMPANHA, inboxTO.getIdCampanha());
		values.put(InboxPO.Mapeamento.TIPO, inboxTO.getTipoEnvio());
		values.put(InboxPO.Mapeamento.SITUACAO, inboxTO.getSituacao());
		values.put(InboxPO.Mapeamento.IDFA, inboxTO.getIdFuncionalidadeAlternativa());
		return values;
	}

	@Override
	public void fill(Cursor cursor) {
		inboxTO = new InboxTO();
		inboxTO.setId(cursor.getInt(cursor.getColumnIndex(InboxPO.Mapeamento.ID)));
		inboxTO.setCodigo(cursor.getString(cursor.getColumnIndex(InboxPO.Mapeamento.CODIGO)));
		inboxTO.setMensagem(cursor.getString(cursor.getColumnIndex(InboxPO.Mapeamento.MENSAGEM)));
		inboxTO.setIdRegistro(cursor.getString(cursor.getColumnIndex(InboxPO.Mapeamento.ID_REGISTRO)));
		inboxTO.setIdFuncionalidade(cursor.getString(cursor.getColumnIndex(InboxPO.Mapeamento.ID_FUNCIONALIDADE)));
		inboxTO.setIdFuncionalidadeAlternativa(cursor.getInt(cursor.getColumnIndex(InboxPO.Mapeamento.IDFA)));
		int index = cursor.getColumnIndex(InboxPO.Mapeamento.DT_ENVIO);
		// A NULL column leaves dtEnvio unset instead of building a Date from zero.
		if (!cursor.isNull(index)) {
			inboxTO.setDtEnvio(new Date(cursor.getLong(index)));
		}
		inboxTO.setIdCampanha(cursor.getString(cursor.getColumnIndex(InboxPO.Mapeamento.ID_CAMPANHA)));
		index = cursor.getColumnIndex(InboxPO.Mapeamento.TIPO);
		// tipo_envio and situacao get the same guard, so a NULL keeps whatever InboxTO initialised
		// them to.
		if (!cursor.isNull(index)) {
			inboxTO.setTipoEnvio(cursor.getInt(index));
		}
		index = cursor.getColumnIndex(InboxPO.Mapeamento.SITUACAO);
		if(!cursor.isNull(index)){
			inboxTO.setSituacao(cursor.getInt(index));
		}
	}

	@Override
	public String getId() {
		return inboxTO.getId() != null ? inboxTO.getId().toString() : null;
	}

	public InboxTO getInboxTO() {
		return inboxTO;
	}

	@Override
	public String getTableName() {
		return InboxPO.Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return InboxPO.Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// Larger millisecond values come first, so the newest message is on top; SQLite treats
		// NULL as the smallest value, so rows without a date sort last.
		return InboxPO.Mapeamento.DT_ENVIO + " DESC ";
	}
}
