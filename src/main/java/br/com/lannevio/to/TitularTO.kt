/*
 * Immutable record holding nome, email, telefone, matricula and cpf. It is built either field by
 * field or from a GrupoFamiliaTO.
 */
package br.com.lannevio.to

import java.io.IOException

data class TitularTO (
    val nome: String?,
    val email: String?,
    val telefone: String?,
    val matricula: String?,
    val cpf: String?
) {

    /**
     * Copies the group's fields directly, except telefone: when that is null or empty, the value
     * comes from loginTO.getTEL_CELULAR() instead.
     */
    constructor(grupoFamiliaTO: GrupoFamiliaTO) : this(
        grupoFamiliaTO.nome,
        grupoFamiliaTO.email,
        if (grupoFamiliaTO.telefone.isNullOrEmpty()) grupoFamiliaTO.loginTO.getTEL_CELULAR() else grupoFamiliaTO.telefone,
        grupoFamiliaTO.matricula,
        grupoFamiliaTO.cpf
    )

}
