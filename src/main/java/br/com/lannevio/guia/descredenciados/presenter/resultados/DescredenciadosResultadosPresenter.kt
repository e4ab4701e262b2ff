/*
 * Loads the records for the filters passed in the arguments and narrows them by the tab's tipo
 * before handing them to the view. Both filter and exibirDetalhes check connectivity first and
 * show the offline notice instead of calling the service or starting an activity. Results and
 * failures come back through the onSuccess and onFailure lambdas.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import br.com.lannevio.Application
import br.com.lannevio.FragmentExtended
import br.com.lannevio.guia.descredenciados.presenter.detalhes.DescredenciadosDetalhesActivity
import br.com.lannevio.guia.descredenciados.repository.to.Descredenciados
import br.com.lannevio.guia.descredenciados.repository.to.FiltrosTO
import br.com.lannevio.guia.descredenciados.repository.to.Prestador
import br.com.lannevio.guia.descredenciados.service.DescredenciadosService

class DescredenciadosResultadosPresenter(
        var view: DescredenciadosResultadosContract.View?,
        var arguments: Bundle?
): DescredenciadosResultadosContract.Presenter {

    private val service = DescredenciadosService()

    private var filtros: FiltrosTO? = arguments?.getSerializable(DescredenciadosResultadosActivity.KEY_FILTROS) as? FiltrosTO
    /**
     * Missing arguments or a missing key both give 0, which keeps the full list.
     */
    private var tipo: Int = arguments?.getInt("tipo") ?: 0

    override fun filter() {
        if (!FragmentExtended.isOnline(Application.getAppContext())) {
            view?.showNoInternetConection()
            return
        }
        service.descredenciados(filtros, onSuccess, onFailure)
    }

    override fun exibirDetalhes(activity: FragmentActivity, prestador: Prestador?) {

        if (!FragmentExtended.isOnline(Application.getAppContext())) {
            view?.showNoInternetConection()
            return
        }

        val intent = Intent(activity, DescredenciadosDetalhesActivity::class.java)
        // Writes the chosen provider's id into the filters object, so the detail screen receives
        // it under "filtros". A null provider sets it to null.
        filtros?.idPrestador = prestador?.id
        intent.putExtra("filtros", filtros)
        view?.callActivity(intent)
    }

    private val onSuccess: (Descredenciados.Sumario?) -> Unit = { sumario: Descredenciados.Sumario? ->

        var list = sumario?.lista

        when(tipo) {
            1 -> {
                list = sumario?.lista?.filter  { it.substituto != null }?.toMutableList()
            }
            2 -> {
                list = sumario?.lista?.filter  { it.substituto == null }?.toMutableList()
            }
        }
        view?.notifyDataChanged(list)
    }

    /**
     * Every failure shows the same fixed message, and the Throwable is not inspected.
     */
    private val onFailure: (Throwable) -> Unit = { it: Throwable ->  view?.showErro("Falha ao carregar informações")  }
}
