package br.com.lannevio.to;

import java.io.Serializable;

/**
 * A state as the services list it. JSONUtils fills the fields by their names, nome and uf.
 */
public class EstadoTO implements Serializable {

    /**
     * Renaming either field leaves it null after JSONUtils fills the object.
     */
    public String nome;
    public String uf;

    public String getNome() {
        return nome;
    }

    public String getUf() {
        return uf;
    }
}
