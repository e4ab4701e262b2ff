package br.com.lannevio.to;

import br.com.lannevio.common.EnvioInboxTP;
import br.com.lannevio.common.InboxST;
import br.com.lannevio.util.DatetimeDeserializer;
import br.com.zalvelio.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

/**
 * An inbox message from the messaging service, with the same keys as the push payload: "id" is
 * the message code, "alert" the text, "tipo" the EnvioInboxTP ordinal and "idf" the feature to
 * open. id is the local row id and never comes from JSON. A code of "-1" marks a message that is
 * never reported to the service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InboxTO {

    @JsonIgnore
    private Integer id;
    @JsonProperty("id")
    private String codigo;
    /**
     * Without "alert" in the JSON the text stays "" rather than null.
     */
    @JsonProperty("alert")
    private String mensagem = "";
    @JsonProperty("idr")
    private String idRegistro;
    @JsonProperty("idf")
    private String idFuncionalidade;
    /**
     * Primitive, so a missing idfa reads as 0; openInChrome likewise reads as false.
     */
    @JsonProperty("idfa")
    private int idFuncionalidadeAlternativa;
    @JsonProperty("idc")
    private String idCampanha;
    @JsonProperty("tipo")
    private Integer tipoEnvio;
    @JsonProperty("situacao")
    private Integer situacao;
    @JsonProperty("openInChrome")
    private boolean openInChrome;
    @JsonProperty("data_hora_enviada")
    @JsonDeserialize(using = DatetimeDeserializer.class)
    private Date dtEnvio;
    /**
     * Selection state for the screen only; never read from or written to JSON.
     */
    @JsonIgnore
    private boolean checked;

    @JsonIgnore
    public Integer getId() {
        return id;
    }

    @JsonIgnore
    public void setId(Integer id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getIdRegistro() {
        return idRegistro;
    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    public String getIdFuncionalidade() {
        return idFuncionalidade;
    }

    public void setIdFuncionalidade(String idFuncionalidade) {
        this.idFuncionalidade = idFuncionalidade;
    }

    public int getIdFuncionalidadeAlternativa() {
        return idFuncionalidadeAlternativa;
    }

    public void setIdFuncionalidadeAlternativa(int idFuncionalidadeAlternativa) {
        this.idFuncionalidadeAlternativa = idFuncionalidadeAlternativa;
    }

    public String getIdCampanha() {
        return idCampanha;
    }

    public void setIdCampanha(String idCampanha) {
        this.idCampanha = idCampanha;
    }

    public Integer getTipoEnvio() {
        return tipoEnvio;
    }

    public void setTipoEnvio(Integer tipoEnvio) {
        this.tipoEnvio = tipoEnvio;
    }

    /**
     * The send type, or null when it is missing or out of range.
     */
    @JsonIgnore
    public EnvioInboxTP getTipoEnvioAsEnvioInboxTP() {
        // Indexed by ordinal, so the order of EnvioInboxTP constants is part of the format; -1 or
        // values().length gives null, not an exception.
        if (tipoEnvio != null && tipoEnvio >= 0 && tipoEnvio < EnvioInboxTP.values().length) {
            return EnvioInboxTP.values()[tipoEnvio];
        }
        return null;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    @JsonIgnore
    public InboxST getSituacaoAsInboxTP() {
        return InboxST.parse(situacao);
    }

    @JsonIgnore
    public void setInboxST(InboxST inboxST) {
        // Stored as the ordinal, so the order of InboxST constants decides the number kept; a null
        // argument throws here.
        this.situacao = inboxST.ordinal();
    }

    public boolean isOpenInChrome() {
        return openInChrome;
    }

    public Date getDtEnvio() {
        return dtEnvio;
    }

    public void setDtEnvio(Date dtEnvio) {
        this.dtEnvio = dtEnvio;
    }

    @JsonIgnore
    public boolean getChecked() {
        return checked;
    }

    @JsonIgnore
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Whether the message is reported to the status service by its own code: it has a real code
     * and is not a campaign message, which is reported by campaign id instead.
     */
    public boolean canNotifyService() {
        // A missing or unknown tipo gives null, which is not CAMPANHA, so such a message is still
        // reported.
        return StringHelper.isNotBlank(codigo) && !"-1".equals(codigo)
                && getTipoEnvioAsEnvioInboxTP() != EnvioInboxTP.CAMPANHA;
    }

    /**
     * Turns this into the local welcome message: code "-1" (never reported), sent now and unread.
     */
    public void fillBoasVindas(String mensagem) {
        // -1 is the code canNotifyService turns down.
        this.codigo = "-1";
        this.mensagem = mensagem;
        this.dtEnvio = new Date();
        this.situacao = InboxST.ENVIADO.ordinal();
    }
}
