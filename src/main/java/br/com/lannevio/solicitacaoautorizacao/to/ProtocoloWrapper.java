/*
 * Holds one page of protocol search results: the list of ProtocoloTO under item plus two counts,
 * total_filtrado and total_itens, both kept as strings.
 */
package br.com.lannevio.solicitacaoautorizacao.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ProtocoloWrapper {

	/**
	 * The counts arrive as strings, so arithmetic or comparison needs a parse first; a missing key
	 * leaves them null.
	 */
	@JsonProperty(value="total_filtrado")
	private String totalFiltrado;
	
	@JsonProperty(value="total_itens")
	private String totalItens;
	
	@JsonProperty(value="item")
	private List<ProtocoloTO> listProtocoloTO;

	public String getTotalFiltrado() {
		return totalFiltrado;
	}

	public void setTotalFiltrado(String totalFiltrado) {
		this.totalFiltrado = totalFiltrado;
	}

	public String getTotalItens() {
		return totalItens;
	}

	public void setTotalItens(String totalItens) {
		this.totalItens = totalItens;
	}

	public List<ProtocoloTO> getListProtocoloTO() {
		return listProtocoloTO;
	}

	public void setListProtocoloTO(List<ProtocoloTO> listProtocoloTO) {
		this.listProtocoloTO = listProtocoloTO;
	}
	
	
	
}
