/*
 * Collects the ids of all stored providers into a set, so callers can test membership quickly.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.PrestadorPO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrestadorDAO extends DAO<PrestadorPO> {

	public PrestadorDAO(Context context) {
		super(context, PrestadorPO.class);
	}

	/**
	 * Loads every full record to read only its id; duplicate ids collapse into one entry, and the
	 * set is sized to the row count.
	 */
	public Set<String> findIdList() {
		List<PrestadorPO> prestadorPOList = this.findAll();
		Set<String> ret = new HashSet<String>(prestadorPOList.size());
		for (PrestadorPO prestadorPO : prestadorPOList) {
			ret.add(prestadorPO.getId());
		}
		return ret;
	}

}
