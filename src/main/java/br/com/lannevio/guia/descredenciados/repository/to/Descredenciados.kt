/*
 * Holds a response whose optional Sumario carries a quantidade and a list pairing each bloqueado
 * Prestador with its substituto.
 */
package br.com.lannevio.guia.descredenciados.repository.to

import java.io.Serializable

data class Descredenciados(var data: Sumario?) {
    data class Sumario(var quantidade: Int?, var lista: List<DescredenciadoSubstituto>?) {
        data class DescredenciadoSubstituto(var bloqueado: Prestador?, var substituto: Prestador?) :
            Serializable
    }
}
