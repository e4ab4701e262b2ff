/*
 * Maps a card layout transfer object to and from rows of the layout_carteirinha table for the
 * shared persistence layer. getMapping copies every field of the CarteirinhaLayoutTO given to the
 * constructor into column values, contrato included. fill builds a new TO from the current cursor
 * row. The id column is plain text with no key or autoincrement, so ids come from the TO rather
 * than from the database. Rows are listed by ordem.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.CarteirinhaLayoutTO;

public class CarteirinhaLayoutPO extends TransferObject {

	/**
	 * Set by the constructor for writes or replaced on each fill; getMapping and getId read it, so
	 * a PO built empty must be filled first.
	 */
	private CarteirinhaLayoutTO carteirinhaLayoutTO;
	
	public interface Mapeamento {
		
		public static final String TABLE = "layout_carteirinha";
		
		public static final String ID = "id_carteirinha";
		public static final String HTML_FRENTE = "html_frente";
		public static final String HTML_VERSO = "html_verso";
		public static final String NICKNAME  = "nickname";
		public static final String IMAGEM_FRENTE = "imagem_frente";
		public static final String IMAGEM_MINIATURA = "imagem_miniatura";
		public static final String NOME_PLANO = "nome_plano";
		public static final String NOME_OPERADORA = "nome_operadora";
		public static final String IMAGEM_VERSO = "imagem_verso";
		public static final String ORDEM = "ordem";
		public static final String BACKGROUND = "background";
		public static final String CONTRATO = "contrato";
		
		/**
		 * The format has twelve placeholders, the table name and then eleven columns, and the
		 * arguments must stay in the same order as the column types beside each placeholder;
		 * contrato is not part of it.
		 */
		public static final String CREATE = String.format("create table %s (%s text, %s text, %s text, %s text, %s text, %s integer, %s text, %s text, %s text, %s integer, %s text);", 
				TABLE, ID, HTML_FRENTE, 
				NICKNAME, HTML_VERSO, IMAGEM_FRENTE, 
				IMAGEM_MINIATURA, NOME_PLANO, NOME_OPERADORA, IMAGEM_VERSO, ORDEM, BACKGROUND);

		/**
		 * Adds contrato to a table made by CREATE; it has to run before getMapping or fill is
		 * used, since both touch that column.
		 */
		public static final String ADD_CONTRATO= String.format("alter table %s add column %s text;", TABLE, CONTRATO);
	}
	
	public CarteirinhaLayoutPO() {
	}
	
	public CarteirinhaLayoutPO(CarteirinhaLayoutTO carteirinhaLayoutTO) {
		this.carteirinhaLayoutTO = carteirinhaLayoutTO;
	}
	
	@Override
	public ContentValues getMapping() {
		
		ContentValues values = new ContentValues();
		// The id is stored as the text the TO holds, not generated.
		values.put(Mapeamento.ID, this.carteirinhaLayoutTO.getIdLayoutCarteirinha());
		values.put(Mapeamento.NICKNAME, this.carteirinhaLayoutTO.getNickname());
		values.put(Mapeamento.HTML_FRENTE, this.carteirinhaLayoutTO.getHtmlFrente());
		values.put(Mapeamento.HTML_VERSO, this.carteirinhaLayoutTO.getHtmlVerso());
		values.put(Mapeamento.IMAGEM_FRENTE, this.carteirinhaLayoutTO.getImagemFrente());
		values.put(Mapeamento.IMAGEM_VERSO, this.carteirinhaLayoutTO.getImagemVerso());
		values.put(Mapeamento.IMAGEM_MINIATURA, this.carteirinhaLayoutTO.getImagemMiniatura());
		values.put(Mapeamento.NOME_PLANO, this.carteirinhaLayoutTO.getNomePlano());
		values.put(Mapeamento.NOME_OPERADORA, this.carteirinhaLayoutTO.getNomeOperadora());
		values.put(Mapeamento.ORDEM, this.carteirinhaLayoutTO.getOrdem());
		// The TO's background colour goes under the background column.
		values.put(Mapeamento.BACKGROUND, this.carteirinhaLayoutTO.getCorBackground());
		values.put(Mapeamento.CONTRATO, this.carteirinhaLayoutTO.getContrato());

		return values;
	}

	@Override
	public void fill(Cursor c) {
		
		carteirinhaLayoutTO = new CarteirinhaLayoutTO();
		// Each column is looked up by name, so the cursor must include every column listed here.
		carteirinhaLayoutTO.setIdLayoutCarteirinha(c.getString(c.getColumnIndex(Mapeamento.ID)));
		carteirinhaLayoutTO.setNickname(c.getString(c.getColumnIndex(Mapeamento.NICKNAME)));
		carteirinhaLayoutTO.setHtmlFrente(c.getString(c.getColumnIndex(Mapeamento.HTML_FRENTE)));
		carteirinhaLayoutTO.setHtmlVerso(c.getString(c.getColumnIndex(Mapeamento.HTML_VERSO)));
		carteirinhaLayoutTO.setImagemFrente(c.getString(c.getColumnIndex(Mapeamento.IMAGEM_FRENTE)));
		carteirinhaLayoutTO.setImagemVerso(c.getString(c.getColumnIndex(Mapeamento.IMAGEM_VERSO)));
		carteirinhaLayoutTO.setImagemMiniatura(c.getString(c.getColumnIndex(Mapeamento.IMAGEM_MINIATURA)));
		carteirinhaLayoutTO.setNomePlano(c.getString(c.getColumnIndex(Mapeamento.NOME_PLANO)));
		carteirinhaLayoutTO.setNomeOperadora(c.getString(c.getColumnIndex(Mapeamento.NOME_OPERADORA)));
		carteirinhaLayoutTO.setOrdem(c.getInt(c.getColumnIndex(Mapeamento.ORDEM)));
		carteirinhaLayoutTO.setCorBackground(c.getString(c.getColumnIndex(Mapeamento.BACKGROUND)));
		carteirinhaLayoutTO.setContrato(c.getString(c.getColumnIndex(Mapeamento.CONTRATO)));
	}

	@Override
	public String getId() {
		return carteirinhaLayoutTO.getIdLayoutCarteirinha();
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
		// Orders rows by ordem.
		return Mapeamento.ORDEM;
	}

	public CarteirinhaLayoutTO getCarteirinhaLayoutTO() {
		return carteirinhaLayoutTO;
	}
}
