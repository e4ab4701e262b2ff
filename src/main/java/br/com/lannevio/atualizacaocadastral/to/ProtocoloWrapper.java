/*
 * Page envelope for the protocol list: the filtered and total counts as Strings, plus the rows
 * under "item". ProtocoloListProcesso reads only the list.
 */
package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtocoloWrapper {
    /**
     * Counts stay as Strings and are never parsed in this class.
     */
    @JsonProperty("total_filtrado")
    private String totalFiltrado;
    @JsonProperty("total_itens")
    private String totalItens;
    /**
     * Null when the response has no "item" key, and ProtocoloListProcesso copies that null into
     * itens.
     */
    @JsonProperty("item")
    private List<ProtocoloTO> listProtocoloTO;

    public ProtocoloWrapper() {
    }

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
