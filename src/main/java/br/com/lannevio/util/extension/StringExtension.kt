package br.com.lannevio.util.extension

/**
 * Texto vazio: String.empty.
 */
val String.Companion.empty: String
    get() = ""
