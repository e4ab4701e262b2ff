/*
 * Contract for the option picker: the presenter loads and filters items and handles a selection,
 * while the view redraws the list, shows errors and finishes with a result Intent.
 */
package br.com.lannevio.guia.descredenciados.presenter.opcoes

import android.content.Context
import android.content.Intent

import br.com.lannevio.guia.descredenciados.repository.to.OptionItem

interface DescredenciadosOpcoesContract {
    interface View {
        fun getContext(): Context?
        fun notifyDataChanged(items: List<OptionItem>?)
        fun finishActivityWithResult(data: Intent)
        fun showErro(text: String)
    }

    interface Presenter {
        fun onItemSelected(item: OptionItem)
        fun load()
        fun filter(text: String)
    }
}
