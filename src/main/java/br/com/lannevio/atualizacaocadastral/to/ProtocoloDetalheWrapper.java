/*
 * Detail view of a single protocol: its header data, an observation, a date parsed by
 * DateDeserializer, and the field values grouped under "valores". It also turns the numeric status
 * into Android resource ids for a label and a color. It uses the same codes as ProtocoloTO: 0, 2
 * and anything else.
 */
package br.com.lannevio.atualizacaocadastral.to;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.bradebex.mobile.R;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtocoloDetalheWrapper {

    @JsonProperty("nome")
    private String nome;
    @JsonProperty("matricula")
    private String matricula;
    @JsonProperty("matricula_titular")
    private String matriculaTitular;
    @JsonProperty("tipo")
    private String tipo;
    @JsonProperty("id_operadora")
    private String idOperadora;
    @JsonProperty("id_aplicacao")
    private String idAplicacao;
    @JsonProperty("protocolo")
    private String protocolo;
    /**
     * The status is boxed. getColor and getStatusAsString treat a missing "status" like any other
     * unlisted code.
     */
    @JsonProperty("status")
    private Integer status;
    @JsonProperty("observacao")
    private String observacao;
    @JsonDeserialize(using = DateDeserializer.class)
    private Date data;
    /**
     * Bound from "valores"; null when the key is absent.
     */
    @JsonProperty("valores")
    private List<ProtocoloGrupoTO> listProtocoloGrupoTO;

    public ProtocoloDetalheWrapper() {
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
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

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public List<ProtocoloGrupoTO> getListProtocoloGrupoTO() {
        return listProtocoloGrupoTO;
    }

    public void setListProtocoloGrupoTO(List<ProtocoloGrupoTO> listProtocoloGrupoTO) {
        this.listProtocoloGrupoTO = listProtocoloGrupoTO;
    }

    /**
     * Returns a string resource id, not text. A null status is caught here because passing it to
     * the int overload would unbox it and throw. For example, status 2 gives
     * R.string.status_recusado and status 7 gives R.string.status_aprovado.
     */
    public int getStatusAsString() {
        if (status == null) return R.string.status_aprovado;
        return getStatusAsString(status);
    }

    /**
     * Same colors as ProtocoloTO.getColor: 0 gives segunda_via_cor1, 2 gives reembolso_cor2, and
     * other codes give reembolso_cor3.
     */
    public int getColor() {
        if (status == null) return R.color.reembolso_cor3;
        switch (status) {
            case 0:
                return R.color.segunda_via_cor1;
            case 2:
                return R.color.reembolso_cor2;
            default:
                return R.color.reembolso_cor3;
        }
    }

    /**
     * Static, so a bare int status can be mapped without an instance. Its table matches
     * ProtocoloTO.getDescription, so a new status code must be added to both.
     */
    public static int getStatusAsString(int status) {
        switch (status) {
            case 0:
                return R.string.segunda_via_solicitado;
            case 2:
                return R.string.status_recusado;
            default:
                return R.string.status_aprovado;
        }
    }
}
