/*
 * A contract for a list adapter that keeps the full data and a filtered copy, and reports each
 * clicked item through a callback.
 */
package br.com.lannevio.util.widget.selectitem

interface GenericItemSelect {
    interface Adapter<T> {
        var originalData: ArrayList<T>
        var filterData: ArrayList<T>
        fun filter(query: String): ArrayList<T>
        fun setOnClickItemListener(callback: (item: T) -> Unit)
    }



}
