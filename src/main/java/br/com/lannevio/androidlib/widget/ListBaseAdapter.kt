package br.com.lannevio.androidlib.widget

import android.content.Context
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import java.text.Normalizer

/**
 * Adapter base das listas com busca: guarda a lista completa (listaOriginal) e a exibida (lista).
 * O filtro normaliza o texto (sem acentos, minusculo) e mostra os itens em que match e verdadeiro.
 */
abstract class ListBaseAdapter<T>(
    @JvmField protected val context: Context,
    lista: List<T>
) : BaseAdapter(), Filterable {

    @JvmField
    protected var lista: List<@JvmSuppressWildcards T> = lista

    @JvmField
    protected var listaOriginal: List<@JvmSuppressWildcards T> = lista

    /**
     * Troca os dados (a lista completa e a exibida) e redesenha.
     */
    fun setLista(lista: List<T>) {
        this.lista = lista
        // Both lists are reset, so any filter in effect is cleared.
        this.listaOriginal = lista
        notifyDataSetChanged()
    }

    override fun getCount(): Int = lista.size

    override fun getItem(position: Int): T = lista[position]

    /**
     * The id is the position, so it changes whenever a filter changes the displayed list.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Diz se o item atende ao texto buscado, ja normalizado. Por padrao compara com o toString do
     * item.
     */
    open fun match(item: T, filtro: String): Boolean = normalize(item.toString()).contains(filtro)

    /**
     * Texto sem acentos e em minusculas; nulo vira "".
     */
    fun normalize(texto: String?): String {
        if (texto == null) return ""
        // For example, "Ação" becomes "acao".
        return Normalizer.normalize(texto, Normalizer.Form.NFD)
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
            .lowercase()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                // The search text is normalized and trimmed just like the items, so accents and
                // case do not matter.
                val texto = normalize(constraint?.toString()).trim()
                // An empty search shows the full list.
                val filtrados = if (texto.isEmpty()) listaOriginal else listaOriginal.filter { match(it, texto) }
                results.values = filtrados
                results.count = filtrados.size
                return results
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Null results fall back to the full list.
                lista = (results?.values as? List<T>) ?: listaOriginal
                notifyDataSetChanged()
            }
        }
    }
}
