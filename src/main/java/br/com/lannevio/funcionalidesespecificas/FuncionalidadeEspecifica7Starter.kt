/*
 * Decides which activity class opens feature 7 for the current operator. Some operators get their
 * own activity, looked up by class name. Every other operator goes to
 * FuncionalidadeEspecifica7Activity, which then picks its fragment itself.
 */
package br.com.lannevio.funcionalidesespecificas

import android.content.Context

import br.com.lannevio.common.FuncionalidadeTP
import br.com.lannevio.common.OperadoraTP
import br.com.lannevio.util.CustomizacaoCliente
import br.com.lannevio.util.LogHelper

class FuncionalidadeEspecifica7Starter : FuncionalidadeTP.FuncionalidadeStarter {
    override fun escolheActivityInicial(context: Context): Class<*> {
        val operadoraTP = OperadoraTP.parseByCodigo(CustomizacaoCliente(context).idOperadora)
        var cls: Class<*>
        // A null operator, from an unknown code, matches no branch and takes the else branch, so
        // it gets the generic activity.
        when (operadoraTP) {
            // This lookup has no try, so a missing class leaves as the ClassNotFoundException
            // itself, not the RuntimeException the other branches throw.
            OperadoraTP.CLINIPAM -> cls = Class.forName("com.bradebex.mobile2.clinipam.funcionalidadeextra.falecomagente.FaleComAGenteActivity")
            OperadoraTP.NOSSA_SAUDE -> try {
                cls = Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView7")
            } catch (throwable: Throwable) {
                LogHelper.log(throwable)
                // The error is rethrown, with no fallback, so callers of escolheActivityInicial
                // get an exception when the class is not in the build.
                throw RuntimeException("Classe não encontrada")
            }
            OperadoraTP.FIAT -> try {
                cls = Class.forName("br.com.lannevio.fiat.funcionalidadesespecificas.EspecificaWebView7")
            } catch (t: Throwable) {
                LogHelper.log(t)
                throw RuntimeException("Classe não encontrada")
            }
            else -> cls = FuncionalidadeEspecifica7Activity::class.java
        }
        return cls
    }
}
