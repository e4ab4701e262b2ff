/*
 * Maps a news category to and from rows of the categoria_noticia table for the shared persistence
 * layer, listing rows by name. Unlike a fresh-object read, fill writes into the category already
 * held and creates one only when none is set, so a category passed in by constructor or setter is
 * changed in place.
 */
package br.com.lannevio.persistencia.po;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.lannevio.persistencia.TransferObject;
import br.com.lannevio.to.noticia.Categoria;

public class CategoriaNoticiaPO extends TransferObject {
	
	public interface Mapeamento {
		public static final String TABLE = "categoria_noticia";
		public static final String ID_CATEGORIA = "id_categoria_noticia";
		public static final String NOME = "nome";
		public static final String CHAVE = "chave";
		
		/**
		 * The key has no autoincrement, so the id written by getMapping comes from the Categoria.
		 */
		public static final String CREATE = "create table " + TABLE + " ("
				+ ID_CATEGORIA + " integer primary key, "
				+ NOME + " text, "
				+ CHAVE + " text);";
	}
	
	private Categoria categoria;
	
	public CategoriaNoticiaPO() {
	}
	
	public CategoriaNoticiaPO(Categoria categoria) {
		this.categoria = categoria;
	}
	
	@Override
	public ContentValues getMapping() {
		
		ContentValues values = new ContentValues();
		values.put(Mapeamento.ID_CATEGORIA, categoria.getIdCategoria());
		values.put(Mapeamento.NOME, categoria.getNome());
		values.put(Mapeamento.CHAVE, categoria.getChave());
		
		return values;
	}

	@Override
	public void fill(Cursor c) {
		
		// Reuses the held category; a new one is made only when the PO was built empty.
		if(this.categoria == null) {
			this.categoria = new Categoria();
		}
		
		categoria.setIdCategoria(c.getInt(c.getColumnIndex(Mapeamento.ID_CATEGORIA)));
		categoria.setNome(c.getString(c.getColumnIndex(Mapeamento.NOME)));
		categoria.setChave(c.getString(c.getColumnIndex(Mapeamento.CHAVE)));
		
	}

	@Override
	public String getId() {
		return String.valueOf(categoria.getIdCategoria());
	}

	@Override
	public String getTableName() {
		return Mapeamento.TABLE;
	}

	@Override
	public String getColumnId() {
		return Mapeamento.ID_CATEGORIA;
	}
	
	@Override
	public String getColumnOrder() {
		return Mapeamento.NOME;
	}
	
	public Categoria getCategoria() {
		return this.categoria;
	}
	
	/**
	 * Lets a caller supply the object that a later fill overwrites.
	 */
	public void setCategoria(Categoria categoria) {
		this.categoria = categoria;
	}
}
