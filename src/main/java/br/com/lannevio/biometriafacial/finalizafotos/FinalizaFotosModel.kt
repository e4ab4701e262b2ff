/*
 * One photo's encoded bytes, plus a flag that makes its frame appear.
 */
package br.com.lannevio.biometriafacial.finalizafotos

data class FinalizaFotosModel(
    var image: ByteArray,
    var isFinished: Boolean = false
)
