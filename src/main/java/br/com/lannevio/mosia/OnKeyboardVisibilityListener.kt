/*
 * Callback told whether the soft keyboard has become visible or hidden.
 */
package br.com.lannevio.mosia

interface OnKeyboardVisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}
