/*
 * Hosts feature 5 in ContainerFragActivity with a configurable title and an operator-specific
 * fragment. The fragment is loaded by class name for four listed operators. Unknown or unlisted
 * operators, and any load or instantiation failure, get ServicoIndisponivelFragment. The
 * activity's intent extras are always handed to the chosen fragment as arguments.
 */
package br.com.lannevio.funcionalidesespecificas;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class FuncionalidadeEspecifica5Activity extends ContainerFragActivity {
    /**
     * Read by both overridden methods.
     */
    private CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);


    @Override
    public String getActivityTitle() {
        return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_5);
    }

    @Override
    public Fragment getFragment() {
        Fragment result;
        OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());
        // A null operator would make the switch throw, so it gets the unavailable fragment before
        // the switch runs.
        if(operadoraTP ==null){
            LogHelper.log("FuncEspecifica5","operadoraTP nulo");

            result = new ServicoIndisponivelFragment();
        }else{

            try {
                switch (operadoraTP) {
                // The braces only scope each case. The break is still what stops fall-through into
                // the next case.
                case FIAT:{
                    result = (Fragment) Class.forName("br.com.lannevio.fiat.FuncionalidadeContatoUm").newInstance();
                    break;
                }
                    case CABESP:{
                        result = (Fragment) Class.forName("br.com.lannevio.funcionalidadeextra.ConsultaOnlineFragment").newInstance();
                        break;
                    }
                    case CASSI:{
                        result =(Fragment) Class.forName("br.com.lannevio.cassi.autorizacao.listagem.AutorizacaoFragment").newInstance();
                        break;
                    }
                    case CLINIPAM:{
                        result =(Fragment) Class.forName("com.bradebex.mobile2.clinipam.funcionalidadeextra.FaleComAClinipam").newInstance();
                        break;
                    }

                    // Operators without a fragment for this feature see the unavailable screen.
                    default:{
                        result = new ServicoIndisponivelFragment();
                    }
                }
            } catch (Exception e) {
                LogHelper.log(e);
                result = new ServicoIndisponivelFragment();
            }
        }
        // Applied to whichever fragment was chosen. A null extras bundle leaves the fragment with
        // no arguments.
        result.setArguments(getIntent().getExtras());

        return result;
    }
}
