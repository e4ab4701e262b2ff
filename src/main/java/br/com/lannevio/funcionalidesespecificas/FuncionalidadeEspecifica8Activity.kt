/*
 * Supplies the container screen of specific feature 8 with a fragment chosen by operator, using a
 * different set of fragment classes from feature 7. An unknown operator code, an operator with no
 * entry and any reflection failure all end in ServicoIndisponivelFragment. The resulting fragment
 * then gets the intent extras as arguments.
 */
package br.com.lannevio.funcionalidesespecificas

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica8Activity : ContainerFragActivity() {
    private val customizacaoCliente = CustomizacaoCliente(this)
    override fun getActivityTitle(): String {
        return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_8)
    }

    override fun getFragment(): Fragment {
        var fragment: Fragment
        // parseByCodigo gives null for a code with no matching constant; that case is logged under
        // its own tag.
        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)
        if (operadoraTP == null) {
            fragment = ServicoIndisponivelFragment()
            LogHelper.log("FuncEspecifica8", "operadoraTP nulo")
        } else {
            try {
                // The class names are resolved at runtime, so each branch works only in builds
                // that contain that class; otherwise the catch below takes over.
                fragment = when (operadoraTP) {
                    OperadoraTP.VALE -> Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.psicologiaviva.PsicologiaVivaFrag").newInstance() as Fragment
                    OperadoraTP.CASSI -> Class.forName("br.com.lannevio.cassi.outrosservicosrn.OutrosServicosRNFragment").newInstance() as Fragment
                    else -> ServicoIndisponivelFragment()
                }
            } catch (e: Exception) {
                fragment = ServicoIndisponivelFragment()
                LogHelper.log(e)
            }
        }
        // This is shared by all paths, so reflected and fallback fragments see the same bundle the
        // activity was started with.
        fragment.arguments = this.intent.extras
        return fragment
    }

}
