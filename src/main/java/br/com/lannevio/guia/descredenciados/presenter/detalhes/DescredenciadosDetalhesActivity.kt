/*
 * Hosts DescredenciadosDetalhesFragment under the title "Detalhes" and hands the activity's intent
 * extras to the fragment unchanged as its arguments.
 */
package br.com.lannevio.guia.descredenciados.presenter.detalhes

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity

class DescredenciadosDetalhesActivity : ContainerFragActivity() {

    override fun getFragment(): Fragment {
        val frag = DescredenciadosDetalhesFragment()
        frag.arguments = intent.extras
        return frag
    }

    override fun getActivityTitle() = "Detalhes"

    companion object {
        const val KEY_FILTROS = "filtros"
    }
}
