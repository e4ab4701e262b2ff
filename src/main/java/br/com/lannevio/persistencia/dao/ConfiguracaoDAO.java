/*
 * Treats the ConfiguracaoPO table as holding a single row that is expected to exist.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.ConfiguracaoPO;

import java.util.List;

public class ConfiguracaoDAO extends DAO<ConfiguracaoPO> {

	public ConfiguracaoDAO(Context context) {
		super(context, ConfiguracaoPO.class);
	}
	
	/**
	 * Returns the first row of findAll. An empty table raises IllegalStateException instead of
	 * returning null.
	 */
	public ConfiguracaoPO get(){
		List<ConfiguracaoPO> lista = findAll();
		if (lista.size() == 0) {
			throw new IllegalStateException("configuracao not found!");
		}
		return lista.get(0);
	}
	
}
