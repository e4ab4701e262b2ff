/*
 * Carries a news filter's settings (content types, a post type id, a search term and a set of
 * category ids) between screens. Being Serializable lets it travel in Intent extras and Bundles
 * under the PARAM key.
 */
package br.com.lannevio.noticia.filter;

import br.com.lannevio.noticia.NoticiaTP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FiltroNoticiaTO implements Serializable {

    public final static String PARAM = "paramFiltroNoticia";
    private List<NoticiaTP> noticiaTPList = new ArrayList<>();
    private Integer postTipoId;
    private String termo;

    /**
     * Starts empty rather than null. The setter stores the given set itself, not a copy.
     */
    private Set<Integer> categoriaList = new HashSet<>();

    public Integer getPostTipoId() {
        return postTipoId;
    }

    public void setPostTipoId(Integer postTipoId) {
        this.postTipoId = postTipoId;
    }

    public String getTermo() {
        return termo;
    }

    public void setTermo(String termo) {
        this.termo = termo;
    }

    public List<NoticiaTP> getNoticiaTPList() {
        return noticiaTPList;
    }

    public void setNoticiaTPList(List<NoticiaTP> noticiaTPList) {
        this.noticiaTPList = noticiaTPList;
    }

    public Set<Integer> getCategoriaList() {
        return categoriaList;
    }

    public void setCategoriaList(Set<Integer> categoriaList) {
        this.categoriaList = categoriaList;
    }
}
