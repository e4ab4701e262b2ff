/*
 * Read-only detail that Jackson fills by the uppercase keys. The address parts come as separate
 * fields, so callers join them themselves.
 */
package br.com.lannevio.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Details of a booked appointment as detalhesDoAgendamento returns them, with the same keys as
 * the booked-appointment list. The date stays as the "yyyy-MM-dd" text received, and a missing
 * recommendation list reads as empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultaDetalheTO {

    @JsonProperty("PAC_NOME")
    private String nomePaciente;
    @JsonProperty("PRE_NOME")
    private String nomePrestador;
    /**
     * This is the raw "yyyy-MM-dd" text, and no Date is built here, so any formatting or parsing
     * falls to the caller.
     */
    @JsonProperty("AGE_DT")
    private String data;
    /**
     * The time is also kept as text, apart from the date, so combining them is up to the caller.
     */
    @JsonProperty("AGE_HR")
    private String hora;
    @JsonProperty("DES")
    private String descricao;
    @JsonProperty("END")
    private String endereco;
    @JsonProperty("NUM")
    private String numero;
    @JsonProperty("COM")
    private String complemento;
    @JsonProperty("BAI")
    private String bairro;
    @JsonProperty("CID")
    private String cidade;
    @JsonProperty("EST")
    private String estado;
    @JsonProperty("TEL")
    private String telefone;
    /**
     * Left null when the response has no BOTAO key, so callers check it before showing the button.
     */
    @JsonProperty("BOTAO")
    private ConsultaDetalheCustomButtonTO customButton;
    /**
     * The empty default covers a missing key, but an explicit JSON null still replaces it with
     * null, as Jackson does by default.
     */
    @JsonProperty("RECOMENDACOES")
    private ArrayList<RecomendacaoConsultaTO> recomendacoes = new ArrayList<RecomendacaoConsultaTO>();

    public String getNomePaciente() {
        return nomePaciente;
    }

    public String getNomePrestador() {
        return nomePrestador;
    }

    public String getData() {
        return data;
    }

    public String getHora() {
        return hora;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getNumero() {
        return numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public String getEstado() {
        return estado;
    }

    public String getTelefone() {
        return telefone;
    }

    public ConsultaDetalheCustomButtonTO getCustomButton() {
        return customButton;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<RecomendacaoConsultaTO> getRecomendacoes() {
        return recomendacoes;
    }
}
