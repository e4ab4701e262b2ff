/*
 * One status-history entry of a card request, read from JSON and shown by
 * HistoricoSegundaViaAdapter as a formatted date plus the status text chosen for idStatus.
 */
package br.com.lannevio.segundavia;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HistoricoSegundaViaTO implements Serializable {

    /**
     * Uses the same status codes as SegundaViaTO.idStatus, so SegundaViaTO.getDescription maps it;
     * a missing key leaves 0, which falls to the default text.
     */
    @JsonProperty("id_status_cartao")
    private int idStatus;

    private String descricao;

    @JsonDeserialize(using = DateDeserializer.class)
    private Date data;


    public String getDescricao() {
        return descricao;
    }

    public Date getData() {
        return data;
    }

    public int getIdStatus() {
        return idStatus;
    }

}
