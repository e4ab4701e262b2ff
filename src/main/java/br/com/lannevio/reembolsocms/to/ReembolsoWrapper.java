/*
 * Envelope for a paged list response: Jackson fills the two record counts and the list of
 * ReembolsoTO entries, ignoring any other keys.
 */
package br.com.lannevio.reembolsocms.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReembolsoWrapper {

    /**
     * Both counts are kept as the strings received, so callers must parse them before doing
     * arithmetic.
     */
    @JsonProperty(value = "total_registros_filtrado")
    private String totalFiltrado;

    @JsonProperty(value = "total_registros")
    private String totalItens;

    /**
     * Each entry goes through ReembolsoTO's own mapping; the list stays null if the reembolsos key
     * is absent.
     */
    @JsonProperty(value = "reembolsos")
    private List<ReembolsoTO> listReembolsoTO;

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

    public List<ReembolsoTO> getListReembolsoTO() {
        return listReembolsoTO;
    }

    public void setListReembolsoTO(List<ReembolsoTO> listReembolsoTO) {
        this.listReembolsoTO = listReembolsoTO;
    }
}
