/*
 * Chooses the entry activity of feature 8. Two operators use activities resolved by class name.
 * Every other operator, an unrecognised code included, uses FuncionalidadeEspecifica8Activity.
 */
package br.com.lannevio.funcionalidesespecificas

import android.content.Context

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica8Starter : FuncionalidadeTP.FuncionalidadeStarter {
    override fun escolheActivityInicial(context: Context): Class<*> {
        val operadoraTP = OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)
        var cls: Class<*>
        when (operadoraTP) {
            // This branch has no try, unlike the next one, so a missing class propagates as
            // ClassNotFoundException.
            OperadoraTP.CLINIPAM -> cls = Class.forName("com.bradebex.mobile2.clinipam.funcionalidadeextra.qualidadedevida.EspecificaWebView8")
            OperadoraTP.NOSSA_SAUDE -> try {
                cls = Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView8")
            } catch (throwable: Throwable) {
                LogHelper.log(throwable)
                // A missing class is logged and turned into a RuntimeException, with no fallback
                // to the generic activity.
                throw RuntimeException("Classe não encontrada")
            }
            else -> cls = FuncionalidadeEspecifica8Activity::class.java
        }
        return cls
    }
}
