/*
 * Shows a list of providers in a RecyclerView, with a header row giving the result count and then
 * one row per entry. Each entry shows the blocked provider alone, or the blocked provider beside
 * its substitute. Every position gets its own view type, which equals the position.
 * onCreateViewHolder uses that number both to pick the header and to look up the entry that
 * decides the layout. ViewHolder then fills the inflated layout from the same entry. Tapping a
 * provider block passes that provider to the predicate callback.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.lannevio.guia.descredenciados.repository.to.Descredenciados
import br.com.lannevio.guia.descredenciados.repository.to.Prestador
import br.com.lannevio.util.CustomizacaoCliente
import com.bradebex.mobile.R
import java.text.MessageFormat
import java.text.SimpleDateFormat

/**
 * predicate is called with the blocked or substitute Prestador when its block is tapped; items
 * holds the entries shown below the header.
 */
class Adapter(
    var context: Context,
    var predicate: (item: Prestador?) -> Unit,
    var items: List<Descredenciados.Sumario.DescredenciadoSubstituto>? = null
) : RecyclerView.Adapter<Adapter.ViewHolder>() {

    /**
     * Created once per adapter from the context and read on every bind to get the theme colour for
     * the details text.
     */
    private var customizacaoCliente: CustomizacaoCliente? = CustomizacaoCliente(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var view: View? = null

        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.ly_item_simple, null)
        }
        else {
            // viewType equals position, so viewType - 1 is the index of the entry. bindView tests
            // the same substituto == null condition, so the inflated layout holds the view ids the
            // binder looks up.
            if (items?.get(viewType - 1)?.substituto == null) {
                view = LayoutInflater.from(context).inflate(R.layout.ly_item_descredenciados_resultado_sem_substituto, null)
            }
            else {
                view = LayoutInflater.from(context).inflate(R.layout.ly_item_descredenciados_resultado_com_substituto, null)
            }
        }

        return ViewHolder(view!!)
    }

    /**
     * The extra slot is the header. A null list shows nothing, not even the header. An empty list
     * shows only the header with 0 results.
     */
    override fun getItemCount(): Int {
        return if (items != null) items!!.size + 1 else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(items, position)
    }

    /**
     * Returning the position gives each row its own view type. A holder is then only reused for
     * the same position, and onCreateViewHolder can turn the type back into an index.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Kotlin picks the overload from the argument type: an Int? for the header count, or an
         * entry for the other rows.
         */
        fun bindView(items: List<Descredenciados.Sumario.DescredenciadoSubstituto>?, position: Int) {

            // Position 0 is the header showing the number of results
            if (position == 0)
                bindView(items?.size)
            else
                bindView(items?.get(position - 1))
        }

        /**
         * MessageFormat inserts the count into the string resource; a null count is shown as 0.
         */
        private fun bindView(quantidade: Int?) {
            itemView.findViewById<TextView>(R.id.txvwText).text =
                MessageFormat.format(context.getString(R.string.x_resultados_encontrados), quantidade ?: 0)

            // Sets the header text's left margin to 20 and top margin to 15, both passed through
            // dpValue. The right and bottom margins are 0. The layout params are assigned back so
            // the new margins take effect.
            val params: LinearLayout.LayoutParams = itemView.findViewById<TextView>(R.id.txvwText).layoutParams as LinearLayout.LayoutParams
            params.setMargins(20.dpValue(context), 15.dpValue(context), 0, 0)
            itemView.findViewById<TextView>(R.id.txvwText).layoutParams = params
        }

        /**
         * Routes the entry to the binder for the layout chosen in onCreateViewHolder.
         */
        private fun bindView(item: Descredenciados.Sumario.DescredenciadoSubstituto?) {
            if (item?.substituto == null)
                bindViewWithOutSubstituto(item)
            else
                bindViewWithSubstituto(item)
        }
        private fun bindViewWithOutSubstituto(item: Descredenciados.Sumario.DescredenciadoSubstituto?) {

            itemView.findViewById<TextView>(R.id.txvwNome).text = item?.bloqueado?.nome
            itemView.findViewById<TextView>(R.id.txvwEspecialidade).text = item?.bloqueado?.descricaoEspecialidade

            // Only the exact string "0" hides the street, district and CEP. Any other value, null
            // included, shows them.
            val isExibeEndereco = item?.bloqueado?.exibeEndereco

            // The number is appended after a comma only when it is not blank. For example,
            // endereco "Rua A" with numero "10" gives "Rua A, 10", and numero "  " gives "Rua A".
            itemView.findViewById<TextView>(R.id.txvwEndereco).text = (if (isExibeEndereco == "0") "" else
                item?.bloqueado?.endereco + (if (item?.bloqueado?.numero?.trim().isNullOrEmpty()) "" else ", " + item?.bloqueado?.numero))

            itemView.findViewById<TextView>(R.id.txvwBairro).text =
                if (isExibeEndereco == "0") "" else item?.bloqueado?.bairro

            itemView.findViewById<TextView>(R.id.txvwCEP).text =
                if (isExibeEndereco == "0") "" else item?.bloqueado?.cep

            // The secondary phone is added after " / " only when it is not blank, so "1111" and
            // "2222" give "1111 / 2222".
            itemView.findViewById<TextView>(R.id.txvwTelefone).text =
                item?.bloqueado?.telefonePrimario +
                        (if (item?.bloqueado?.telefoneSecundario?.trim().isNullOrEmpty()) ""
                        else " / " + item?.bloqueado?.telefoneSecundario)

            // The block date is shown as day/month/year, or as empty text when there is none.
            itemView.findViewById<TextView>(R.id.txvwDataSaida).text =
                if (item?.bloqueado?.dataBloqueio != null) SimpleDateFormat("dd/MM/yyyy").format(item?.bloqueado?.dataBloqueio) else ""

            val fontColorTheme =
                customizacaoCliente?.getFontColorTheme()

            // Uses the client theme colour when there is one, and otherwise the azul colour
            // resource.
            itemView.findViewById<TextView>(R.id.txvwDetalhes).setTextColor(
               fontColorTheme?:
                context.resources.getColor(R.color.azul)
            )

            val layoutFrame = itemView.findViewById<LinearLayout>(R.id.lnltFrame)

            // The listener captures this row's entry, so a tap reports the blocked provider bound
            // here.
            layoutFrame.setOnClickListener {
                this@Adapter.predicate(item?.bloqueado)
            }
        }

        /**
         * Fills two blocks in one row. The blocked provider's block follows the same rules as the
         * layout without a substitute. The substitute's block follows them too, with its own flag
         * for showing the address.
         */
        private fun bindViewWithSubstituto(item: Descredenciados.Sumario.DescredenciadoSubstituto?) {
            itemView.findViewById<TextView>(R.id.txvwDescredenciadoNome).text = item?.bloqueado?.nome
            itemView.findViewById<TextView>(R.id.txvwDescredenciadoEspecialidade).text = item?.bloqueado?.descricaoEspecialidade

            val isExibeEndereco = item?.bloqueado?.exibeEndereco

            itemView.findViewById<TextView>(R.id.txvwDescredenciadoEndereco).text = (if (isExibeEndereco == "0") "" else
                item?.bloqueado?.endereco + (if (item?.bloqueado?.numero?.trim().isNullOrEmpty()) "" else ", " + item?.bloqueado?.numero))

            itemView.findViewById<TextView>(R.id.txvwDescredenciadoBairro).text =
                if (isExibeEndereco == "0") "" else item?.bloqueado?.bairro

            itemView.findViewById<TextView>(R.id.txvwDescredenciadoCEP).text =
                if (isExibeEndereco == "0") "" else item?.bloqueado?.cep

            itemView.findViewById<TextView>(R.id.txvwDescredenciadoTelefone).text =
                item?.bloqueado?.telefonePrimario +
                        (if (item?.bloqueado?.telefoneSecundario?.trim().isNullOrEmpty()) ""
                        else " / " + item?.bloqueado?.telefoneSecundario)

            itemView.findViewById<TextView>(R.id.txvwDescredenciadoDataSaida).text =
                if (item?.bloqueado?.dataBloqueio != null) SimpleDateFormat("dd/MM/yyyy").format(item?.bloqueado?.dataBloqueio) else ""

            val fontColorTheme =
                customizacaoCliente?.getFontColorTheme()

            itemView.findViewById<TextView>(R.id.txvwDescredenciadoDetalhes).setTextColor(
                fontColorTheme?:
                context.resources.getColor(R.color.azul)
            )

            // Tapping the blocked provider's block reports the blocked Prestador.
            val lnltDescredenciadosFrame = itemView.findViewById<LinearLayout>(R.id.lnltDescredenciadosFrame)

            lnltDescredenciadosFrame.setOnClickListener {
                this@Adapter.predicate(item?.bloqueado)
            }

            itemView.findViewById<TextView>(R.id.txvwSubstitutoNome).text = item?.substituto?.nome
            itemView.findViewById<TextView>(R.id.txvwSubstitutoEspecialidade).text = item?.substituto?.descricaoEspecialidade

            val isExibeEnderecoSubstituto = item?.substituto?.exibeEndereco

            itemView.findViewById<TextView>(R.id.txvwSubstitutoEndereco).text = (if (isExibeEnderecoSubstituto == "0") "" else
                item?.substituto?.endereco + (if (item?.substituto?.numero?.trim().isNullOrEmpty()) "" else ", " + item?.substituto?.numero))

            itemView.findViewById<TextView>(R.id.txvwSubstitutoBairro).text =
                if (isExibeEnderecoSubstituto == "0") "" else item?.substituto?.bairro

            itemView.findViewById<TextView>(R.id.txvwSubstitutoCEP).text =
                if (isExibeEnderecoSubstituto == "0") "" else item?.substituto?.cep

            itemView.findViewById<TextView>(R.id.txvwSubstitutoTelefone).text =
                item?.substituto?.telefonePrimario +
                        (if (item?.substituto?.telefoneSecundario?.trim().isNullOrEmpty()) ""
                        else " / " + item?.substituto?.telefoneSecundario)

            // For the substitute, the date shown is dataInicio, not a block date.
            itemView.findViewById<TextView>(R.id.txvwSubstitutoDataSaida).text =
                if (item?.substituto?.dataInicio != null) SimpleDateFormat("dd/MM/yyyy").format(item?.substituto?.dataInicio) else ""

            itemView.findViewById<TextView>(R.id.txvwSubstitutoDetalhes).setTextColor(
                customizacaoCliente?.getFontColorTheme()?:
                context.resources.getColor(R.color.azul)
            )

            val lnltSubstitutoFrame = itemView.findViewById<LinearLayout>(R.id.lnltSubstitutoFrame)

            // Tapping the substitute's block reports the substitute, so one row can send either
            // provider to predicate.
            lnltSubstitutoFrame.setOnClickListener {
                this@Adapter.predicate(item?.substituto)
            }
        }
    }
}
