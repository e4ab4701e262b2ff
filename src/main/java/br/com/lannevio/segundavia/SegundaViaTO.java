/*
 * Represents one second-copy card request as returned by the server, and maps its numeric status
 * to the icon, text and color resources the screens show. DetalheSegundaViaActivity receives an
 * instance under PARAM and sends only its id to "solicitacao/carregar"; the fuller copy that comes
 * back fills the header fields and the beneficiary list. HistoricoSegundaViaAdapter calls the
 * static getDescription, so history rows and the detail header show the same text for a status
 * code.
 */
package br.com.lannevio.segundavia;

import br.com.lannevio.util.DateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.bradebex.mobile.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SegundaViaTO implements Serializable {

    public static final String PARAM = "segundaViaTOParam";

    @JsonProperty("id_solicitacao_cartao")
    private String id;

    @JsonProperty("nome_titular")
    private String nmTitular;

    @JsonProperty("quantidade_solicitacoes")
    private int quantidade;

    private String protocolo;

    @JsonProperty("id_status_cartao")
    private int idStatus;

    @JsonDeserialize(using = DateDeserializer.class)
    private Date data;

    private String motivo;

    @JsonProperty("forma_entrega")
    private String forma;

    private List<BeneficiarioSegundaViaTO> beneficiarios;

    /**
     * Null means no alternative address; the detail screen reveals its address block only when
     * this is non-null.
     */
    @JsonProperty("endereco_alternativo")
    private String endereco;

    /**
     * Status 1 and 3 get their own icons and every other code, including 0 from a missing key,
     * shares the default. getDescription and getColor use the same cases, so a new status must be
     * added to all three to keep icon, text and color in step.
     */
    public int getImage() {
        switch (idStatus) {
            case 1:
                return R.drawable.reembolso_3;

            case 3:
                return R.drawable.reembolso_8;

            default:
                return R.drawable.reembolso_1;
        }
    }

    public int getDescription() {
        return getDescription(idStatus);
    }

    /**
     * Static so callers holding only a status code, such as history rows, get the same text as a
     * full request: 1 gives solicitado, 3 gives enviado, anything else gives processamento.
     */
    public static int getDescription(int idStatus) {
        switch (idStatus) {
            case 1:
                return R.string.segunda_via_solicitado;

            case 3:
                return R.string.segunda_via_enviado;

            default:
                return R.string.segunda_via_processamento;
        }
    }

    /**
     * Same case split as the icon and text: 1 gives cor1, 3 gives cor3, any other code gives cor2.
     */
    public int getColor() {
        switch (idStatus) {
            case 1:
                return R.color.segunda_via_cor1;

            case 3:
                return R.color.segunda_via_cor3;

            default:
                return R.color.segunda_via_cor2;
        }
    }

    public String getId() {
        return id;
    }

    public String getNmTitular() {
        return nmTitular;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public Date getData() {
        return data;
    }

    public String getMotivo() {
        return motivo;
    }

    public String getForma() {
        return forma;
    }

    public List<BeneficiarioSegundaViaTO> getBeneficiarios() {
        return beneficiarios;
    }

    public String getEndereco() {
        return endereco;
    }

}
