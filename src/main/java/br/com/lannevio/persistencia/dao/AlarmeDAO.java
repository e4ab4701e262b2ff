/*
 * Reads and deletes AlarmePO rows through the generic DAO, filtering by the enabled column or by
 * id_medicamento.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.AlarmePO;

import java.util.List;

public class AlarmeDAO extends DAO<AlarmePO> {

	public AlarmeDAO(Context context) {
		super(context, AlarmePO.class);
	}

	public List<AlarmePO> findAtivo(){
		return findBy("enabled=?", new String[]{"1"});
	}
	
	public List<AlarmePO> findByMedicamento(Integer idMedicamento){
		// idMedicamento must not be null, because toString is called on it before any query runs.
		return findBy("id_medicamento=?", new String []{idMedicamento.toString()});
	}
	
	public void removeByMedicamento(Integer idMedicamento){
		super.removeBy("id_medicamento=?", new String []{idMedicamento.toString()});
	}
}
