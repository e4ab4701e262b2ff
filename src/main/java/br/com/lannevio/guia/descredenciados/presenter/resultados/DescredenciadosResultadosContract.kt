/*
 * Defines the two sides of the results screen. The presenter loads and filters the records and
 * opens the details screen, then drives the view through these callbacks with data, error text, an
 * intent or an offline notice.
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import br.com.lannevio.guia.descredenciados.repository.to.Descredenciados
import br.com.lannevio.guia.descredenciados.repository.to.Prestador

interface DescredenciadosResultadosContract {

    interface View {
        fun notifyDataChanged(items: List<Descredenciados.Sumario.DescredenciadoSubstituto>?)
        fun showErro(text: String)
        fun callActivity(intent: Intent)
        fun showNoInternetConection()
    }

    interface Presenter {
        fun filter()
        fun exibirDetalhes(activity: FragmentActivity, prestador: Prestador?)
    }
}
