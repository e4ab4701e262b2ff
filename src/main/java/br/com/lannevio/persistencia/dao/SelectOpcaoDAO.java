/*
 * Loads and removes selectable options grouped by the name of the field they belong to, turning
 * each stored option into an item for a selection list widget.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.SelectOpcaoPO;
import br.com.lannevio.util.widget.selectitem.ListGeneric;

import java.util.ArrayList;
import java.util.List;

public class SelectOpcaoDAO extends DAO<SelectOpcaoPO> {

	public SelectOpcaoDAO(Context context) {
		super(context, SelectOpcaoPO.class);
	}

	/**
	 * Keeps the order findBy returns and gives an empty list, not null, for an origin field with
	 * no stored options.
	 */
	public ArrayList<ListGeneric> getOptionsByOrigin(String campoOrigem) {
		List<SelectOpcaoPO> selectOpcaoPOlist = this.findBy("campo_origem=?", new String[] { campoOrigem });
		ArrayList<ListGeneric> list = new ArrayList<ListGeneric>();
		for (SelectOpcaoPO selectOpcaoPO : selectOpcaoPOlist) {
			list.add(selectOpcaoPO.getSelectOpcaoTO());
		}
		return list;
	}

	/**
	 * Deletes every option of that origin field, for example before a fresh set is stored.
	 */
	public void removeByOriginField(String origem) {
		super.removeBy("campo_origem=?", new String[] { origem });
	}

}
