/*
 * Maps one category object from the JSON keys id, nome and chave, and keeps a checked flag beside
 * them that Jackson neither reads nor writes, so the flag starts false on every parsed object.
 */
package br.com.lannevio.to.noticia;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A news category. checked only records the choice made on the filter screen and does not come
 * from the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Categoria implements Serializable {

    /**
     * idCategoria is a primitive int, so a category whose JSON has no id reads as 0, not null.
     */
    @JsonProperty("id")
    private int idCategoria;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("chave")
    private String chave;
    @JsonIgnore
    private boolean checked;

    public int getIdCategoria() {
        return idCategoria;
    }

    public void setIdCategoria(int idCategoria) {
        this.idCategoria = idCategoria;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    @JsonIgnore
    public boolean getChecked() {
        return checked;
    }

    @JsonIgnore
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
