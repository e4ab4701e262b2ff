/*
 * Selects CarrosselPO rows whose validity window contains the timestamp from
 * DataHelper.zeroHoraDiaAtual.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.CarrosselPO;
import br.com.zalvelio.common.date.DataHelper;

import java.util.List;

public class CarrosselDAO extends DAO<CarrosselPO> {

	public CarrosselDAO(Context context) {
		super(context, CarrosselPO.class);
	}

	public List<CarrosselPO> findByValidade() {
		long data = DataHelper.zeroHoraDiaAtual().getTime();
		// One millisecond value, passed as decimal text, fills both placeholders, so a row
		// qualifies when dataInicio <= t <= dataFim.
		String strData = String.valueOf(data);
		String where = "dataInicio<= ? and dataFim>= ?";
		String[] params= new String []{strData,strData};
		return findBy(where, params);
	}

}
