/*
 * One reason a card copy can be requested, read from JSON, with an id, description, name and an
 * integer attachment flag; PARAM is the extra key for passing a chosen reason between screens.
 */
package br.com.lannevio.segundavia;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MotivoTO implements Serializable {

    public static final String PARAM = "motivo2ViaTOParam";

    @JsonProperty("id_motivo_solic_cartao")
    private String id;

    private String descricao;

    @JsonProperty("tem_anexo")
    private int temAnexo;

    private String nome;

    /**
     * Any positive "tem_anexo" means an attachment is expected; 0, or a missing key leaving the
     * int at 0, means it is not.
     */
    public boolean hasAnexo() {
        return temAnexo > 0;
    }

    public String getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getTemAnexo() {
        return temAnexo;
    }

    public String getNome() {
        return nome;
    }

}
