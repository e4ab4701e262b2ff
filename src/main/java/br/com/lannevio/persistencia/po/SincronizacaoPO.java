/*
 * Keeps one row of sync state in the table "sincronizacao": the last inbox and news sync times,
 * stored as epoch milliseconds, plus a count for each. INSERT seeds that row with key 1 and zeros.
 * getId always answers "1", so the base class addresses that row whatever id the transfer object
 * holds. RESET_SYNC zeroes only the inbox time. getHashParam separately builds request parameters
 * from a date.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.SincronizacaoTO;
import br.com.zalvelio.common.date.DataHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SincronizacaoPO extends TransferObject {
	public interface Mapeamento {
		public static final String TABLE = "sincronizacao";
		public static final String ID = "_id";
		public static final String ID_VALUE = "1";
		public static final String INBOX = "inbox";
		public static final String QUANTIDADE_INBOX = "quantidade_inbox";
		public static final String NOTICIAS = "noticias";
		public static final String QUANTIDADE_NOTICIA = "quantidade_noticia";

		public static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s integer, %s integer, %s integer, %s integer);",
				TABLE, ID, INBOX, QUANTIDADE_INBOX, NOTICIAS, QUANTIDADE_NOTICIA);
		/**
		 * Seeds the single row, and fill reads its zero times back as new Date(0), the epoch
		 * instant.
		 */
		public static final String INSERT = String.format("insert into %s (%s, %s, %s, %s, %s) values (%s, 0, 0, 0, 0);",
				TABLE, ID, INBOX, QUANTIDADE_INBOX, NOTICIAS, QUANTIDADE_NOTICIA, ID_VALUE);
		/**
		 * Touches every row, but only the inbox time; the news time and both counts keep their
		 * values.
		 */
		public static final String RESET_SYNC = String.format("update %s set %s = 0;", TABLE, INBOX);
	}

	public interface Util {
		public static final String EXCLUIDO_VALUE = "1";
		public static final String FORMATO_DATA_REGISTRO = "yyyy-MM-dd'T'HH:mm:ss";

		public static final String DATA_REGISTRO = "data_registro";
	}

	private SincronizacaoTO sincronizacaoTO;

	public SincronizacaoPO(){
		super();
	}

	public SincronizacaoPO(SincronizacaoTO sincronizacaoTO){
		super();
		this.sincronizacaoTO = sincronizacaoTO;
	}

	/**
	 * Returns an empty map when data is null. Otherwise it holds one entry under "data_registro",
	 * the same text as Util.DATA_REGISTRO, with the date formatted by DataHelper.
	 */
	public static Map<String, String> getHashParam(Date data){
		Map<String, String> param = new HashMap<>();
		if(data != null) {
			param.put("data_registro", DataHelper.format(data, DataHelper.FormatoData.YYYYtcMMtcDDHHmmss));
		}
		return param;
	}

	@Override
	public ContentValues getMapping() {
		ContentValues cv = new ContentValues();
		cv.put(Mapeamento.ID, sincronizacaoTO.getId());
		// The inbox time is put only when set, so a null leaves that column out of these values
		// instead of writing a value.
		if(sincronizacaoTO.getInbox() != null)
			cv.put(Mapeamento.INBOX, sincronizacaoTO.getInbox().getTime());
		cv.put(Mapeamento.QUANTIDADE_INBOX, sincronizacaoTO.getQuantidadeInbox());
		// Times are stored as Date.getTime() milliseconds, e.g. one second after the epoch is
		// stored as 1000.
		cv.put(Mapeamento.NOTICIAS, sincronizacaoTO.getNoticia().getTime());
		cv.put(Mapeamento.QUANTIDADE_NOTICIA, sincronizacaoTO.getQuantidadeNoticia());
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		sincronizacaoTO = new SincronizacaoTO();
		sincronizacaoTO.setId(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		// fill always creates Date objects, so a stored 0 comes back as the epoch date rather than
		// null.
		sincronizacaoTO.setInbox(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.INBOX))));
		sincronizacaoTO.setQuantidadeInbox(cursor.getInt(cursor.getColumnIndex(Mapeamento.QUANTIDADE_INBOX)));
		sincronizacaoTO.setNoticia(new Date(cursor.getLong(cursor.getColumnIndex(Mapeamento.NOTICIAS))));
		sincronizacaoTO.setQuantidadeNoticia(cursor.getInt(cursor.getColumnIndex(Mapeamento.QUANTIDADE_NOTICIA)));
	}

	@Override
	public String getId() {
		return Mapeamento.ID_VALUE;
	}

	public SincronizacaoTO getSincronizacaoTO() {
		return sincronizacaoTO;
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
