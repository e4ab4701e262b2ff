/*
 * Checklist adapter over every Qualificacoes value. The row count comes from the enum, so all
 * codes always show. items holds only the selected subset, and each row's tick mirrors membership
 * in it. Row taps and checkbox toggles add or remove in place, and that edited list is what the
 * fragment reads when returning a result. Replacing items wholesale redraws everything.
 */
package br.com.lannevio.guia.qualificacoes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradebex.mobile.R

import kotlin.properties.Delegates

class QualificacoesAdapter(var context: Context) : RecyclerView.Adapter<QualificacoesAdapter.ViewHolder>() {

    /**
     * Only assigning a new list triggers the redraw. In-place add and remove do not, so the click
     * handlers set the checkbox themselves.
     */
    var items: MutableList<Qualificacoes> by Delegates.observable(mutableListOf()) { _, _, _ ->
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.ly_item_guia_qualificacoes, null))
    }

    /**
     * Fixed at the enum size, ten, independent of items. For example, position 3 binds R.
     */
    override fun getItemCount() = Qualificacoes.values().size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(Qualificacoes.values()[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView(item: Qualificacoes) {
            itemView.findViewById<TextView>(R.id.txvwTitle).text = item.toString()
            // The checked state is set before the listener below is attached, so a recycled view's
            // old listener is cleared first and cannot edit the previous row's item.
            itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = items.contains(item)

            // A tap toggles membership and then sets isChecked. That fires the checked listener
            // below, which finds the list already updated. After an add, it adds nothing again.
            // After a remove, its remove finds nothing left to remove.
            itemView.setOnClickListener {
                if (!items.contains(item)) {
                    items.add(item)
                    itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = true
                } else {
                    items.remove(item)
                    itemView.findViewById<CheckBox>(R.id.checkBox).isChecked = false
                }
            }

            // The contains guard stops a duplicate when a tap has already added the item before
            // this listener runs.
            itemView.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, b ->
                if (b) {
                    if (!items.contains(item)) {
                        items.add(item)
                    }
                } else {
                    items.remove(item)
                }
            }

            // Each code has its own drawable, matched by constant.
            when (item) {
                Qualificacoes.A -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_a)
                Qualificacoes.N -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_n)
                Qualificacoes.P -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_p)
                Qualificacoes.R -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_r)
                Qualificacoes.E -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_e)
                Qualificacoes.Q -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_q)
                Qualificacoes.G -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_g)
                Qualificacoes.I -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_i)
                Qualificacoes.D -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_d)
                Qualificacoes.M -> itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.acreditacao_m)
            }
        }
    }
}
