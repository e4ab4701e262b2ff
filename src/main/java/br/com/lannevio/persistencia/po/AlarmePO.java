/*
 * Maps an alarm transfer object to and from rows of the alarme table for the shared TransferObject
 * persistence layer. A PO built with an AlarmeTO is written through getMapping, which flattens the
 * day set into one comma-separated string. A PO built empty is read through fill, which builds a
 * fresh AlarmeTO from the current cursor row and parses that string back into a set. Rows are
 * ordered by id.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.AlarmeTO;
import br.com.zalvelio.common.string.StringHelper;

import java.util.HashSet;

public class AlarmePO extends TransferObject {
	
	/**
	 * Set by the constructor for writes or replaced by a new instance on each fill; getMapping and
	 * getId dereference it, so it must be set before either is called.
	 */
	private AlarmeTO alarmeTO;
	
	public interface Mapeamento {
		public static final String TABLE = "alarme";
		public static final String ID = "id_alarme";
		public static final String ID_MEDICAMENTO = "id_medicamento";
		public static final String DESCRICAO = "descricao";
		public static final String EVERYDAY = "everyday";
		public static final String DIAS = "dias";
		public static final String ENABLED = "enabled";
		public static final String HORA = "hora";
		
		/**
		 * Booleans are kept in integer columns and the day set in a text column.
		 */
		public static final String CREATE = "create table " + TABLE + " ("
				+ ID + " integer primary key autoincrement, "
				+ DESCRICAO + " text, "
				+ ID_MEDICAMENTO + " integer, "
				+ EVERYDAY + " integer, "
				+ DIAS + " text,"
				+ ENABLED + " integer, "
				+ HORA + " integer);";
		
	}
	
	public AlarmePO() {
		
	}
	
	public AlarmePO(AlarmeTO alarmeTO) {
		this.alarmeTO = alarmeTO;
	}
	
	@Override
	public ContentValues getMapping() {
		
		ContentValues values = new ContentValues();
		
		values.put(Mapeamento.ID, alarmeTO.getIdAlarme());
		values.put(Mapeamento.DESCRICAO, alarmeTO.getDescricao());
		values.put(Mapeamento.ID_MEDICAMENTO, alarmeTO.getIdMedicamento());
		
		boolean noPrimeiro = true;
		String dias = "";
		// Joins the day numbers with commas; for example days 1, 3 and 5 become "1,3,5", and an
		// empty set gives the empty string.
		for(Integer d : alarmeTO.getDays()) {
			
			if(!noPrimeiro) {
				dias += ",";
			} else {
				noPrimeiro = false;
			}
			
			dias += d.toString();
		}
		
		values.put(Mapeamento.DIAS, dias);
		values.put(Mapeamento.EVERYDAY, alarmeTO.isEveryday());
		values.put(Mapeamento.ENABLED, alarmeTO.isEnabled());
		values.put(Mapeamento.HORA, alarmeTO.getHora());
		
		return values;
		
	}

	@Override
	public void fill(Cursor c) {

		alarmeTO = new AlarmeTO();
		
		alarmeTO.setIdAlarme(c.getInt(c.getColumnIndex(Mapeamento.ID)));
		alarmeTO.setDescricao(c.getString(c.getColumnIndex(Mapeamento.DESCRICAO)));
		
		int indexIdMedicamento = c.getColumnIndex(Mapeamento.ID_MEDICAMENTO);
		// A NULL id_medicamento is skipped, leaving the new TO's own default instead of reading it
		// as a number.
		if(!c.isNull(indexIdMedicamento)) {
			alarmeTO.setIdMedicamento(c.getInt(indexIdMedicamento));
		}
		
		// Booleans come back from their integer columns: any value above zero counts as true.
		alarmeTO.setEveryday(c.getInt(c.getColumnIndex(Mapeamento.EVERYDAY))>0);
		alarmeTO.setEnabled(c.getInt(c.getColumnIndex(Mapeamento.ENABLED))>0);
		
		String dias = c.getString(c.getColumnIndex(Mapeamento.DIAS));
		HashSet<Integer> days = new HashSet<Integer>();
		// A null or blank dias column yields an empty set, so the "" written for no days reads
		// back as no days; otherwise each comma-separated piece is parsed as an integer.
		if(StringHelper.isNotBlank(dias)) {
			
			for(String diaCompare : dias.split(",")) {
				days.add(Integer.parseInt(diaCompare));
			}
			
		}
		alarmeTO.setDays(days);
		
		alarmeTO.setHora(c.getLong(c.getColumnIndex(Mapeamento.HORA)));

	}

	@Override
	public String getId() {
		return this.alarmeTO.getIdAlarme().toString();
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	public AlarmeTO getAlarmeTO() {
		return alarmeTO;
	}

	@Override
	public String getColumnOrder() {
		return Mapeamento.ID;
	}
	
}
