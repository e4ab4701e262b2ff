/*
 * Maps a carousel transfer object to and from rows of the carrossel table for the shared
 * persistence layer. getMapping writes the CarrosselTO given to the constructor, storing dates as
 * epoch milliseconds and putting defaults in place of missing values. fill builds a new
 * CarrosselTO from the current cursor row. The ordem column is not in the create statement; a
 * separate alter statement adds it, and it must exist before rows are written or read, since both
 * paths use it.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.CarrosselTO;

import java.util.Date;

public class CarrosselPO extends TransferObject {
	
	public interface Mapeamento {
		public static final String TABLE = "carrossel";
		public static final String ID = "id_carrossel";
		public static final String CODIGO = "codigo";
		public static final String TITULO = "titulo";
		public static final String ID_FUNCIONALIDADE = "idFuncionalidade";
		public static final String ID_REGISTRO = "idRegistro";
		public static final String IMAGEM = "imagem";
		public static final String INICIO = "dataInicio";
		public static final String FIM = "dataFim";
		public static final String ORDEM = "ordem";
		
		public static final String CREATE = "create table " + TABLE + " ("
				+ ID + " integer primary key autoincrement, "
				+ CODIGO + " text, "
				+ TITULO + " text, "
				+ ID_FUNCIONALIDADE + " text, "
				+ ID_REGISTRO + " text,"
				+ IMAGEM + " text, "
				+ INICIO + " integer, "
				+ FIM + " integer);";
		
		public static final String ADD_COLUMN_ORDEM = "alter table " + TABLE + " add column " + ORDEM + " integer;";
	}
	
	/**
	 * Set by the constructor for writes or replaced on each fill; getMapping and getId read it, so
	 * it must be set first.
	 */
	private CarrosselTO carrosselTO;
	
	public CarrosselPO() {}
	
	public CarrosselPO(CarrosselTO carrosselTO) {
		this.carrosselTO = carrosselTO;
	}
	
	@Override
	public ContentValues getMapping() {
		
		ContentValues values = new ContentValues();
		values.put(Mapeamento.ID, carrosselTO.getId());
		values.put(Mapeamento.CODIGO, carrosselTO.getCodigo());
		values.put(Mapeamento.TITULO, carrosselTO.getTitulo());
		values.put(Mapeamento.ID_FUNCIONALIDADE, carrosselTO.getIdFuncionalidade());
		values.put(Mapeamento.ID_REGISTRO, carrosselTO.getIdRegistro());
		values.put(Mapeamento.IMAGEM, carrosselTO.getImagem());
		// A missing start or end date is written as 0 rather than left empty.
		values.put(Mapeamento.INICIO, carrosselTO.getDataInicio() != null ? carrosselTO.getDataInicio().getTime() : 0);
		values.put(Mapeamento.FIM, carrosselTO.getDataFim() != null ? carrosselTO.getDataFim().getTime() : 0);
		// A missing order is written as 999, so under getColumnOrder the item sorts after items
		// with smaller explicit orders.
		values.put(Mapeamento.ORDEM, carrosselTO.getOrdem() != null ? carrosselTO.getOrdem() : 999);
		
		return values;
	}

	@Override
	public void fill(Cursor c) {
		carrosselTO = new CarrosselTO();
		// The integer key is read as text, matching the string id the TO holds and that getId
		// returns.
		carrosselTO.setId(c.getString(c.getColumnIndex(Mapeamento.ID)));
		carrosselTO.setCodigo(c.getString(c.getColumnIndex(Mapeamento.CODIGO)));
		carrosselTO.setTitulo(c.getString(c.getColumnIndex(Mapeamento.TITULO)));
		carrosselTO.setIdFuncionalidade(c.getString(c.getColumnIndex(Mapeamento.ID_FUNCIONALIDADE)));
		carrosselTO.setIdRegistro(c.getString(c.getColumnIndex(Mapeamento.ID_REGISTRO)));
		carrosselTO.setImagem(c.getString(c.getColumnIndex(Mapeamento.IMAGEM)));
		
		int inicio = c.getColumnIndex(Mapeamento.INICIO);
		// A date is set only when its column is not NULL; otherwise the TO keeps its own default.
		if (!c.isNull(inicio)) {
			carrosselTO.setDataInicio(new Date(c.getLong(inicio)));
		}

		int fim = c.getColumnIndex(Mapeamento.FIM);
		if (!c.isNull(fim)) {
			carrosselTO.setDataFim(new Date(c.getLong(fim)));
		}
		carrosselTO.setOrdem(c.getInt(c.getColumnIndex(Mapeamento.ORDEM)));
	}

	@Override
	public String getId() {
		return this.carrosselTO.getId();
	}
	
	public CarrosselTO getCarrosselTO() {
		return this.carrosselTO;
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
		// Sorts by ordem ascending, then codigo descending; for example two items with ordem 1 and
		// codigos "A" and "B" come out as "B" then "A".
		return Mapeamento.ORDEM + "," + Mapeamento.CODIGO + " desc ";
	}
}
