/*
 * Contract record that Jackson fills by its property names, cdContrato, descricao and status, with
 * no renamed keys and any other key ignored.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContratoTO implements Serializable {
    public static final String PARAM = "contratoTOParam";

    private String cdContrato;
    private String descricao;
    private Integer status;

    /**
     * True only when status is set and positive: 1 gives true, while 0, -1 or a null status give
     * false.
     */
    public boolean isAtivo() {
        return status != null && status > 0;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCdContrato() {
        return cdContrato;
    }

    public void setCdContrato(String cdContrato) {
        this.cdContrato = cdContrato;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
