/*
 * Hosts the tabbed results page, passing this activity's intent extras (including the filters
 * under KEY_FILTROS) as its arguments and titling the screen "Resultados".
 */
package br.com.lannevio.guia.descredenciados.presenter.resultados

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity

class DescredenciadosResultadosActivity : ContainerFragActivity() {

    companion object {
        const val KEY_FILTROS = "filtros"
    }

    override fun getFragment(): Fragment {
        val page = DescredenciadosResultadosViewPage()
        page.arguments = intent.extras
        return page
    }

    override fun getActivityTitle() = "Resultados"

}
