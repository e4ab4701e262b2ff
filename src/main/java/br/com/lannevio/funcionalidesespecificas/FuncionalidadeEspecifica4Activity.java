/*
 * Hosts feature 4 inside ContainerFragActivity by supplying its title and its fragment.
 * getFragment maps the stored operator id to an operator enum and creates an operator-specific
 * fragment by reflection. It falls back to ServicoIndisponivelFragment when the operator is
 * unknown, when it is not listed, or when the class cannot be loaded, instantiated or cast. In
 * every case the activity's intent extras become the fragment's arguments.
 */
package br.com.lannevio.funcionalidesespecificas;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class FuncionalidadeEspecifica4Activity extends ContainerFragActivity {
    /**
     * Shared by the title lookup and the fragment lookup.
     */
    private CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);


    @Override
    public String getActivityTitle() {
        return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_4);
    }

    @Override
    public Fragment getFragment() {
        Fragment result;
        OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(customizacaoCliente.getIdOperadora());
        // parseByCodigo can yield null for an unrecognized id. Checking here keeps null out of the
        // switch, which would otherwise throw.
        if(operadoraTP ==null){
            LogHelper.log("FuncEspecifica4","operadoraTP nulo");
            result = new ServicoIndisponivelFragment();
        }else{

            try {
                switch (operadoraTP) {
                    case VALE:
                    // Two operators share one fragment through case fall-through.
                    case PASA:
                        result = (Fragment) Class.forName("br.com.lannevio.vale.funcionalidesespecificas.ChatFragment").newInstance();
                        break;
                    case METRUS:
                        result = (Fragment) Class.forName("br.com.lannevio.previdencia.presenter.menu.PrevidenciaMenuFragment").newInstance();
                    break;
                    case FIAT:
                        result = (Fragment) Class.forName("br.com.lannevio.fiat.funcionalidadeespecifica.reembolso.ReembolsoFrag").newInstance();
                        break;
                    case CABESP:
                        result = (Fragment) Class.forName("br.com.lannevio.funcionalidadeextra.CoberturaFragment").newInstance();
                        break;
                    case CASSI:
                        result = (Fragment) Class.forName("br.com.lannevio.cassi.funcionalidadeespecifica.VisaoCassiFragment").newInstance();
                        break;
                    default:
                        result = new ServicoIndisponivelFragment();
                }
            } catch (Exception e) {
                LogHelper.log(e);
                result = new ServicoIndisponivelFragment();
            }
        }
        // Runs after every branch, so the fallback fragment also receives the extras. If the
        // intent has no extras, getExtras returns null and the fragment gets no arguments.
        result.setArguments(getIntent().getExtras());
        return result;
    }
}
