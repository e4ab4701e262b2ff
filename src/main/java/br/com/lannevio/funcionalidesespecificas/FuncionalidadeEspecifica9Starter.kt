/*
 * Resolves the starting activity of feature 9. Only NOSSA_SAUDE gets an activity looked up by
 * class name, and every other value, null included, uses FuncionalidadeEspecifica9Activity.
 */
package br.com.lannevio.funcionalidesespecificas

import android.content.Context

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica9Starter : FuncionalidadeTP.FuncionalidadeStarter {
    override fun escolheActivityInicial(context: Context): Class<*> {
        val operadoraTP = OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)
        val cls: Class<*>
        if (operadoraTP == OperadoraTP.NOSSA_SAUDE) {
            try {
                cls = Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView9")
            } catch (throwable: Throwable) {
                LogHelper.log(throwable)
                // A missing class is logged and rethrown as RuntimeException instead of falling
                // back to the generic activity, so the caller must handle it.
                throw RuntimeException("Classe não encontrada")
            }

        } else
            cls = FuncionalidadeEspecifica9Activity::class.java
        return cls
    }
}
