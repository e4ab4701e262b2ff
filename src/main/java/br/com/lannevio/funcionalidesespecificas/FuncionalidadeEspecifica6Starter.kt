/*
 * Chooses the activity class that opens FUNCIONALIDADE_ESPECIFICA_6. NOSSA_SAUDE gets a class
 * found by name, and any other operator, or none, gets FuncionalidadeEspecifica6Activity.
 */
package br.com.lannevio.funcionalidesespecificas

import android.content.Context

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica6Starter : FuncionalidadeTP.FuncionalidadeStarter {

	override fun escolheActivityInicial(context: Context): Class<*> {
		val operadoraTP = OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)
		return when (operadoraTP) {
			OperadoraTP.NOSSA_SAUDE -> {
				try {
					Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView6")
				} catch (e: Throwable) {
					LogHelper.log(e)
					// Lookup failures are logged, then surface as a RuntimeException with a fixed
					// message.
					throw RuntimeException("Classe não encontrada")
				}
			}
			else -> {
				FuncionalidadeEspecifica6Activity::class.java
			}
		}
	}
}
