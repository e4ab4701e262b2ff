/*
 * Builds the screen for specific feature 7 by choosing a fragment from the operator code that
 * CustomizacaoCliente holds. Operator fragments are loaded by class name through reflection, so a
 * class that is absent from the build raises an exception, and the screen falls back to
 * ServicoIndisponivelFragment. Whichever fragment is chosen receives the launching intent's extras
 * as its arguments.
 */
package br.com.lannevio.funcionalidesespecificas

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica7Activity : ContainerFragActivity() {
    private val customizacaoCliente = CustomizacaoCliente(this)
    override fun getActivityTitle(): String {
        return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_7)
    }

    override fun getFragment(): Fragment {
        var fragment: Fragment
        // A null result means the stored operator code matched no OperadoraTP constant, so the
        // unavailable-service fragment is shown.
        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)
        if (operadoraTP == null) {
            fragment = ServicoIndisponivelFragment()
            LogHelper.log("FuncEspecifica5", "operadoraTP nulo")
        } else {
            try {
                // The catch below handles a missing class, a failed newInstance and a failed cast,
                // so the activity still gets a fragment.
                fragment = when (operadoraTP) {
                    OperadoraTP.CASSI -> Class.forName("br.com.lannevio.cassi.funcionalidadeespecifica.SaudeLinhaTelemedicinaFragment").newInstance() as Fragment
                    OperadoraTP.VALE -> Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.psicologiaviva.PsicologiaVivaFrag").newInstance() as Fragment
                    else -> ServicoIndisponivelFragment()
                }
            } catch (e: Exception) {
                fragment = ServicoIndisponivelFragment()
                LogHelper.log(e)
            }
        }
        // This runs after every branch, fallbacks included; null extras leave the fragment without
        // arguments.
        fragment.arguments = this.intent.extras
        return fragment
    }

}
