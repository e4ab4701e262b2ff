/*
 * Lists the items already picked, with each row showing a label and a delete button. The list
 * passed in is changed in place by addItem and removeItem, which send item-level notifications so
 * that only the affected rows update. The delete button removes nothing itself: it only passes the
 * item to removeListener, and the row stays until removeItem is called.
 */
package br.com.lannevio.util.widget.selectitem.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.util.widget.selectitem.ListGeneric
import com.bradebex.mobile.R

/**
 * The list is held by reference, so additions and removals made here also change the caller's
 * list.
 */
class SelectedItensAdapter(
    private val itens: ArrayList<ListGeneric>,
    private val removeListener: (ListGeneric) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.ly_item_selected, null)
        return SelectedItemViewHolder(view)
    }

    override fun getItemCount(): Int = this.itens.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itens[position]
        (holder as SelectedItemViewHolder).render(item) { itemTo ->
            this.removeListener(itemTo)
        }
    }

    fun addItem(listItem: ListGeneric) {
            this.itens.add(listItem)
            // The new item is appended to the end, so its position is the last index.
            notifyItemInserted(itens.size - 1)
    }

    /**
     * Items are matched by valor, not by object equality, so a different instance with the same
     * valor removes the stored one. When several items share that valor, only the first is
     * removed.
     */
    fun removeItem(listItem: ListGeneric) {
        // Throws NoSuchElementException when no item has the same valor
        val index = itens.indexOf(itens.first { item -> item.valor == listItem.valor })
        itens.removeAt(index)
        // The notification uses the removed index, so the later rows shift up by one.
        notifyItemRemoved(index)
    }

    class SelectedItemViewHolder(val view: View): RecyclerView.ViewHolder(view) {

        fun render(listItem: ListGeneric, removeCallback: (ListGeneric) -> Unit) {
            this.view.findViewById<TextView>(R.id.textview_nome).text = listItem.label
            // The listener is reset on every bind, so a recycled row removes the item it currently
            // shows.
            this.view.findViewById<ImageButton>(R.id.button_excluir).setOnClickListener {
                removeCallback(listItem)
            }
        }

    }

}
