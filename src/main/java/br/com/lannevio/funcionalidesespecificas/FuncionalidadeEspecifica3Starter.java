/*
 * Picks the activity class that starts feature 3, based on the operator id stored in the client
 * customization. Each listed operator gets a class loaded by name with Class.forName, so those
 * classes are not compile-time dependencies of this file. Any other operator falls to
 * FuncionalidadeEspecifica3Activity.
 */
package br.com.lannevio.funcionalidesespecificas;

import android.content.Context;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class FuncionalidadeEspecifica3Starter implements FuncionalidadeTP.FuncionalidadeStarter {
    /**
     * Returns a class, not an instance. In each named branch a failed lookup is logged and then
     * turned into a RuntimeException, so those branches never return null.
     */
    @Override
    public Class<?> escolheActivityInicial(Context context) {
        OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(new CustomizacaoCliente(context).getIdOperadora());
        switch (operadoraTP){
            case NOSSA_SAUDE:
                try{
                    return Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView3");

                }catch (Exception e){
                    LogHelper.log(e);
                }
                // Reached only when forName threw. The catch block does not return, so control
                // falls through to this throw and never into the next case.
                throw new RuntimeException("Classe não encontrada");
            case SMILE:
                try{
                    return Class.forName("br.com.lannevio.smile.funcionalidadesespecificas.EspecificaWebView3");

                }catch (Exception e){
                    LogHelper.log(e);
                }
                throw new RuntimeException("Classe não encontrada");
            case SMILEMOBI:
                try{
                    return Class.forName("br.com.lannevio.funcionalidadesespecificas.EspecificaWebView3");

                }catch (Exception e){
                    LogHelper.log(e);
                }
                throw new RuntimeException("Classe não encontrada");

            // This case loads an activity under a different class name than the WebView pattern
            // the other cases follow, so that exact class must be in the build.
            case VALE:
                try{
                    return Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.gestantes.IntroActivity");

                }catch (Exception e){
                    LogHelper.log(e);
                }
                throw new RuntimeException("Classe não encontrada");

                case ASSEFAZ:
                    try{
                        return Class.forName("br.com.lannevio.assefaz.funcionalidadesespecificas.EspecificaWebView3");

                    }catch (Exception e){
                        LogHelper.log(e);
                    }
                    throw new RuntimeException("Classe não encontrada");
                case CASSI:
                    try{
                        return Class.forName("br.com.lannevio.cassi.teletriagem.TeletriagemActivity");

                    }catch (Exception e){
                        LogHelper.log(e);
                    }
                    throw new RuntimeException("Classe não encontrada");

            // Every operator not listed above, including ones that load fragments in
            // FuncionalidadeEspecifica3Activity itself, ends here.
            default:
                //retorna activity default
                return FuncionalidadeEspecifica3Activity.class;
        }
    }
}
