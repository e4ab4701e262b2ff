/*
 * Plain holder for a name and a description, read and written only through its getters and
 * setters, with no JSON or parcel handling of its own.
 */
package br.com.lannevio.to;

public class CorpoClinicoTO {
    private  String nome_corpo_clinico;
    private String descricao;

    public String getNome_corpo_clinico() {
        return nome_corpo_clinico;
    }

    public void setNome_corpo_clinico(String nome_corpo_clinico) {
        this.nome_corpo_clinico = nome_corpo_clinico;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
