/*
 * Chooses and configures the fragment shown by the card second-copy screen, based on the operator
 * id stored in client customization. onCreate reads that id, and getFragment maps it through
 * OperadoraTP. For three operator values it loads an operator-specific class by name; for any
 * other value, or an unknown code, it uses ListSegundaViaFragment. The intent extras become the
 * chosen fragment's arguments, and the title comes from the customization label for
 * SEGUNDA_VIA_CARTAO.
 */
package br.com.lannevio.segundavia.listagem;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class ListSegundaViaActivity extends ContainerFragActivity {

    private static final String TAG = "HubSegundaVia";
    private String idOperadora;

    private CustomizacaoCliente customizacaoCliente;

    public ListSegundaViaActivity(){
        customizacaoCliente = new CustomizacaoCliente(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The id is read before super.onCreate so it is already set if the base class asks for the
        // fragment during its own onCreate.
        idOperadora = customizacaoCliente.getIdOperadora();

        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {
        return customizacaoCliente.getTituloFuncionalidade(FuncionalidadeTP.SEGUNDA_VIA_CARTAO);
    }

    @Override
    public Fragment getFragment() {

        Bundle extras = getIntent().getExtras();
        // An empty Bundle replaces missing extras, so the fragment always gets non-null arguments;
        // ListSegundaViaFragment calls getArguments().getString without a null check.
        if(extras == null){
            extras = new Bundle();
        }

        Fragment fg;
        // A null result means the code matched no known operator, and the generic list is used.
        OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(idOperadora);

        if(operadoraTP==null){

            fg = new ListSegundaViaFragment();

        }else{

            // fragments específicos de operadora são carregados por reflexão
            switch (operadoraTP){
                case DIVICOM:
                    // Any failure here is logged and rethrown as a RuntimeException, so this
                    // screen does not fall back to the generic list. That includes a class absent
                    // from the build, a failing constructor, or a class that is not a Fragment.
                    try {
                        Class<?> c = Class.forName("br.com.lannevio.divicom.segundavia.TitularFragment");
                        fg = (Fragment) c.newInstance();

                    } catch (Exception ex) {
                        LogHelper.log(ex);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                case DIVICOM_EMPRESA:
                    try {
                        Class<?> c = Class.forName("br.com.lannevio.divicomempresas.segundavia.TitularFragment");
                        fg = (Fragment) c.newInstance();

                    } catch (Exception ex) {
                        LogHelper.log(ex);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                case UNIMED_NERS:
                    try {
                        Class<?> c = Class.forName("br.com.lannevio.unimed.ners.segundavia.ListSegundaViaNersFragment");
                        fg = (Fragment) c.newInstance();

                    } catch (Exception ex) {
                        LogHelper.log(ex);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
                // Operators without a dedicated fragment get the generic list, the same as an
                // unknown code.
                default:
                    fg = new ListSegundaViaFragment();
                    break;
            }
        }

        fg.setArguments(extras);

        return fg;

    }
}
