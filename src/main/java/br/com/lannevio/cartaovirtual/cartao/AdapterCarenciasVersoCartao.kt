/*
 * Shows one row per waiting-period entry on the back of the card, taking service type and
 * waiting-period text from a flat map whose keys carry the row index as a suffix.
 */
package br.com.lannevio.cartaovirtual.cartao

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradebex.mobile.R

/**
 * Adapter que é utilizado nas carências do verso do cartão
 */
class AdapterCarenciasVersoCartao(private val listMap: Map<String, Any>) :
    RecyclerView.Adapter<AdapterCarenciasVersoCartao.CarenciasViewHolder>() {

    companion object {
        private const val TAG_CARENCIA = "CARENCIA"
        private const val TAG_TIPO_SERVICO = "TIPO_SERVICO"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarenciasViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ly_cartao_virtual_carencias, parent, false)

        return CarenciasViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Each row uses two keys, so six entries give three rows, and an odd count is rounded
        // down.
        return (listMap.size / 2)
    }

    override fun onBindViewHolder(holder: CarenciasViewHolder, position: Int) {
        // Row 2 reads TIPO_SERVICO_2 and CARENCIA_2, and a missing key or a non-String value shows
        // as empty text.
        holder.tipoServico.text = listMap[TAG_TIPO_SERVICO + "_" + position] as? String ?: ""
        holder.carencia.text = listMap[TAG_CARENCIA + "_" + position] as? String ?: ""
    }

    inner class CarenciasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val tipoServico: TextView = itemView.findViewById(R.id.tipoServico)

        internal val carencia: TextView = itemView.findViewById(R.id.carencia)
    }
}
