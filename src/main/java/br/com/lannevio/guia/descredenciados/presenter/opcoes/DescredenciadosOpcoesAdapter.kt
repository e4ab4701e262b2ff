/*
 * Binds a list of OptionItem values to rows showing a title and a detail line. A tapped row is
 * reported through onSelectedItem.
 */
package br.com.lannevio.guia.descredenciados.presenter.opcoes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.guia.descredenciados.repository.to.OptionItem

import com.bradebex.mobile.R

import kotlinx.android.synthetic.main.ly_item_title_detail.view.*

class DescredenciadosOpcoesAdapter(var context: Context, var items: List<OptionItem>? = null, var onSelectedItem: (OptionItem) -> Unit) : RecyclerView.Adapter<DescredenciadosOpcoesAdapter.ViewHolder>() {
    // A null list yields zero rows, so onBindViewHolder is never asked to index it.
    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        items?.let {
            viewHolder.bindView(it[position])
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.ly_item_title_detail, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(item: OptionItem) = itemView.run {
            txvwTitle.text = item.title?.trim()
            // Each line is hidden when its untrimmed value is null or empty.
            txvwTitle.visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE

            txvwDetail.text = item.description?.trim()
            txvwDetail.visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE

            // The listener is set again on every bind, so a recycled row reports the item
            // currently bound to it.
            itemView.setOnClickListener {
                onSelectedItem(item)
            }
        }
    }
}
