/*
 * Holds one beneficiary of a card request, filled by Jackson from server JSON; it is Serializable
 * so it can travel inside a SegundaViaTO passed as an Intent extra, and the detail screen lists
 * these under its header.
 */
package br.com.lannevio.segundavia;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

/**
 * Unknown JSON keys are skipped, so extra server fields do not make deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeneficiarioSegundaViaTO implements Serializable {

    private String nome;

    private String matricula;

    private String parentesco;

    /**
     * Read from the "data_nascimento" key and parsed by the project's DateDeserializer rather than
     * Jackson's default date handling.
     */
    @JsonDeserialize(using = DateDeserializer.class)
    @JsonProperty("data_nascimento")
    private Date data;

    public String getNome() {
        return nome;
    }

    public String getMatricula() {
        return matricula;
    }

    public String getParentesco() {
        return parentesco;
    }

    public Date getData() {
        return data;
    }

}
