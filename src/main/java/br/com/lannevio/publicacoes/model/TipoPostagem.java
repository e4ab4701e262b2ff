/*
 * Jackson model of a post type as sent by the CMS, with each JSON key bound to a private field and
 * exposed through getters; it is Serializable, so instances can be put into a Bundle or Intent.
 */
package br.com.lannevio.publicacoes.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TipoPostagem implements Serializable {
    public static final String PARAM = "paramTipoPostagem";

    /**
     * Numeric fields are boxed Integers, so a key missing from the JSON leaves null rather than 0,
     * and a getter result must be null-checked before unboxing.
     */
    @JsonProperty("id_cms_post_tipo")
    private Integer id;

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("chave")
    private String chave;

    @JsonProperty("cliente")
    private Integer cliente;

    @JsonProperty("tipo_global")
    private Integer tipoGlobal;

    @JsonProperty("id_cms_post_tipo_pai")
    private Integer idCmsPostTipoPai;

    @JsonProperty("ambiente")
    private String ambiente;

    @JsonProperty("cliente_edita_filhos")
    private Integer clienteEditaFilhos;

    @JsonProperty("possui_segmentacao")
    private Integer possuiSegmentacao;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getChave() {
        return chave;
    }

    public Integer getCliente() {
        return cliente;
    }

    public Integer getTipoGlobal() {
        return tipoGlobal;
    }

    public Integer getIdCmsPostTipoPai() {
        return idCmsPostTipoPai;
    }

    public String getAmbiente() {
        return ambiente;
    }

    public Integer getClienteEditaFilhos() {
        return clienteEditaFilhos;
    }

    public Integer getPossuiSegmentacao() {
        return possuiSegmentacao;
    }
}
