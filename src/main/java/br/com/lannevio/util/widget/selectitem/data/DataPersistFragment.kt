/*
 * Holds ListGeneric options in a retained framework Fragment, so they survive activity recreation.
 */
package br.com.lannevio.util.widget.selectitem.data

import android.app.Fragment
import android.os.Bundle

import br.com.lannevio.util.widget.selectitem.ListGeneric

class DataPersistFragment : Fragment() {
    val storedOptions = arrayListOf<ListGeneric>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    /**
     * Replaces, not appends: clearing first means an empty argument leaves the store empty.
     */
    fun saveOptions(options: ArrayList<ListGeneric>) {
        storedOptions.clear()
        storedOptions.addAll(options)
    }
}
