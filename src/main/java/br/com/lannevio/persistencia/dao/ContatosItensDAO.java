/*
 * Finds and deletes the ContatoItensPO rows of one contact by matching the id_contato column
 * against the contact's getId_contato value.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.ContatoItensPO;
import br.com.lannevio.to.ContatoTO;

import java.util.List;

public class ContatosItensDAO extends DAO<ContatoItensPO> {

	public ContatosItensDAO(Context context) {
		super(context, ContatoItensPO.class);
	}

	public List<ContatoItensPO> findByContato(ContatoTO contato) {
		// A null contato throws before the database is touched.
		return findBy("id_contato=?",new String[]{contato.getId_contato()});
	}

	public void removeByContato(ContatoTO contato) {
		super.removeBy("id_contato=?", new String[]{contato.getId_contato()});
	}
	
}
