/*
 * Named group of declarations mapped from JSON, where the list arrives under the key
 * "declaracoes".
 */
package br.com.lannevio.declaracao;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GrupoDeclaracaoTO {
    private String nome;

    @JsonProperty("declaracoes")
    private List<DeclaracaoTO> declaracaoTOList;

    public String getNome() { return nome; }

    public List<DeclaracaoTO> getDeclaracaoTOList() { return declaracaoTOList; }
}
