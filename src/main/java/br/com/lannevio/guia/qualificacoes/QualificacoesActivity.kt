/*
 * Container activity that hosts QualificacoesFragment. It forwards its own intent extras as the
 * fragment's arguments, so a prior selection arrives preselected.
 */
package br.com.lannevio.guia.qualificacoes

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity

class QualificacoesActivity : ContainerFragActivity() {
    override fun getFragment(): Fragment = QualificacoesFragment().apply {
        arguments = intent?.extras
    }

    override fun getActivityTitle(): String? = "Qualificações"

    companion object {
        const val KEY_FILTROS_QUALIFICACOES = "qualificacoes_filtros"
    }
}
