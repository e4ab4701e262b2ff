/*
 * Carries three strings that Jackson binds to upper-case JSON keys: an e-mail, a company and a
 * success message. Unknown keys in the JSON are ignored rather than failing the read.
 */
package br.com.lannevio.login.recuperarsenha;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecuperarSenhaUsuarioTO implements Serializable {

    /**
     * Key under which an instance can be stored as a Serializable extra.
     */
    public final static String PARAM = "paramRecueparSenhaUsuarioTO";

    @JsonProperty("BENEFICIARIO_EMAIL")
    private String emailBeneficiario;

    @JsonProperty("BENEFICIARIO_EMPRESA")
    private String beneficiarioEmpresa;

    @JsonProperty("MENSAGEM_SUCESSO")
    private String mensagemSucesso;

    public String getEmailBeneficiario() {
        return emailBeneficiario;
    }

    public void setEmailBeneficiario(final String emailBeneficiario) {
        this.emailBeneficiario = emailBeneficiario;
    }

    public String getBeneficiarioEmpresa() {
        return beneficiarioEmpresa;
    }

    public void setBeneficiarioEmpresa(final String beneficiarioEmpresa) {
        this.beneficiarioEmpresa = beneficiarioEmpresa;
    }

    public String getMensagemSucesso() {
        return mensagemSucesso;
    }

    public void setMensagemSucesso(final String mensagemSucesso) {
        this.mensagemSucesso = mensagemSucesso;
    }
}
