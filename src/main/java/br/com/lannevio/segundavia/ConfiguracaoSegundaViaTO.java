/*
 * Carries two display texts for the second-copy feature, a confirmation text and a footer text,
 * read from the snake_case keys below, with any other keys ignored.
 */
package br.com.lannevio.segundavia;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfiguracaoSegundaViaTO {

    @JsonProperty("texto_confirmacao")
    private String textoConfirmacao;

    @JsonProperty("texto_rodape")
    private String textoRodape;

    public String getTextoConfirmacao() {
        return textoConfirmacao;
    }

    public String getTextoRodape() {
        return textoRodape;
    }

}
