/*
 * Maps the pairing of an appointment id with a calendar event id to rows of the consulta_agenda
 * table. A PO made with a ConsultaAgendaTO is written through getMapping. An empty one is read
 * through fill, which builds a new TO from the current cursor row, reading all three ids as longs.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.ConsultaAgendaTO;

public class ConsultaAgendaPO extends TransferObject {

	public interface Mapeamento {
		public static final String TABLE = "consulta_agenda";
		public static final String ID = "id_consulta_agenda";
		public static final String ID_CONSULTA = "id_consulta";
		public static final String ID_CONSULTA_EVENTO_AGENDA = "id_consulta_evento_agenda";

		/**
		 * Autoincrement key; the other two columns hold the paired ids and carry no foreign key
		 * constraints here.
		 */
		public static final String CREATE = "create table " + TABLE + " ("
				+ ID + " integer primary key autoincrement, "
				+ ID_CONSULTA + " integer, "
				+ ID_CONSULTA_EVENTO_AGENDA + " integer);";
	}
	
	/**
	 * Set by the constructor for writes or replaced on each fill; getMapping and getId read it, so
	 * it must be set first.
	 */
	private ConsultaAgendaTO consultaAgendaTO;
	
	public ConsultaAgendaPO() {
		
	}
	
	public ConsultaAgendaPO(ConsultaAgendaTO consultaAgendaTO) {
		this.consultaAgendaTO = consultaAgendaTO;
	}
	
	@Override
	public ContentValues getMapping() {
		
		ContentValues values = new ContentValues();
		
		// The id is put as the TO holds it; a null value stays NULL in the row values, which lets
		// SQLite assign the key on insert.
		values.put(Mapeamento.ID, consultaAgendaTO.getId());
		values.put(Mapeamento.ID_CONSULTA, consultaAgendaTO.getIdConsulta());
		values.put(Mapeamento.ID_CONSULTA_EVENTO_AGENDA, consultaAgendaTO.getIdEventoAgenda());
		
		return values;
		
	}

	@Override
	public void fill(Cursor c) {

		// Each fill replaces the held TO, so a TO given to the constructor is not modified.
		consultaAgendaTO = new ConsultaAgendaTO();
		
		consultaAgendaTO.setId(c.getLong(c.getColumnIndex(Mapeamento.ID)));
		consultaAgendaTO.setIdConsulta(c.getLong(c.getColumnIndex(Mapeamento.ID_CONSULTA)));
		consultaAgendaTO.setIdEventoAgenda(c.getLong(c.getColumnIndex(Mapeamento.ID_CONSULTA_EVENTO_AGENDA)));
		
	}

	@Override
	public String getId() {
		return this.consultaAgendaTO.getId().toString();
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID;
	}

	public ConsultaAgendaTO getConsultaAgendaTO() {
		return consultaAgendaTO;
	}

}
