/*
 * Supplies the title and content fragment for FUNCIONALIDADE_ESPECIFICA_10. CASSI gets a fragment
 * loaded by class name, and every other outcome gets ServicoIndisponivelFragment, including a null
 * operator and a failed load.
 */
package br.com.lannevio.funcionalidesespecificas

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica10Activity : ContainerFragActivity() {

    private val customizacaoCliente = CustomizacaoCliente(this)

    override fun getActivityTitle(): String = customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_10)

    override fun getFragment(): Fragment {
        var fragment: Fragment? = null
        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)
        if (operadoraTP != null) {
            try {
                when (operadoraTP) {
                    OperadoraTP.CASSI -> {
                        // A missing class, a missing no-argument constructor or a class that is
                        // not a Fragment throws here or on the next line; the catch logs it and
                        // fragment stays null.
                        val klass = Class.forName("br.com.lannevio.cassi.falecomcassirn.FaleComCassiFragment")
                        fragment=klass.newInstance() as Fragment
                    }
                    else -> fragment = ServicoIndisponivelFragment()
                }
            } catch (e: Exception) {
                LogHelper.log(e)
            }
        } else {
            LogHelper.log("FuncEspecifica10", "operadoraTP nulo")
        }
        if (fragment == null) {
            fragment = ServicoIndisponivelFragment()
        }

        // Extras from the launching intent become the fragment's arguments, or null if the intent
        // carried none.
        fragment.arguments = intent.extras
        return fragment
    }
}
