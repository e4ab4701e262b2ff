package br.com.lannevio.reembolsocms.to;

/**
 * The same state as br.com.lannevio.to.EstadoTO, built from a fixed list: its name is what the
 * reimbursement screens show as the description.
 */
public class EstadoTO extends br.com.lannevio.to.EstadoTO {

    /**
     * Writes the parent's nome and uf directly. getDescricao returns that same nome.
     */
    public EstadoTO(String descricao, String uf) {
        this.nome = descricao;
        this.uf = uf;
    }

    public String getDescricao() {
        return nome;
    }
}
