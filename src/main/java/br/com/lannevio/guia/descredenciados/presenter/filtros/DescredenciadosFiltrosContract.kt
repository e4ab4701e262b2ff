/*
 * Defines the two sides of the filter screen: the View forwards filter taps, activity results and
 * the search request to the Presenter, which answers through the View with selected-filter text,
 * error dialogs, activity launches and a no-connection notice.
 */
package br.com.lannevio.guia.descredenciados.presenter.filtros

import android.content.Context
import android.content.Intent

import br.com.lannevio.guia.descredenciados.repository.DescredenciadosFiltros

interface DescredenciadosFiltrosContract {

    interface Presenter {
        fun onItemSelected(filtro: DescredenciadosFiltros, context: Context, intent: Intent)
        fun adicionarFiltro(requestCode: Int, resultCode: Int, data: Intent?)
        fun buscarDescredenciados(activity: Context?)
    }

    interface View {
        fun callActivity(intent: Intent)
        fun callActivityForResult(intent: Intent, requestCode: Int)
        fun showErrorMessage(requestCode: Int)
        fun showErrorMessage(missingFilter: String)
        fun setSelectedFilterText(filtro: DescredenciadosFiltros, text: String)
        fun showNoInternetConection()
    }
}
