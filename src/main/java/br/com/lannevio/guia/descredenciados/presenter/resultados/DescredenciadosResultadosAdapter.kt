/*
 * Converts a dp count to pixels by screen density, truncating the result: 8 at density 2.75 gives
 * 22.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.content.Context

fun Int.dpValue(context: Context): Int {
    return (this * context.resources.displayMetrics.density).toInt()
}
