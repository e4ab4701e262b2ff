/*
 * Lists the HMAC variants, each carrying its Java algorithm name.
 */
package br.com.lannevio.cartaovirtual.token

enum class CryptType(val type: String) {
    SHA1("HmacSHA1"),
    SHA256("HmacSHA256"),
    SHA512("HmacSHA512")
}
