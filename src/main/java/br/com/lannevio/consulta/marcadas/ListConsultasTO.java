/*
 * Sorts appointment records into four lists (upcoming, cancelled, completed, missed) by the status
 * code in each record. The constructor creates all four lists empty, add() routes a record to one
 * of them, and the getters and setters expose the lists directly.
 */
package br.com.lannevio.consulta.marcadas;

import java.util.ArrayList;

public class ListConsultasTO {

	private ArrayList<ConsultaMarcadaTO> listRealizadas;
	private ArrayList<ConsultaMarcadaTO> listProximo;
	private ArrayList<ConsultaMarcadaTO> listCanceladas;
	private ArrayList<ConsultaMarcadaTO> listFaltas;

	public ListConsultasTO() {
		listRealizadas = new ArrayList<ConsultaMarcadaTO>();
		listProximo = new ArrayList<ConsultaMarcadaTO>();
		listCanceladas = new ArrayList<ConsultaMarcadaTO>();
		listFaltas = new ArrayList<ConsultaMarcadaTO>();
	}

	/**
	 * The status text goes through ConsultaST.parse; a null result drops the record silently. The
	 * switch has no default, so constants it does not list are dropped too.
	 */
	public void add(ConsultaMarcadaTO to) {
		ConsultaST st = ConsultaST.parse(to.getStConsulta());
		if (st != null) {
			switch (st) {
			case PROXIMA:
				listProximo.add(to);
				break;
			case CANCELADA:
				listCanceladas.add(to);
				break;
			case REALIZADA:
				listRealizadas.add(to);
				break;
			case FALTA:
				listFaltas.add(to);
				break;
			}
		}
	}

	/**
	 * Returns the live list, so callers' changes alter this object; the setters can replace a list
	 * with null.
	 */
	public ArrayList<ConsultaMarcadaTO> getListRealizadas() {
		return listRealizadas;
	}

	public void setListRealizadas(ArrayList<ConsultaMarcadaTO> listRealizadas) {
		this.listRealizadas = listRealizadas;
	}

	public ArrayList<ConsultaMarcadaTO> getListProximo() {
		return listProximo;
	}

	public void setListProximo(ArrayList<ConsultaMarcadaTO> listProximo) {
		this.listProximo = listProximo;
	}

	public ArrayList<ConsultaMarcadaTO> getListCanceladas() {
		return listCanceladas;
	}

	public void setListCanceladas(ArrayList<ConsultaMarcadaTO> listCanceladas) {
		this.listCanceladas = listCanceladas;
	}

	public ArrayList<ConsultaMarcadaTO> getListFaltas() {
		return listFaltas;
	}

	public void setListFaltas(ArrayList<ConsultaMarcadaTO> listFaltas) {
		this.listFaltas = listFaltas;
	}
}
