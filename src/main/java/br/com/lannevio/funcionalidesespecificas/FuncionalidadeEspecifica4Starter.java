/*
 * Chooses the starting activity for feature 4 from the operator in the client customization. Three
 * listed operators get an activity loaded by name through Class.forName. Every other operator
 * opens FuncionalidadeEspecifica4Activity, which then picks a fragment per operator itself.
 */
package br.com.lannevio.funcionalidesespecificas;

import android.content.Context;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class FuncionalidadeEspecifica4Starter implements FuncionalidadeTP.FuncionalidadeStarter {
    @Override
    public Class<?> escolheActivityInicial(Context context) {
        OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(new CustomizacaoCliente(context).getIdOperadora());
        switch (operadoraTP){
            case UNIMED_NERS:
                try{
                    return Class.forName("br.com.lannevio.unimed.ners.funcionalidadesespecificas.EspecificaWebView4");

                }catch (Exception e){
                    LogHelper.log(e);
                }
                // Reached only after the failed lookup has been logged. Throwing here instead of
                // returning null makes the caller fail at once.
                throw new RuntimeException("Classe não encontrada");
            case NOSSA_SAUDE:
                try{
                    return Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView4");

                }catch (Exception e){
                    LogHelper.log(e);
                }
                throw new RuntimeException("Classe não encontrada");
                // This class name sits under a different package root than the others, so the
                // module must provide it under exactly this name.
                case CLINIPAM:
                    try{
                        return Class.forName("com.bradebex.mobile2.clinipam.funcionalidadeextra.autorizacao.AutorizacaoActivity");

                    }catch (Exception e){
                        LogHelper.log(e);
                    }
                    throw new RuntimeException("Classe não encontrada");
            // The default activity still applies its own per-operator fragment choice.
            default:
                //retorna activity default
                return FuncionalidadeEspecifica4Activity.class;
        }
    }
}
