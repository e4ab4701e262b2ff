/*
 * Hosts DescredenciadosOpcoesFragment and hands it every extra of the launching Intent as
 * arguments. The action bar shows the title extra or falls back to Selecione.
 */
package br.com.lannevio.guia.descredenciados.presenter.opcoes

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity

class DescredenciadosOpcoesActivity : ContainerFragActivity() {
    companion object {
        const val KEY_TITLE = "title"
        const val KEY_TIPO_FILTRO = "filtro"
        const val KEY_SELECTED_ITEM = "optionItem"
        const val KEY_FILTROS = "filtros"
    }

    override fun onStart() {
        super.onStart()
        supportActionBar?.title = intent?.extras?.getString(KEY_TITLE) ?: "Selecione"
    }

    override fun getFragment(): Fragment = DescredenciadosOpcoesFragment().apply {
        arguments = intent?.extras
    }

    override fun getActivityTitle() = "Selecione"
}
