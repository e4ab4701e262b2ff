/*
 * Names the HMAC algorithm string used for each supported hash.
 */
package br.com.lannevio.carteirinha

enum class CryptType(val type: String) {
    SHA1("HmacSHA1"), SHA256("HmacSHA256"), SHA512("HmacSHA512")
}
