/*
 * Drives the provider filter screen. Each tapped filter is first checked with checkMissingFilters,
 * then packed with the current FiltrosTO into an Intent and launched for a result, using the enum
 * ordinal as the request code. adicionarFiltro reads the chosen OptionItem back under that same
 * code and stores it in the shared filtros object. When a selection changes, clearFilterBelow
 * resets the filters after it. buscarDescredenciados checks the whole set and opens the results
 * screen, while offline state and IllegalArgumentException go to the view instead of navigating.
 */
package br.com.lannevio.guia.descredenciados.presenter.filtros

import android.app.Activity
import android.content.Context
import android.content.Intent

import br.com.lannevio.FragmentExtended
import br.com.lannevio.guia.descredenciados.presenter.opcoes.DescredenciadosOpcoesActivity
import br.com.lannevio.guia.descredenciados.presenter.resultados.DescredenciadosResultadosActivity
import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO
import br.com.lannevio.guia.descredenciados.repository.to.OptionItem
import br.com.lannevio.util.CustomizacaoCliente

import com.bradebex.mobile.R

/**
 * All three constructor values are mutable and optional. filtros is the one state object every
 * method reads and writes, so selections persist between calls.
 */
class DescredenciadosFiltrosPresenter(var view: DescredenciadosFiltrosContract.View? = null,
                                      var customizacaoCliente: CustomizacaoCliente? = null,
                                      var filtros: FiltrosTO = FiltrosTO()) : DescredenciadosFiltrosContract.Presenter {

    override fun onItemSelected(filtro: DescredenciadosFiltros, context: Context, intent: Intent) {
        try {
            if (!FragmentExtended.isOnline(context)) {
                view?.showNoInternetConection()
                return
            }

            // When no customizacaoCliente was supplied, a new one is built from the context for
            // this call only, and the property stays null.
            val customizacaoCliente = this.customizacaoCliente ?: CustomizacaoCliente(context)

            filtros.checkMissingFilters(context, customizacaoCliente, filtro)

            // The filters are attached before the branch, so the name and fallback cases also
            // carry the current selections.
            intent.putExtra(DescredenciadosOpcoesActivity.KEY_FILTROS, filtros)

            // The ordinal lets adicionarFiltro match the result to its filter. -1 stays for
            // entries the when does not handle.
            var optionItemsRequestCode = -1
            when (filtro) {
                DescredenciadosFiltros.Estado -> {
                    intent.putExtra(DescredenciadosOpcoesActivity.KEY_TIPO_FILTRO, DescredenciadosFiltros.Estado)
                    intent.putExtra(DescredenciadosOpcoesActivity.KEY_TITLE, DescredenciadosFiltros.Estado.value(context, customizacaoCliente))
                    optionItemsRequestCode = DescredenciadosFiltros.Estado.ordinal
                }
                DescredenciadosFiltros.Plano -> {
                    intent.putExtra(DescredenciadosOpcoesActivity.KEY_TIPO_FILTRO, DescredenciadosFiltros.Plano)
                    intent.putExtra(DescredenciadosOpcoesActivity.KEY_TITLE, DescredenciadosFiltros.Plano.value(context, customizacaoCliente))
                    optionItemsRequestCode = DescredenciadosFiltros.Plano.ordinal
                }
                DescredenciadosFiltros.TipoPrestador -> {
                    intent.putExtra(DescredenciadosOpcoesActivity.KEY_TIPO_FILTRO, DescredenciadosFiltros.TipoPrestador)
                    intent.putExtra(DescredenciadosOpcoesActivity.KEY_TITLE, DescredenciadosFiltros.TipoPrestador.value(context, customizacaoCliente))
                    optionItemsRequestCode = DescredenciadosFiltros.TipoPrestador.ordinal
                }
                DescredenciadosFiltros.Especialidade -> {
                    intent.putExtra(DescredenciadosOpcoesActivity.KEY_TIPO_FILTRO, DescredenciadosFiltros.Especialidade)
                    intent.putExtra(DescredenciadosOpcoesActivity.KEY_TITLE, DescredenciadosFiltros.Especialidade.value(context, customizacaoCliente))
                    optionItemsRequestCode = DescredenciadosFiltros.Especialidade.ordinal
                }
                DescredenciadosFiltros.NomePrestador -> {
                    // The name filter sends only the current text, under the literal key nome,
                    // with no title or filter type. adicionarFiltro reads the same key back.
                    intent.putExtra("nome", filtros.nomePrestador)
                    optionItemsRequestCode = DescredenciadosFiltros.NomePrestador.ordinal
                }
                else -> {
                }
            }

            view?.callActivityForResult(intent, optionItemsRequestCode)

        } catch (e: IllegalArgumentException) {
            // Shows the exception message, or the generic required-field text when the message is
            // null.
            e.message?.let { view?.showErrorMessage(it) } ?: run { view?.showErrorMessage(context.getString(R.string.campo_obrigatorio_faltando)) }
        }
    }

    /**
     * Results other than RESULT_OK leave filtros untouched. A missing extra, or one that is not an
     * OptionItem, gives a null item, which then replaces the stored one.
     */
    override fun adicionarFiltro(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val item = data?.getSerializableExtra(DescredenciadosOpcoesActivity.KEY_SELECTED_ITEM) as? OptionItem
            if (requestCode == DescredenciadosFiltros.Estado.ordinal) {
                // Picking an equal item returns early, so the filters after it are not wiped.
                if (filtros.estado == item) return
                filtros.estado = item
                clearFilterBelow(DescredenciadosFiltros.Estado)
                view?.setSelectedFilterText(DescredenciadosFiltros.Estado, filtros.estado?.title ?: "")
            } else if (requestCode == DescredenciadosFiltros.Plano.ordinal) {
                if (filtros.plano == item) return
                filtros.plano = item
                clearFilterBelow(DescredenciadosFiltros.Plano)
                view?.setSelectedFilterText(DescredenciadosFiltros.Plano, filtros.plano?.title ?: "")
            } else if (requestCode == DescredenciadosFiltros.TipoPrestador.ordinal) {
                if (filtros.tipoPrestador == item) return
                filtros.tipoPrestador = item
                clearFilterBelow(DescredenciadosFiltros.TipoPrestador)
                view?.setSelectedFilterText(DescredenciadosFiltros.TipoPrestador, filtros.tipoPrestador?.title ?: "")
            } else if (requestCode == DescredenciadosFiltros.Especialidade.ordinal) {
                if (filtros.especialidade == item) return
                filtros.especialidade = item
                // Especialidade has no clearFilterBelow call, so changing it leaves the other
                // filters as they are.
                view?.setSelectedFilterText(DescredenciadosFiltros.Especialidade, filtros.especialidade?.title ?: "")
            } else if (requestCode == DescredenciadosFiltros.NomePrestador.ordinal) {
                // An empty or missing name is stored as null and shown as an empty string.
                val nome = data?.getStringExtra("nome")?.takeIf { it.isNotEmpty() }
                filtros.nomePrestador = nome
                view?.setSelectedFilterText(DescredenciadosFiltros.NomePrestador, filtros.nomePrestador ?: "")
            }
        }
    }

    override fun buscarDescredenciados(activity: Context?) {
        try {
            if (!FragmentExtended.isOnline(activity)) {
                view?.showNoInternetConection()
                return
            }

            // Unlike onItemSelected, this call passes no filter argument. Any
            // IllegalArgumentException raised here skips opening the results screen.
            filtros.checkMissingFilters(activity!!, customizacaoCliente ?: CustomizacaoCliente(activity))
            
            val intent = Intent(activity, DescredenciadosResultadosActivity::class.java)
            intent.putExtra(DescredenciadosOpcoesActivity.KEY_FILTROS, filtros)
            view?.callActivity(intent)
        } catch (e: IllegalArgumentException) {
            e.message?.let { view?.showErrorMessage(it) }
                    ?: run { view?.showErrorMessage(activity!!.getString(R.string.campo_obrigatorio_faltando)) }
        }
    }

    /**
     * Clears each filter after the given one in enum order, recursing until the given filter is
     * second to last. With five entries, starting at ordinal 0 clears entries 1, 2 and 3, then
     * stops at ordinal 3 because 5 == 3 + 2, so the last entry is never cleared. Only Plano,
     * TipoPrestador and Especialidade have fields to reset; other entries just pass the recursion
     * on.
     */
    private fun clearFilterBelow(filtro: DescredenciadosFiltros) {
        if (DescredenciadosFiltros.values().size == filtro.ordinal + 2) return

        val nextFilterIndex = filtro.ordinal + 1
        val nextFilter = DescredenciadosFiltros.values()[nextFilterIndex]
        when (nextFilter) {
            DescredenciadosFiltros.Plano -> filtros.plano = null
            DescredenciadosFiltros.TipoPrestador -> filtros.tipoPrestador = null
            DescredenciadosFiltros.Especialidade -> filtros.especialidade = null
            else -> {
            }
        }
        clearFilterBelow(nextFilter)
    }
}
