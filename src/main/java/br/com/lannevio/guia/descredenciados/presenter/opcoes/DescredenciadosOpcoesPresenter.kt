/*
 * Loads the option list for the filter type passed in the arguments, keeps it in memory and gives
 * the view filtered copies of it. The filter type picks which service request runs. Both callbacks
 * report to the view, and a tap wraps the chosen item in a result intent.
 */
package br.com.lannevio.guia.descredenciados.presenter.opcoes

import android.content.Intent
import android.os.Bundle

import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO
import br.com.lannevio.guia.descredenciados.repository.to.OptionItem
import br.com.lannevio.guia.descredenciados.service.DescredenciadosService

class DescredenciadosOpcoesPresenter(
    var view: DescredenciadosOpcoesContract.View?,
    var arguments: Bundle?
) : DescredenciadosOpcoesContract.Presenter {

    private val service = DescredenciadosService()
    private var tipoFiltro: DescredenciadosFiltros? = null
    private var filtros: FiltrosTO? = null
    private var items: List<OptionItem>? = null

    private val onSuccess: (List<OptionItem>?) -> Unit = { response ->
        if (response.isNullOrEmpty()) {
            view?.showErro("Não foram encontrados substitutos ou descredenciados para este plano/produto")
        } else {
            // Titles are trimmed on the response objects themselves and then sorted, so " b" and
            // "a " become "a" and "b". A null title sorts first. The stored list is the base that
            // every later filter works from.
            items = response.onEach { it.title = it.title?.trim() }
                .sortedBy { it.title }
            view?.notifyDataChanged(items)
        }
    }

    private val onFailure: (e: Throwable) -> Unit = {
        view?.showErro("Falha ao carregar informações")
    }


    init {
        tipoFiltro =
            if (arguments?.containsKey("filtro") == true) arguments?.getSerializable("filtro") as DescredenciadosFiltros else null
        filtros =
            if (arguments?.containsKey("filtros") == true) arguments?.getSerializable("filtros") as FiltrosTO else null
    }

    override fun load() {
        // A null filter type, or a value not listed, matches no branch, so no request is sent and
        // neither callback runs.
        when (tipoFiltro) {
            DescredenciadosFiltros.Estado -> service.estados(filtros, onSuccess, onFailure)
            DescredenciadosFiltros.Plano -> service.planos(filtros, onSuccess, onFailure)
            DescredenciadosFiltros.TipoPrestador -> service.tiposPrestador(
                filtros, onSuccess, onFailure
            )
            DescredenciadosFiltros.Especialidade -> service.especialidades(
                filtros, onSuccess, onFailure
            )
        }
    }

    override fun onItemSelected(item: OptionItem) {
        val intent = Intent()
        intent.putExtra("optionItem", item)
        //  finaliza activity e retorna resultado
        view?.finishActivityWithResult(intent)
    }

    override fun filter(text: String) {
        // Matching ignores case and always starts from the full stored list, so deleting
        // characters widens the result again; e.g. "rio" keeps "Rio Claro". Null titles never
        // match, and before a load has succeeded the view receives null.
        view?.notifyDataChanged(items?.filter { item ->
            item.title?.contains(text, true) ?: false
        })
    }
}
