/*
 * Looks up a ConsultaAgendaPO by id_consulta and unwraps the ConsultaAgendaTO it carries.
 */
package br.com.lannevio.persistencia.dao;

import android.content.Context;

import br.com.lannevio.persistencia.po.ConsultaAgendaPO;
import br.com.lannevio.to.ConsultaAgendaTO;

import java.util.List;

public class ConsultaAgendaDAO extends DAO<ConsultaAgendaPO> {

	public ConsultaAgendaDAO(Context context) {
		super(context, ConsultaAgendaPO.class);
	}

	public ConsultaAgendaTO findByIdConsulta(String id_consulta){
		List<ConsultaAgendaPO> lista = findBy("id_consulta=?", new String[]{id_consulta});
		// Only the first matching row is used. Both no match and a first row whose TO is null
		// yield null.
		if(lista!=null && !lista.isEmpty() && lista.get(0).getConsultaAgendaTO()!=null ){
			return lista.get(0).getConsultaAgendaTO();
		}else{
			return null;
		}
	}
	
}
