/*
 * Maps news items to the noticia table, whose CREATE statement defines id, titulo, mensagem and
 * data columns. The conversion carries only the id: getMapping writes just id_noticia, and fill
 * builds a new NoticiaTO holding only the id read from the cursor.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.NoticiaTO;

public class NoticiaPO extends TransferObject {

	private NoticiaTO noticiaTO;
	
	public interface Mapeamento {
		String TABLE = "noticia";
		String ID = "id_noticia";
		String TITULO = "titulo";
		String MENSAGEM = "mensagem";
		String DATA = "data";
		
		public static String CREATE = String.format(
				"create table %s ("
				+ "%s integer primary key autoincrement, "
				+ "%s text, "
				+ "%s text, "
				+ "%s text);",
				TABLE,
				ID,
				TITULO,
				MENSAGEM,
				DATA);
	}
	
	public NoticiaPO() { }
	
	public NoticiaPO(NoticiaTO noticiaTO) {
		this.noticiaTO = noticiaTO;
	}
	
	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		// A null id is stored as NULL, leaving the autoincrement key to SQLite on insert.
		values.put(NoticiaPO.Mapeamento.ID, noticiaTO.getId());
		return values;
	}

	@Override
	public void fill(Cursor cursor) {
		noticiaTO = new NoticiaTO();
		noticiaTO.setId(cursor.getInt(cursor.getColumnIndex(NoticiaPO.Mapeamento.ID)));
	}

	@Override
	public String getId() {
		return noticiaTO.getId().toString();
	}

	public NoticiaTO getNoticiaTO() {
		return noticiaTO;
	}

	@Override
	public String getTableName() {
		return NoticiaPO.Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return NoticiaPO.Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// Listings sort ascending by the mensagem text.
		return NoticiaPO.Mapeamento.MENSAGEM;
	}

}
