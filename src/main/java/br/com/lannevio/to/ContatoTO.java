/*
 * A contact group that Jackson fills from either contact service, skipping unknown keys. Through
 * Iconable the list shows it by getIcone and getTexto. It is Serializable so the items screen can
 * receive it. The setters let code build or change a group by hand as well.
 */
package br.com.lannevio.to;

import br.com.lannevio.contato.Iconable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A contact group from busca_contatos.php and busca_todos_contatos.php; the latter also sends its
 * items. Listed with its icon code through Iconable, and passed to the items screen as a
 * Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContatoTO implements Iconable, Serializable {

    /**
     * The field keeps the JSON key's underscore name, so its getter and setter are getId_contato
     * and setId_contato.
     */
    @JsonProperty("id_contato")
    private String id_contato;
    @JsonProperty("descricao")
    private String descricao;
    /**
     * The order comes as text, not a number.
     */
    @JsonProperty("ordem")
    private String ordem;
    @JsonProperty("observacoes")
    private String observacoes;
    @JsonProperty("telefone")
    private String telefone;
    @JsonProperty("email")
    private String email;
    @JsonProperty("icone")
    private String icone;
    /**
     * The JSON key "imagem" fills the field named file, and getFile/setFile are what callers use
     * for it.
     */
    @JsonProperty("imagem")
    private String file;
    /**
     * Only the full listing sends items, so this stays null for groups read from the other
     * service. It has no setter.
     */
    @JsonProperty("itens")
    private List<ContatosItensTO> itens;

    public String getId_contato() {
        return id_contato;
    }

    public void setId_contato(String id_contato) {
        this.id_contato = id_contato;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getOrdem() {
        return ordem;
    }

    public void setOrdem(String ordem) {
        this.ordem = ordem;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * This is Iconable's icon code, returned as received.
     */
    @Override
    public String getIcone() {
        return icone;
    }

    public void setIcone(String icone) {
        this.icone = icone;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public List<ContatosItensTO> getItens() {
        return itens;
    }

    /**
     * The text shown in the contact list is the description.
     */
    @Override
    public String getTexto() {
        return descricao;
    }
}
