package br.com.lannevio.to;

import java.io.Serializable;

/**
 * A health plan from planos.php, subplanos.php or outros_planos.php. JSONUtils fills the fields by
 * their names. A plan built with only a description has no id and stands for a section header of
 * the list.
 */
public class PlanoTO implements Serializable {

    private String id;
    private String descricao;
    private String codigo_legado;
    private String registro_plano_ANS;
    private String classificacao_fins_comercializacao;
    private String situacao_plano_comercializacao;
    /**
     * "S" when the plan has subplans.
     */
    private String subplano;

    /**
     * Creates an empty plan that is then filled field by field, alongside the header-only
     * constructor.
     */
    public PlanoTO() {
    }

    /**
     * Every field except descricao stays null, so a header has no id and hasSubplano() is false.
     */
    public PlanoTO(String descricao) {
        this.descricao = descricao;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo_legado() {
        return codigo_legado;
    }

    public String getRegistro_plano_ANS() {
        return registro_plano_ANS;
    }

    public String getClassificacao_fins_comercializacao() {
        return classificacao_fins_comercializacao;
    }

    public String getSituacao_plano_comercializacao() {
        return situacao_plano_comercializacao;
    }

    public boolean hasSubplano() {
        // Compares from the constant, so a null or missing flag gives false without failing;
        // lowercase "s" also counts.
        return "S".equalsIgnoreCase(subplano);
    }
}
