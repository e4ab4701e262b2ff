package br.com.lannevio.to;

/**
 * A provider type from tipo_prestador.php. JSONUtils fills the fields by their names; classe is
 * the code the search filters by, and the "all" entry has none.
 */
public class TipoPrestadorTO {

    private String classe;
    private String descricao;

    /**
     * Null for the "all" entry, which means no provider-type filter.
     */
    public String getClasse() {
        return classe;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * descricao has a setter, unlike classe, so the text shown can be replaced after parsing.
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
