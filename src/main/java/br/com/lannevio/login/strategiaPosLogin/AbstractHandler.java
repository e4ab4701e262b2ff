/*
 * Base for the post-login handlers that Processador chooses among: a subclass sets idOperadora,
 * accept matches it, and doHandler acts on the Activity. The constructor builds the
 * CustomizacaoCliente that msgConfigurador reads.
 */
package br.com.lannevio.login.strategiaPosLogin;

import android.app.Activity;

import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;

public abstract class AbstractHandler {

    protected String CHAVE_CONFIGURADOR = "mensagem_forcar_atualizacao_cadastral";
    protected OperadoraTP idOperadora = null;
    protected OperadoraTP operadoraTP ;
    protected CustomizacaoCliente customizacaoCliente ;

    public  AbstractHandler(Activity activity){
        customizacaoCliente = new CustomizacaoCliente(activity);
        operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());
    }


    /**
     * Compares by identity and ignores mostrarTelaAtualizacao; an idOperadora left null matches
     * only a null operadora.
     */
    public boolean accept(Boolean mostrarTelaAtualizacao, OperadoraTP operadora){
        if (idOperadora == operadora ){
            return true;
        }
        return false;
    }

    protected String msgConfigurador(){
        // Returned as a single space when the configurator has no value for the key.
        String msg = " ";
        if (customizacaoCliente.getParametroConfigurador(CHAVE_CONFIGURADOR) !=null) {
            msg = customizacaoCliente.getParametroConfigurador(CHAVE_CONFIGURADOR);
        }
        return msg;
    }

    public  void doHandler(Activity activity){}
}
