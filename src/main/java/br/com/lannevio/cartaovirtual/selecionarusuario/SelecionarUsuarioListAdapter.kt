/*
 * Shows a flat list of SelecionarUsuarioTO entries in a RecyclerView with two kinds of row: header
 * rows for entries flagged isTitle, and clickable body rows for the rest. getItemViewType picks
 * the kind from isTitle, and onCreateViewHolder inflates the matching layout through the two
 * private builders. onBindViewHolder then casts the holder back to that kind and fills it from
 * grupoFamilia. Tapping a body row opens CartaoVirtualActivity with that entry.
 */
package br.com.lannevio.cartaovirtual.selecionarusuario

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.lannevio.cartaovirtual.cartao.CartaoVirtualActivity
import br.com.lannevio.cartaovirtual.to.SelecionarUsuarioTO

import com.bradebex.mobile.R

class SelecionarUsuarioListAdapter(
        private val context: Context
        , private val selecionarUsuarioList: List<SelecionarUsuarioTO>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view-type codes are shared by getItemViewType, onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct.
     */
    companion object {
        private const val ITEM_TITLE = 1
        private const val ITEM_BODY = 2
    }

    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes holder creation fail at once if the inflated layout lacks these ids.
         */
        internal val titleHeaderGroup: TextView = itemView.findViewById(R.id.title_header_group)!!
        internal val subtitleHeaderGroup: TextView = itemView.findViewById(R.id.subtitle_header_group)!!
    }

    inner class BodyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val titleItemGroup: TextView = itemView.findViewById(R.id.title_item_group)!!
        internal val subtitleItemGroup: TextView = itemView.findViewById(R.id.subtitle_item_group)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than ITEM_TITLE falls back to a body row.
        return if (viewType == ITEM_TITLE)
            getTitleView(parent, inflater)
        else
            getBodyView(parent, inflater)
    }

    override fun getItemCount(): Int {
        return selecionarUsuarioList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (selecionarUsuarioList[position].isTitle) ITEM_TITLE else ITEM_BODY
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val to = selecionarUsuarioList[position]

        // The casts below rely on onCreateViewHolder having built the holder for the same view
        // type, so a title entry always gets a TitleHolder.
        when (getItemViewType(position)) {
            ITEM_TITLE -> {
                val holder = viewHolder as TitleHolder

                holder.titleHeaderGroup.text = to.grupoFamilia?.plano

                // Holders are recycled, so the subtitle is hidden explicitly when there is no
                // contract number; otherwise text from an earlier row could stay visible.
                if (to.grupoFamilia?.nrContrato != null) {
                    holder.subtitleHeaderGroup.visibility = View.VISIBLE
                    holder.subtitleHeaderGroup.text = "CONTRATO: ${to.grupoFamilia?.nrContrato}"
                } else {
                    holder.subtitleHeaderGroup.visibility = View.GONE
                }
            }

            ITEM_BODY -> {
                val holder = viewHolder as BodyHolder

                holder.titleItemGroup.text = to.grupoFamilia?.nome
                holder.subtitleItemGroup.text = to.info(to.grupoFamilia?.isTitular)

                // The listener is set again on each bind, so a recycled row opens the entry it
                // currently shows.
                holder.itemView.setOnClickListener { v ->
                    CartaoVirtualActivity.open(context, to)
                }
            }
        }
    }

    private fun getTitleView(parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder {
        val v = inflater.inflate(R.layout.ly_header_group_recycler, parent, false)
        return TitleHolder(v)
    }

    private fun getBodyView(parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder {
        val v = inflater.inflate(R.layout.ly_content_group, parent, false)
        return BodyHolder(v)
    }

}
