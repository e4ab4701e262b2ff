/*
 * Counts and deletes inbox notification rows filtered by the numeric code of a feature type, sent
 * to the query as text.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.persistencia.po.NotificacaoInboxPO;

public class NotificacaoInboxDAO extends DAO<NotificacaoInboxPO> {

	public NotificacaoInboxDAO(Context context) {
		super(context, NotificacaoInboxPO.class);
	}

	/**
	 * Loads every matching row and takes the list size, so the count costs a full fetch rather
	 * than an SQL count.
	 */
	public int countByFuncionalidade(FuncionalidadeTP funcionalidadeTP) {
		return this.findBy("id_funcionalidade=?", new String[] { String.valueOf(funcionalidadeTP.getCodigo()) }).size();
	}

	public void removeByFunciolidade(FuncionalidadeTP funcionalidadeTP) {
		this.removeBy("id_funcionalidade=?", new String[] { String.valueOf(funcionalidadeTP.getCodigo()) });
	}

}
