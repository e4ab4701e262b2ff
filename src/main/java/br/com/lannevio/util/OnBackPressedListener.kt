/*
 * Declares a single callback for reacting to the back button.
 */
package br.com.lannevio.util

interface OnBackPressedListener {
    fun onBackPressed()
}
