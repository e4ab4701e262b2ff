/*
 * Data holder with one nullable String property, null by default.
 */
package br.com.lannevio.webView

data class Payload(val nnumeusua: String? = null)
