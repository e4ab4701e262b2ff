/*
 * Chooses the activity class that opens FUNCIONALIDADE_ESPECIFICA_5 for the configured operator.
 * VALE and NOSSA_SAUDE each get a class looked up by name at runtime. Any other operator, or a
 * null result from parseByCodigo, gets FuncionalidadeEspecifica5Activity.
 */
package br.com.lannevio.funcionalidesespecificas

import android.content.Context

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica5Starter : FuncionalidadeTP.FuncionalidadeStarter {

    override fun escolheActivityInicial(context: Context): Class<*> {
        val operadoraTP = OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)
        return when (operadoraTP) {
            OperadoraTP.VALE -> {
                try {
                    Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.epharma.FormularioPedidoActivity")
                } catch (e: Exception) {
                    LogHelper.log(e)
                    throw RuntimeException("Classe não encontrada")
                }
            }
            OperadoraTP.NOSSA_SAUDE -> {
                try {
                    Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView5")
                } catch (e: Throwable) {
                    LogHelper.log(e)
                    throw RuntimeException("Classe não encontrada")
                }
            }
            else -> {
                FuncionalidadeEspecifica5Activity::class.java
            }
        }
    }
}
