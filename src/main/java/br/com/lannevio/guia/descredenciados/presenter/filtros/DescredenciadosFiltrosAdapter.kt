/*
 * Lists every DescredenciadosFiltros value as a row, with position equal to ordinal, showing its
 * title and a detail text, and passes taps on a row to predicate. Each bound holder is kept per
 * filter, so setDetailText can write the chosen text into that row and blank the details of the
 * filters that follow it, except the last.
 */
package br.com.lannevio.guia.descredenciados.presenter.filtros

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros
import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros.*
import br.com.lannevio.util.CustomizacaoCliente

import com.bradebex.mobile.R

import kotlinx.android.synthetic.main.ly_item_title_detail.view.*

import kotlin.properties.Delegates

class DescredenciadosFiltrosAdapter(var context: Context, var predicate: (DescredenciadosFiltros) -> Unit) : RecyclerView.Adapter<DescredenciadosFiltrosAdapter.ViewHolder>() {

    private val holderMap: MutableMap<DescredenciadosFiltros, ViewHolder> = mutableMapOf()
    private val customizacaoCliente = CustomizacaoCliente(context)

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Writes to txvwDetail only when the text differs; the starting value is read from that
        // view when the holder is created.
        var detail: String by Delegates.observable(itemView.txvwDetail?.text.toString()) { _, _, newValue ->
            if (itemView.txvwDetail?.text != newValue) {
                itemView.txvwDetail?.text = newValue
            }
        }

        fun bindView(currentItem: DescredenciadosFiltros) {
            // The when has no else branch, so a new filter value must get its own case here.
            val title = when (currentItem) {
                Estado -> Estado.value(context, customizacaoCliente)
                Plano -> Plano.value(context, customizacaoCliente)
                TipoPrestador -> TipoPrestador.value(context, customizacaoCliente)
                Especialidade -> Especialidade.value(context, customizacaoCliente)
                NomePrestador -> NomePrestador.value(context, customizacaoCliente)
            }
            itemView.txvwTitle.text = title
            itemView.txvwDetail?.setTextColor(customizacaoCliente.fontColorTheme ?: context.resources.getColor(R.color.azul))
            this.itemView.setOnClickListener { predicate(currentItem) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.ly_item_title_detail, null)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return DescredenciadosFiltros.values().size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = DescredenciadosFiltros.values()[position]
        holder.bindView(currentItem)
        // Stored after binding, so later setDetailText calls reach the holder last bound to this
        // filter; a filter that was never bound has no entry and is skipped.
        holderMap[currentItem] = holder
    }

    fun setDetailText(filtro: DescredenciadosFiltros, text: String) {
        holderMap[filtro]?.detail = text
        clearFilterBelow(filtro)
    }

    // Clears the detail text of the filters after the given one, leaving the last filter untouched
    private fun clearFilterBelow(filtro: DescredenciadosFiltros) {
        // With five filters, starting from ordinal 0 blanks ordinals 1, 2 and 3; at ordinal 3 the
        // check 5 <= 5 returns, so ordinal 4 keeps its text.
        if (DescredenciadosFiltros.values().size <= filtro.ordinal + 2) return
        val nextFilter = DescredenciadosFiltros.values()[filtro.ordinal + 1]
        holderMap[nextFilter]?.detail = ""
        clearFilterBelow(nextFilter)
    }
}
