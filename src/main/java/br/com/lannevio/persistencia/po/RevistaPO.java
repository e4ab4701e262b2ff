/*
 * Maps a magazine record (RevistaTO) to and from the SQLite table "revista". getMapping turns the
 * wrapped transfer object into ContentValues for writing. fill builds a fresh transfer object from
 * the current cursor row. The other getters give the TransferObject base the table name, key
 * column and sort order. Both directions share the single revistaTO field, so a PO built with the
 * no-argument constructor has nothing to map until fill has run.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.RevistaTO;

public class RevistaPO extends TransferObject {
	public interface Mapeamento {
		public static final String TABLE = "revista";
		public static final String ID = "id_revista";
		public static final String DESCRICAO = "descricao";
		public static final String CODIGO = "cd_revista";
		public static final String DESCRICAO_TIPO = "descricao_tipo";
		public static final String ID_TIPO = "id_tipo";
		public static final String DESATUALIZADO = "arquivo_desatualizado";
		public static final String LINK_FILE = "arquivo";
		public static final String LINK_FILE_LOCAL = "arquivo_local";
		public static final String LINK_CAPA = "imagem";
		public static final String DOWNLOADED = "downloaded";
		public static final String TAMANHO = "tamanho";
		public static final String DATA = "data_publicacao";
		public static final String VERSAO_ARQUIVO = "versao_arquivo";
		public static final String NOME_ARQUIVO = "nm_arquivo";

		/**
		 * Each %s type slot pairs with the argument at the same position, so with fourteen columns
		 * DATA takes the twelfth "%s text" and VERSAO_ARQUIVO the last "%s integer". Adding a
		 * column means inserting both a placeholder and an argument at matching places.
		 */
		public static final String CREATE = String.format("create table %s (%s integer primary key autoincrement, %s text, %s text, %s text, %s text, %s integer, %s text," +
				" %s text, %s text, %s integer, %s text, %s text, %s text, %s integer);",
				TABLE, ID, DESCRICAO, CODIGO, DESCRICAO_TIPO, ID_TIPO, DESATUALIZADO, LINK_FILE, LINK_FILE_LOCAL, LINK_CAPA, DOWNLOADED, TAMANHO, DATA, NOME_ARQUIVO, VERSAO_ARQUIVO);
	}
	
	private RevistaTO revistaTO;

	public RevistaPO(){
		super();
	}
	
	public RevistaPO(RevistaTO revistaTO){
		super();
		this.revistaTO = revistaTO;
	}

	@Override
	public ContentValues getMapping() {
		// The DESATUALIZADO and DOWNLOADED columns are not put here, and fill does not read them,
		// so this class neither sets nor reports those two flags.
		ContentValues cv = new ContentValues();
		cv.put(Mapeamento.ID, revistaTO.getIdRevista());
		cv.put(Mapeamento.CODIGO, revistaTO.getCdRevista());
		cv.put(Mapeamento.DESCRICAO, revistaTO.getTitulo());
		cv.put(Mapeamento.DESCRICAO_TIPO, revistaTO.getDescricaoTipo());
		cv.put(Mapeamento.ID_TIPO, revistaTO.getIdTipo());
		cv.put(Mapeamento.LINK_FILE, revistaTO.getLinkArquivo());
		cv.put(Mapeamento.LINK_CAPA, revistaTO.getLinkCapa());
		cv.put(Mapeamento.LINK_FILE_LOCAL, revistaTO.getLinkArquivoLocal());
		cv.put(Mapeamento.TAMANHO, revistaTO.getTamanhoArquivo());
		cv.put(Mapeamento.DATA, revistaTO.getDataInicial());
		cv.put(Mapeamento.NOME_ARQUIVO, revistaTO.getNmArquivo());
		cv.put(Mapeamento.VERSAO_ARQUIVO, revistaTO.getArquivoVersao());
		return cv;
	}

	@Override
	public void fill(Cursor cursor) {
		// Replaces any previous transfer object, so a reference taken from getRevistaTO before
		// fill keeps the old data. Every column index is looked up by name, so the cursor must
		// include each mapped column.
		revistaTO = new RevistaTO();
		revistaTO.setIdRevista(cursor.getInt(cursor.getColumnIndex(Mapeamento.ID)));
		revistaTO.setCdRevista(cursor.getString(cursor.getColumnIndex(Mapeamento.CODIGO)));
		revistaTO.setDescricaoTipo(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO_TIPO)));
		revistaTO.setIdTipo(cursor.getString(cursor.getColumnIndex(Mapeamento.ID_TIPO)));
		revistaTO.setTitulo(cursor.getString(cursor.getColumnIndex(Mapeamento.DESCRICAO)));
		revistaTO.setLinkCapa(cursor.getString(cursor.getColumnIndex(Mapeamento.LINK_CAPA)));
		revistaTO.setLinkArquivo(cursor.getString(cursor.getColumnIndex(Mapeamento.LINK_FILE)));
		revistaTO.setLinkArquivoLocal(cursor.getString(cursor.getColumnIndex(Mapeamento.LINK_FILE_LOCAL)));
		revistaTO.setTamanhoArquivo(cursor.getString(cursor.getColumnIndex(Mapeamento.TAMANHO)));
		revistaTO.setDataInicial(cursor.getString(cursor.getColumnIndex(Mapeamento.DATA)));
		revistaTO.setNmArquivo(cursor.getString(cursor.getColumnIndex(Mapeamento.NOME_ARQUIVO)));
		// The version is read as an int to match its integer column, while TAMANHO and DATA stay
		// strings because their columns are text.
		revistaTO.setArquivoVersao(cursor.getInt(cursor.getColumnIndex(Mapeamento.VERSAO_ARQUIVO)));
	}

	@Override
	public String getId() {
		// Gives the key to the base class as text, e.g. id 42 becomes "42".
		return String.valueOf(revistaTO.getIdRevista());
	}

	public RevistaTO getRevistaTO() {
		return revistaTO;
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
		// Highest id first, so rows with ids 3, 7 and 5 come back as 7, 5, 3.
		return Mapeamento.ID + " desc";
	}
}
