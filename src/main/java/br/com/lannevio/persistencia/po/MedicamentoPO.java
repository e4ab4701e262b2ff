/*
 * Moves medicine records between MedicamentoTO objects and the medicamento table. fill writes into
 * the held TO when one exists and creates one only when it is null, so a PO built with the TO
 * constructor fills that same object in place. getMapping reads the held TO, and listings sort by
 * nome.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.MedicamentoTO;

public class MedicamentoPO extends TransferObject {
	
	private MedicamentoTO medicamentoTO;
	
	public MedicamentoPO() { }
	
	public MedicamentoPO(MedicamentoTO medicamentoTO) {
		this.medicamentoTO = medicamentoTO;
	}
	
	public interface Mapeamento {
		String TABLE = "medicamento";
		String ID_MEDICAMENTO = "id_medicamento";
		String NOME = "nome";
		String PRINCIPIO = "principio";
		String INDUSTRIA = "industria";
		String EAN = "ean";
		
		public static String CREATE = String.format(
				"create table %s ("
				+ "%s integer primary key autoincrement, "
				+ "%s text, "
				+ "%s text, "
				+ "%s text, "
				+ "%s text);",
				TABLE,
				ID_MEDICAMENTO,
				NOME,
				PRINCIPIO,
				INDUSTRIA,
			    EAN);	
	}
	@Override
	public ContentValues getMapping() {
		ContentValues values = new ContentValues();
		// A null id goes in as SQL NULL, so an insert lets SQLite assign the next autoincrement
		// key.
		values.put(MedicamentoPO.Mapeamento.ID_MEDICAMENTO, medicamentoTO.getIdMedicamento());
		values.put(MedicamentoPO.Mapeamento.NOME, medicamentoTO.getMedicamento());
		values.put(MedicamentoPO.Mapeamento.PRINCIPIO, medicamentoTO.getPrincioAtivo());
		values.put(MedicamentoPO.Mapeamento.INDUSTRIA, medicamentoTO.getIndustria());
		// A null EAN keeps the key out of the values: an insert leaves the column NULL and an
		// update keeps the EAN already stored.
		if (medicamentoTO.getEan() != null) {
			values.put(MedicamentoPO.Mapeamento.EAN, medicamentoTO.getEan());
		}
		return values;
	}

	@Override
	public void fill(Cursor cursor) {
		if(medicamentoTO == null)
			medicamentoTO = new MedicamentoTO();
		
		// Every field is set on each call, so values left over from an earlier fill on a reused TO
		// are overwritten, not merged.
		medicamentoTO.setIdMedicamento(cursor.getInt(cursor.getColumnIndex(MedicamentoPO.Mapeamento.ID_MEDICAMENTO)));
		medicamentoTO.setMedicamento(cursor.getString(cursor.getColumnIndex(MedicamentoPO.Mapeamento.NOME)));
		medicamentoTO.setPrincioAtivo(cursor.getString(cursor.getColumnIndex(MedicamentoPO.Mapeamento.PRINCIPIO)));
		medicamentoTO.setIndustria(cursor.getString(cursor.getColumnIndex(MedicamentoPO.Mapeamento.INDUSTRIA)));
		medicamentoTO.setEan(cursor.getString(cursor.getColumnIndex(MedicamentoPO.Mapeamento.EAN)));
	}

	@Override
	public String getId() {
		return medicamentoTO.getIdMedicamento().toString();
	}

	public MedicamentoTO getMedicamentoTO() {
		return medicamentoTO;
	}

	@Override
	public String getTableName() {
		return MedicamentoPO.Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return MedicamentoPO.Mapeamento.ID_MEDICAMENTO;
	}

	@Override
	public String getColumnOrder() {
		// Ascending by nome, so medicines list in name order.
		return MedicamentoPO.Mapeamento.NOME;
	}

}
