/*
 * RecyclerView adapter that shows a list of strings, one per ly_item_simple row. The owner
 * replaces items and then calls notifyDataSetChanged itself.
 */
package br.com.lannevio.guia.descredenciados.presenter.detalhes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bradebex.mobile.R

import kotlinx.android.synthetic.main.ly_item_simple.view.*

class DescredenciadosDetalhesAdapter(var context: Context?, var items: List<String>? = null) : RecyclerView.Adapter<DescredenciadosDetalhesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DescredenciadosDetalhesAdapter.ViewHolder {
        // Inflating with a null parent drops the row root's layout params, so RecyclerView gives
        // the row default ones.
        val view = LayoutInflater.from(context).inflate(R.layout.ly_item_simple, null)
        return ViewHolder(view)
    }

    // A null list shows zero rows.
    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: DescredenciadosDetalhesAdapter.ViewHolder, position: Int) {
        // A null list at bind time binds an empty string, not an exception.
        holder.bindView(items?.get(position) ?: "")
    }

    inner class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView(text: String) {
            // If the layout has no txvwText view, binding is skipped.
            itemView.txvwText?.text = text
        }
    }
}
