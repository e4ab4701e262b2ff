package br.com.lannevio.to;

import br.com.zalvelio.common.string.StringHelper;

/**
 * Another specialty of a provider, from outras_especialidades.php, with the address where it is
 * attended. JSONUtils fills the fields by their names.
 */
public class OutrasEspecialidadesTO {

    private String descricao;
    private String endereco;
    private String numero;
    private String complemento;

    public String getDescricao() {
        return descricao;
    }

    /**
     * Street, number and complement joined by ", ", leaving out the blank ones.
     */
    public String getDsEndereco() {
        // Same joining as OperadoraTO.getDsEndereco1: "Rua B", a blank numero and "sala 2" give
        // "Rua B, sala 2".
        return StringHelper.mergeSeparator(", ", endereco, numero, complemento);
    }
}
