package br.com.lannevio.telecare.calls.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * O profissional que atende a chamada, como a tela de chamada o mostra: nome e especialidade.
 */
public class Doctor implements Serializable {

    /**
     * No setters: Jackson fills both fields through these annotations, and the values stay as
     * received.
     */
    @JsonProperty("name")
    private String name;

    @JsonProperty("specialty")
    private String specialty;

    public String getName() {
        return name;
    }

    public String getSpecialty() {
        return specialty;
    }
}
