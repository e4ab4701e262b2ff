/*
 * Holds a URL to load and an optional payload, null by default.
 */
package br.com.lannevio.webView

data class UrlWrapper(val url: String, val payload: Payload? = null)
