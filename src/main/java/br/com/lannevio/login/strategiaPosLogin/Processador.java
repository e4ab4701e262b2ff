/*
 * Picks the post-login handler to run: each handler in tratadores is asked in turn through accept,
 * the first that matches runs doHandler and ends the scan, and if none matches the DefautHandler
 * runs. Both handlers are static singletons, so their isOpen flags are shared by every
 * Processador.
 */
package br.com.lannevio.login.strategiaPosLogin;

import android.app.Activity;

import br.com.lannevio.common.OperadoraTP;

import java.util.ArrayList;
import java.util.List;

public class Processador  {

    List<AbstractHandler> tratadores           = null ;
    AbstractHandler       defautHandler = null;

    public Processador(Activity activity){
        tratadores = new ArrayList<>();
        tratadores.add(CassiHandler.getInstance(activity));
        defautHandler = DefautHandler.getInstance(activity);
    }
    public void processar(Activity activity ,Boolean mostrarTelaAtualizacao ,OperadoraTP operadora){
        Boolean achou = false ;
        for (AbstractHandler tratador : tratadores) {
            if (tratador.accept(mostrarTelaAtualizacao,operadora)){
                 tratador.doHandler(activity);
                achou = true;
                break;
            }
        }
        if (!achou){
            defautHandler.doHandler(activity);
        }
    }
}
