/*
 * Stores selectable options (ListGeneric items) in the table "tmp_select_opcoes", each tagged with
 * the field it came from. getMapping writes the label, value, selection flag and origin field.
 * fill reads these back, together with the generated id, into a new ListGeneric.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.util.widget.selectitem.ListGeneric;

public class SelectOpcaoPO extends TransferObject {
	public interface Mapeamento {
		public static final String TABLE = "tmp_select_opcoes";
		public static final String ID = "id";
		public static final String LABEL = "label";
		public static final String VALOR = "valor";
		public static final String IS_SELECTED = "is_selected";
		public static final String CAMPO_ORIGEM = "campo_origem";

		public static final String CREATE = "CREATE TABLE "+TABLE+" (" +
				ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+LABEL+" TEXT, "+VALOR+" TEXT, "+IS_SELECTED+" INTEGER, "+CAMPO_ORIGEM+" TEXT);";
	}

	private ListGeneric selectOpcaoTO;

	public SelectOpcaoPO(){
		super();
	}

	public SelectOpcaoPO(ListGeneric selectOpcaoTO){
		super();
		this.selectOpcaoTO = selectOpcaoTO;
	}

	@Override
	public ContentValues getMapping() {
		// The id is left out, so on insert SQLite assigns the next AUTOINCREMENT key, and the
		// item's own id gets a value only through fill.
		ContentValues cv = new ContentValues();
		cv.put(Mapeamento.LABEL, selectOpcaoTO.getLabel());
		cv.put(Mapeamento.VALOR, selectOpcaoTO.getValor());
		// The boolean is stored as 1 or 0, and fill turns any value above 0 back into true.
		cv.put(Mapeamento.IS_SELECTED, selectOpcaoTO.isAlreadySelected() ? 1 : 0);
		cv.put(Mapeamento.CAMPO_ORIGEM, selectOpcaoTO.getCampoOrigem());
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		selectOpcaoTO = new ListGeneric();
		selectOpcaoTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		selectOpcaoTO.setLabel(cursor.getString(cursor.getColumnIndex(Mapeamento.LABEL)));
		selectOpcaoTO.setValor(cursor.getString(cursor.getColumnIndex(Mapeamento.VALOR)));
		selectOpcaoTO.setAlreadySelected(cursor.getInt(cursor.getColumnIndex(Mapeamento.IS_SELECTED)) > 0);
		selectOpcaoTO.setCampoOrigem(cursor.getString(cursor.getColumnIndex(Mapeamento.CAMPO_ORIGEM)));
	}

	@Override
	public String getId() {
		return String.valueOf(selectOpcaoTO.getId());
	}

	public ListGeneric getSelectOpcaoTO() {
		return selectOpcaoTO;
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	@Override
	public String getColumnOrder() {
		// Sorts by the text column valor, so the order follows string comparison and "10" comes
		// before "9".
		return Mapeamento.VALOR;
	}
}
