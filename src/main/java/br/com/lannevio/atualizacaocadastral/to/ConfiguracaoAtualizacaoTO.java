/*
 * Serializable carrier for the operator setting read from get_operadora_configuracoes;
 * ProtocoloListProcesso keeps only the first one from the response.
 */
package br.com.lannevio.atualizacaocadastral.to;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfiguracaoAtualizacaoTO implements Serializable {
    public static final String PARAM = "ConfiguracaoAtualizacaoTO";

    /**
     * Primitive boolean, so a response without this key leaves it false.
     */
    @JsonProperty("permite_atualizacao_dependentes")
    private boolean permiteAtualizarDependentes;


    public ConfiguracaoAtualizacaoTO() {
    }

    public boolean isPermiteAtualizarDependentes() {
        return permiteAtualizarDependentes;
    }

    public void setPermiteAtualizarDependentes(boolean permiteAtualizarDependentes) {
        this.permiteAtualizarDependentes = permiteAtualizarDependentes;
    }

}
