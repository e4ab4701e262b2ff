/*
 * Describes one delivery option read from JSON, with its id taken from "id_forma_entrega_cartao"
 * and an integer flag saying whether an address is needed; PARAM and PARAM_ENDERECO are extra keys
 * for passing values between screens.
 */
package br.com.lannevio.segundavia;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FormaEntregaTO implements Serializable {

    public static final String PARAM = "formaEntrega2ViaTOParam";

    public static final String PARAM_ENDERECO = "formaEntrega2ViaEnderecoTOParam";

    @JsonProperty("id_forma_entrega_cartao")
    private String id;

    private String descricao;

    private String observacao;

    @JsonProperty("exige_endereco")
    private int exigeEndereco;

    /**
     * Any positive "exige_endereco" counts as requiring an address; 0, which is also what a
     * missing key leaves in the int, means none is needed.
     */
    public boolean hasExigeEndereco() {
        return exigeEndereco > 0;
    }

    public int getExigeEndereco() {
        return exigeEndereco;
    }

    public String getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getObservacao() {
        return observacao;
    }

}
