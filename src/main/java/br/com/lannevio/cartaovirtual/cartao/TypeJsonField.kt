package br.com.lannevio.cartaovirtual.cartao

/**
 * Tipos de campos existentes no Json
 */
enum class TypeJsonField(type : Int) {
    /**
     * The type code is passed only to the constructor and is not kept as a property.
     */
    STRING(1), INTEGER(2), DOUBLE(3)
}
