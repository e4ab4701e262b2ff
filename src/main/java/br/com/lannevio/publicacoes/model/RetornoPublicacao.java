/*
 * Jackson model of one entry of the publications response, holding the post types from post_tipo
 * and the publications from publicacoes; either list stays null when its key is absent.
 */
package br.com.lannevio.publicacoes.model;

import br.com.lannevio.publicacoes.PublicacaoTO;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RetornoPublicacao<T extends PublicacaoTO> {

    @JsonProperty("post_tipo")
    private List<TipoPostagem> tipoPostagemList;

    @JsonProperty("publicacoes")
    private List<T> publicacaoList;

    public List<TipoPostagem> getTipoPostagemList() {
        return tipoPostagemList;
    }

    public List<T> getPublicacaoList() {
        return publicacaoList;
    }
}
