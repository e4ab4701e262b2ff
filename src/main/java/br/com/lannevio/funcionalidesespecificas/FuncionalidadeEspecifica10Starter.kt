/*
 * Chooses which activity class opens FUNCIONALIDADE_ESPECIFICA_10 for the configured operator.
 * NOSSA_SAUDE gets a class looked up by name at runtime; any other operator gets
 * FuncionalidadeEspecifica10Activity, and so does a null result from parseByCodigo, which reaches
 * the else branch.
 */
package br.com.lannevio.funcionalidesespecificas

import android.content.Context

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica10Starter : FuncionalidadeTP.FuncionalidadeStarter {

    override fun escolheActivityInicial(context: Context): Class<*> {
        val operadoraTP = OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)
        return when (operadoraTP) {
            OperadoraTP.NOSSA_SAUDE -> {
                try {
                    Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView10")
                } catch (e: Throwable) {
                    LogHelper.log(e)
                    // Any Throwable from the lookup is logged and replaced by a RuntimeException,
                    // so NOSSA_SAUDE has no fallback activity.
                    throw RuntimeException("Classe não encontrada")
                }
            }
            else -> {
                FuncionalidadeEspecifica10Activity::class.java
            }
        }
    }
}
