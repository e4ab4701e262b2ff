/*
 * Holds one declaration's name and id; getDescricao exposes the name, and a null id marks the
 * entry as a section header in DeclaracaoRecyclerAdapter.
 */
package br.com.lannevio.declaracao;

import br.com.lannevio.util.HasDescription;

public class DeclaracaoTO implements HasDescription {

    private String nome;

    @Override
    public String getDescricao() {
        return getNome();
    }

    private String idDeclaracao;

    public String getIdDeclaracao() {
        return idDeclaracao;
    }

    public String getNome() {
        return nome;
    }

    public void setIdDeclaracao(String idDeclaracao) {
        this.idDeclaracao = idDeclaracao;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
