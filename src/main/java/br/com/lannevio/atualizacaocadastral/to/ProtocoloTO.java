/*
 * Serializable row of the protocol list that ProtocoloListProcesso fills from the "item" array,
 * with ids, registration numbers, type, name, date and a numeric status. The status drives three
 * parallel switches, for the list image, the label string resource and the color. Each switch is
 * keyed on 0, 2 and everything else.
 */
package br.com.lannevio.atualizacaocadastral.to;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtocoloTO implements Serializable {
    /**
     * Constant key string; nothing in this class reads it.
     */
    public static final String PARAM = "ProtocoloTO";

    /**
     * The protocol id is a String here, while ProtocoloDetalheTO binds id_protocolo to an Integer.
     */
    @JsonProperty("id_protocolo")
    private String idProtocolo;
    @JsonProperty("id_operadora")
    private String idOperadora;
    @JsonProperty("id_aplicacao")
    private String idAplicacao;
    @JsonProperty("protocolo")
    private String protocolo;
    @JsonDeserialize(using = DateDeserializer.class)
    private Date data;
    /**
     * Primitive int: a row without "status" reads as 0 and so takes the case-0 image, label and
     * color, whereas ProtocoloDetalheWrapper sends a missing status to the default branch.
     */
    @JsonProperty("status")
    private int status;
    @JsonProperty("matricula")
    private String matricula;
    @JsonProperty("matricula_titular")
    private String matriculaTitular;
    @JsonProperty("tipo")
    private String tipo;
    @JsonProperty("nome")
    private String nome;

    public ProtocoloTO() {
    }

    public String getIdProtocolo() {
        return idProtocolo;
    }

    public void setIdProtocolo(String idProtocolo) {
        this.idProtocolo = idProtocolo;
    }

    public String getIdOperadora() {
        return idOperadora;
    }

    public void setIdOperadora(String idOperadora) {
        this.idOperadora = idOperadora;
    }

    public String getIdAplicacao() {
        return idAplicacao;
    }

    public void setIdAplicacao(String idAplicacao) {
        this.idAplicacao = idAplicacao;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getMatriculaTitular() {
        return matriculaTitular;
    }

    public void setMatriculaTitular(String matriculaTitular) {
        this.matriculaTitular = matriculaTitular;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * Returns a drawable resource id; for example, status 1 falls to the default and yields
     * R.drawable.reembolso_8.
     */
    public int getImage() {
        switch (status) {
            case 0:
                return R.drawable.reembolso_1;
            case 2:
                return R.drawable.reembolso_7;
            default:
                return R.drawable.reembolso_8;
        }
    }

    /**
     * Delegates to the static overload, so the instance and static paths give the same answer.
     */
    public int getDescription() {
        return getDescription(status);
    }

    /**
     * Same table as ProtocoloDetalheWrapper.getStatusAsString(int): 0 gives
     * segunda_via_solicitado, 2 gives status_recusado, and other codes give status_aprovado.
     */
    public static int getDescription(int status) {
        switch (status) {
            case 0:
                return R.string.segunda_via_solicitado;
            case 2:
                return R.string.status_recusado;
            default:
                return R.string.status_aprovado;
        }
    }


    /**
     * Color resource id from the same three-way split; keep it in step with getImage and
     * getDescription when adding codes.
     */
    public int getColor() {
        switch (status) {
            case 0:
                return R.color.segunda_via_cor1;
            case 2:
                return R.color.reembolso_cor2;
            default:
                return R.color.reembolso_cor3;
        }
    }
}
