/*
 * Shows a list of ListGeneric options for GenericItemSelect. It can show every item in
 * originalData or only the subset that filter last produced. The useFilter flag decides which of
 * those lists both getItemCount and onBindViewHolder read, and each assignment to it refreshes the
 * whole list. A row click goes from the holder's render callback to listener, which
 * setOnClickItemListener builds by wrapping a plain lambda.
 */
package br.com.lannevio.util.widget.selectitem.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.util.widget.selectitem.GenericItemSelect
import br.com.lannevio.util.widget.selectitem.ListGeneric
import com.bradebex.mobile.R
import java.util.Locale

class SelectItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    GenericItemSelect.Adapter<ListGeneric> {

    /**
     * This interface has a single method, so a lambda can be converted to it, as
     * setOnClickItemListener does.
     */
    fun interface OnSelect<R> {
        fun onSelected(result: R)
    }

    var data: ArrayList<ListGeneric>? = null

    var listener: OnSelect<ListGeneric>? = null

    override var originalData = ArrayList<ListGeneric>()
    override var filterData = ArrayList<ListGeneric>()
    /**
     * The setter calls notifyDataSetChanged on every assignment, even when the value is unchanged,
     * so RecyclerView re-reads the count and rows from the chosen list.
     */
    var useFilter = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun filter(query: String): ArrayList<ListGeneric> {
        if (query.isEmpty()) {
            useFilter = false
        }
        // Case-insensitive substring match on the trimmed label
        filterData = originalData.filter {
            it.label.trim().lowercase(Locale.getDefault())
                .contains(query.trim().lowercase(Locale.getDefault()))
        } as ArrayList<ListGeneric>

        // This is set after filterData is replaced, so the refresh triggered by the setter already
        // sees the new results.
        useFilter = true
        return arrayListOf()
    }

    override fun setOnClickItemListener(callback: (result: ListGeneric) -> Unit) {
        listener = OnSelect<ListGeneric> { result -> callback.invoke(result) }
    }

    companion object {
        const val TYPE_LOADING = 0
        const val TYPE_DEFAULT = 1
    }

    inner class LoadingItemViewHolder(val v: View) : RecyclerView.ViewHolder(v) {
        init {
            v.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
    }

    /**
     * The click callback is passed in on each bind, so a recycled view always reports the item it
     * currently shows.
     */
    class DefaultItemLocallyView(val v: View) : RecyclerView.ViewHolder(v) {
        fun render(obj: ListGeneric, callback: (ListGeneric) -> Unit) {
            v.findViewById<TextView>(R.id.txtTitle)?.apply {
                text = obj.label
            }

            v.findViewById<TextView>(R.id.txtTitle)?.apply {
                // Already-selected items get lighter grey text, but the row still takes clicks
                // either way.
                val color = if (obj.isAlreadySelected) "#C5C5C5" else "#545454";
                setTextColor(Color.parseColor(color))
            }

            v.setOnClickListener { callback.invoke(obj) }
        }
    }

    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_LOADING) {
            holder = LoadingItemViewHolder(
                LayoutInflater.from(p.context).inflate(R.layout.ly_item_loading_generic, p, false)
            )
        } else {
            holder = DefaultItemLocallyView(
                LayoutInflater.from(p.context).inflate(R.layout.ly_item_list_generic, p, false)
            )
        }
        return holder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only TYPE_DEFAULT rows are bound here, because loading rows show no item data.
        when (getItemViewType(position)) {
            TYPE_DEFAULT -> {
                // The position indexes whichever list getItemCount counted, so both must follow
                // the same useFilter value.
                val item = if (useFilter) filterData[position] else originalData[position]
                (holder as? DefaultItemLocallyView)?.render(item) {
                    listener?.onSelected(it)
                }
            }
            else -> Unit
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether originalData is empty, so every row gets the same type
        // at once.
        return if (originalData.isEmpty()) TYPE_LOADING else TYPE_DEFAULT
    }

    override fun getItemCount() = if (useFilter) filterData.size else originalData.size
}
