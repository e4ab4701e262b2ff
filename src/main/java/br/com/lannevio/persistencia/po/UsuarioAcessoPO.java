/*
 * Maps per-feature permissions (UsuarioAcessoTO) to the table "usuario_acesso": feature id,
 * permission flag, contract code, block message and hide flag. Mapeamento holds a first table
 * layout plus the statements for a later one: drop, recreate with a contract column, then add two
 * columns. getMapping writes all five columns. It therefore needs the table made by
 * CREATE_COM_CONTRATO with both ALTER statements applied, because plain CREATE lacks three of
 * them.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.login.UsuarioAcessoTO;
import br.com.lannevio.persistencia.TransferObject;

public class UsuarioAcessoPO extends TransferObject {
	public interface Mapeamento {
		public static final String TABLE = "usuario_acesso";
		public static final String ID_FUNCIONALIDADE = "id_funcionalidade";
		public static final String HAS_PERMISSAO = "has_permissao";
		public static final String CODIGO_CONTRATO = "cd_contrato";
		public static final String MSG_BLOQUEIO = "msg_bloqueio";
		public static final String OCULTAR = "fg_ocultar";

		/**
		 * In this layout the feature id is the primary key, so there is one row per feature.
		 */
		public static final String CREATE = String.format("create table %s (%s integer primary key, %s integer);",
				TABLE, ID_FUNCIONALIDADE, HAS_PERMISSAO);
		public static final String DROP_OLD = String.format("drop table %s;", TABLE);
		/**
		 * This layout has no primary key, so the same feature id can appear once per contract.
		 * getColumnId still names id_funcionalidade, so a lookup by it may match several rows.
		 */
		public static final String CREATE_COM_CONTRATO = String.format("create table %s (%s integer, %s integer, %s text);",
				TABLE, ID_FUNCIONALIDADE, HAS_PERMISSAO, CODIGO_CONTRATO);
		public static final String ADD_COLUMN_MSG_BLOQUEIO = String.format("alter table %s add column %s text;", TABLE, MSG_BLOQUEIO);
		public static final String ADD_COLUMN_OCULTAR = String.format("alter table %s add column %s integer;", TABLE, OCULTAR);
	}
	
	private UsuarioAcessoTO usuarioAcessoTO;

	public UsuarioAcessoPO(){
		super();
	}
	
	public UsuarioAcessoPO(UsuarioAcessoTO usuarioAcessoTO){
		super();
		this.usuarioAcessoTO = usuarioAcessoTO;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		cv.put(Mapeamento.ID_FUNCIONALIDADE, usuarioAcessoTO.getIdFuncionalidade());
		// Booleans are stored as 1 or 0, and fill reads any value above 0 as true.
		cv.put(Mapeamento.HAS_PERMISSAO, usuarioAcessoTO.isHasPermissao() ? 1 : 0);
		cv.put(Mapeamento.CODIGO_CONTRATO, usuarioAcessoTO.getCdContrato());
		cv.put(Mapeamento.MSG_BLOQUEIO, usuarioAcessoTO.getMsgBloqueio());
		cv.put(Mapeamento.OCULTAR, usuarioAcessoTO.isFgOcultar() ? 1 : 0);
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		// Every column is looked up by name, so the cursor must carry all five, including the two
		// added by ALTER.
		int idFunc = cursor.getInt(cursor.getColumnIndex(Mapeamento.ID_FUNCIONALIDADE));
		boolean hasPerm = cursor.getInt(cursor.getColumnIndex(Mapeamento.HAS_PERMISSAO)) > 0;
		usuarioAcessoTO = new UsuarioAcessoTO();
		usuarioAcessoTO.setCdContrato(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO_CONTRATO)));
		usuarioAcessoTO.setIdFuncionalidade(idFunc);
		usuarioAcessoTO.setHasPermissao(hasPerm);
		usuarioAcessoTO.setMsgBloqueio(cursor.getString(cursor.getColumnIndex(Mapeamento.MSG_BLOQUEIO)));
		boolean ocultar = cursor.getInt(cursor.getColumnIndex(Mapeamento.OCULTAR)) > 0;
		usuarioAcessoTO.setFgOcultar(ocultar);
	}

	@Override
	public String getId() {
		// Gives the feature id as the key text, e.g. 12 becomes "12".
		return String.valueOf(usuarioAcessoTO.getIdFuncionalidade());
	}

	public UsuarioAcessoTO getUsuarioAcessoTO() {
		return usuarioAcessoTO;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID_FUNCIONALIDADE;
	}
}
