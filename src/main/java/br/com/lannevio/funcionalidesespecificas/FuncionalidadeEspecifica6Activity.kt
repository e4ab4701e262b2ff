/*
 * Supplies the title and content fragment for FUNCIONALIDADE_ESPECIFICA_6. getFragment maps VALE,
 * CLINIPAM, CASSI and FIAT to fragment classes that are loaded by name and instantiated
 * reflectively, while other operators get ServicoIndisponivelFragment directly. A null operator,
 * or any failure while loading, constructing or casting a class, also falls back to
 * ServicoIndisponivelFragment. The launching intent's extras are handed to whichever fragment is
 * returned.
 */
package br.com.lannevio.funcionalidesespecificas

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica6Activity : ContainerFragActivity() {

    /**
     * Created on the first access from getActivityTitle or getFragment and reused afterwards; by
     * default, lazy synchronises that first creation.
     */
    private val customizacaoCliente by lazy {
       CustomizacaoCliente(this)
    }

    override fun getActivityTitle(): String = customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_6)

    override fun getFragment(): Fragment {
        var fragment: Fragment? = null
        val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)
        if (operadoraTP != null) {
            try {
                when (operadoraTP) {
                    OperadoraTP.VALE -> {
                        // Each branch needs its named class to be present, to have an accessible
                        // no-argument constructor and to extend Fragment. Otherwise the exception
                        // is logged below and fragment stays null.
                        val klass = Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.listagematestadosmedicos.listagem.view.ListagemAtestadosMedicosFragment")
                        fragment = klass.newInstance() as Fragment
                    }
                    OperadoraTP.CLINIPAM -> {
                        val klass = Class.forName("com.bradebex.mobile2.clinipam.funcionalidadeextra.resultadoexame.listagem.ResultadoExamesFragment")
                        fragment = klass.newInstance() as Fragment
                    }
                    OperadoraTP.CASSI -> {
                        val klass = Class.forName("br.com.lannevio.cassi.funcionalidadeespecifica.BemCassiFragment")
                        fragment = klass.newInstance() as Fragment
                    }
                    OperadoraTP.FIAT -> {
                        val klass = Class.forName("br.com.lannevio.fiat.FuncionalidadeContatoDois")
                        fragment = klass.newInstance() as Fragment
                    }
                    else -> fragment = ServicoIndisponivelFragment()
                }
            } catch (e: Exception) {
                LogHelper.log(e)
            }
        } else {
            LogHelper.log("FuncEspecifica6", "operadoraTP nulo")
        }
        // Reached with null when the operator is null or a reflective load failed, so the screen
        // always receives a fragment.
        if (fragment == null) {
            fragment = ServicoIndisponivelFragment()
        }

        // Extras from the launching intent become the fragment's arguments, or null if there were
        // none.
        fragment.arguments = intent.extras
        return fragment
    }
}
