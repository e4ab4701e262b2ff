/*
 * Holds a subspecialty's description and cod_legado. The three String constants are keys for other
 * code and are not read inside this class.
 */
package br.com.lannevio.to;

import java.io.Serializable;

public class SubEspecialidadeTO implements Serializable {

    public static final String param_id = "idSubEspecialidade";
    public static final String param_nm = "nmSubEspecialidade";
    public static final String PARAM_TO = "paramSubespecialidadeTO";

    private String descricao;
    private String cod_legado;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String _descricao) {
        descricao = _descricao;
    }

    public String getCod_legado() {
        return cod_legado;
    }

    public void setCod_legado(String cod_legado) {
        this.cod_legado = cod_legado;
    }
}
