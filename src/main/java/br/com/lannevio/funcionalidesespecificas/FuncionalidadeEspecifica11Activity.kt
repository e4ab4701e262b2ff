/*
 * Supplies the title and content fragment for FUNCIONALIDADE_ESPECIFICA_11. Every path through
 * getFragment returns a ServicoIndisponivelFragment; the operator lookup only decides whether a
 * null-operator message is logged first.
 */
package br.com.lannevio.funcionalidesespecificas

import androidx.fragment.app.Fragment

import br.com.lannevio.ContainerFragActivity
import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica11Activity : ContainerFragActivity() {

	private val customizacaoCliente = CustomizacaoCliente(this)

	override fun getActivityTitle(): String = customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_11)

	override fun getFragment(): Fragment {
		var fragment: ServicoIndisponivelFragment? = null
		val operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.idOperadora)
		if (operadoraTP != null) {
			try {
				fragment = ServicoIndisponivelFragment()
			} catch (e: Exception) {
				LogHelper.log(e)
			}

		} else {
			LogHelper.log("FuncEspecifica11", "operadoraTP nulo")
		}
		// Covers the null-operator path, where the try block is skipped.
		if (fragment == null) {
			fragment = ServicoIndisponivelFragment()
		}

		// The launching intent's extras become the fragment's arguments, or null if there were
		// none.
		fragment.arguments = intent.extras
		return fragment
	}
}
