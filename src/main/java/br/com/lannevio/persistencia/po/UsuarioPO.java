/*
 * Maps a user record (UsuarioTO) to the table "usuario". Mapeamento defines the first table layout
 * and three ALTER statements that add login_chave, date_last_validation and id_plano. getMapping
 * writes those columns too, so all three statements must have been applied before it is used. fill
 * builds a new UsuarioTO from a cursor row, and setUsuarioTO lets the same PO wrap another user.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.UsuarioTO;

import java.util.Date;

public class UsuarioPO extends TransferObject {
	public interface Mapeamento {
		public static final String TABLE = "usuario";
		public static final String ID = "_id_usuario";
		public static final String MATRICULA = "matricula";
		public static final String NOME = "nome";
		public static final String PLANO = "plano";
		public static final String ID_PLANO = "id_plano";
		public static final String EMPRESA = "empresa";
		public static final String GRUPO_FAMILIAR = "grupo_familia";
		public static final String LOGIN = "login";
		public static final String LOGIN_CHAVE = "login_chave";
		public static final String LAST_VALIDATION = "date_last_validation";

		/**
		 * This first layout has seven columns, and the ADD_COLUMN statements below bring it to the
		 * ten that getMapping and fill use.
		 */
		public static final String CREATE = "create table "+TABLE+" ("+ID+" integer primary key autoincrement, "+MATRICULA+" text, "+NOME+" text, "+PLANO+" text, "+EMPRESA+" text, "+GRUPO_FAMILIAR+" text, "+LOGIN+" text);";
		public static final String ADD_COLUMN_LOGIN_CHAVE = "alter table "+TABLE+" add column "+LOGIN_CHAVE+" text;";
		public static final String ADD_COLUMN_LAST_VALIDATION = "alter table "+TABLE+" add column "+LAST_VALIDATION+" integer;";
		public static final String ADD_COLUMN_ID_PLANO = "alter table "+TABLE+" add column "+ID_PLANO+" text;";
	}
	
	private UsuarioTO usuarioTO;

	public UsuarioPO(){
		super();
	}
	
	public UsuarioPO(UsuarioTO usuarioTO){
		super();
		this.usuarioTO = usuarioTO;
	}
	
	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		cv.put(Mapeamento.ID, usuarioTO.getId());
		cv.put(Mapeamento.MATRICULA, usuarioTO.getMatricula());
		cv.put(Mapeamento.NOME, usuarioTO.getNome());
		cv.put(Mapeamento.PLANO, usuarioTO.getPlano());
		cv.put(Mapeamento.EMPRESA, usuarioTO.getEmpresa());
		cv.put(Mapeamento.GRUPO_FAMILIAR, usuarioTO.getGrupoFamiliar());
		cv.put(Mapeamento.LOGIN, usuarioTO.getLogin());
		// The getSenha value goes to the column login_chave, and fill reads it back through
		// setSenha, so both ends must keep that pairing.
		cv.put(Mapeamento.LOGIN_CHAVE, usuarioTO.getSenha());
		// The validation time is stored as epoch milliseconds and only when set, so a null leaves
		// the column out of these values.
		if(usuarioTO.getDtUltimaValidacao() != null)
			cv.put(Mapeamento.LAST_VALIDATION, usuarioTO.getDtUltimaValidacao().getTime());
		cv.put(Mapeamento.ID_PLANO, usuarioTO.getIdPlano());
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		usuarioTO = new UsuarioTO();
		usuarioTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		usuarioTO.setMatricula(cursor.getString(cursor.getColumnIndex(Mapeamento.MATRICULA)));
		usuarioTO.setNome(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME)));
		usuarioTO.setPlano(cursor.getString(cursor.getColumnIndex(Mapeamento.PLANO)));
		usuarioTO.setEmpresa(cursor.getString(cursor.getColumnIndex(Mapeamento.EMPRESA)));
		usuarioTO.setGrupoFamiliar(cursor.getString(cursor.getColumnIndex(Mapeamento.GRUPO_FAMILIAR)));
		usuarioTO.setLogin(cursor.getString(cursor.getColumnIndex(Mapeamento.LOGIN)));
		usuarioTO.setSenha(cursor.getString(cursor.getColumnIndex(Mapeamento.LOGIN_CHAVE)));
		// isNull is checked first so that a row without a validation time keeps a null date
		// instead of Date(0).
		if(!cursor.isNull(cursor.getColumnIndex(Mapeamento.LAST_VALIDATION)))
			usuarioTO.setDtUltimaValidacao(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.LAST_VALIDATION))));
		usuarioTO.setIdPlano(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_PLANO)));
	}
	
	@Override
	public String getId() {
		// Needs usuarioTO and its id to be set, e.g. by fill; an id of 5 gives "5".
		return usuarioTO.getId().toString();
	}

	public UsuarioTO getUsuarioTO() {
		return usuarioTO;
	}

	/**
	 * Swaps the wrapped user, so a later getMapping or getId works on the new object.
	 */
	public void setUsuarioTO(UsuarioTO usuarioTO) {
		this.usuarioTO = usuarioTO;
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
