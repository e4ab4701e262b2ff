/*
 * Reads the single synchronization record stored under _id 1 and returns it as a transfer object.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.SincronizacaoPO;
import br.com.lannevio.to.SincronizacaoTO;

public class SincronizacaoDAO extends DAO<SincronizacaoPO> {

	public SincronizacaoDAO(Context context) {
		super(context, SincronizacaoPO.class);
	}

	/**
	 * Requires the row with _id 1 to exist; without it, the call on the null result throws
	 * NullPointerException.
	 */
	public SincronizacaoTO get() {
		SincronizacaoPO ret = this.findFirst("_id=?", "1");
		return ret.getSincronizacaoTO();
	}

}
