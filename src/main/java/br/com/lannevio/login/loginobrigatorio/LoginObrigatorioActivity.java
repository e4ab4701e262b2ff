/*
 * Hosts the mandatory login screen inside ContainerFragActivity, titled from the client
 * customization for the LOGIN feature. The fragment is chosen by the configured operator code and
 * receives the launching intent's extras as its arguments.
 */
package br.com.lannevio.login.loginobrigatorio;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class LoginObrigatorioActivity extends ContainerFragActivity {
    public static final String ENTROU_COMO_VISITANTE = "login.entrou_como_visitante";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.LOGIN);
    }

    @Override
    public Fragment getFragment() {
        Fragment fragment = null;
        OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(new CustomizacaoCliente(getContext()).getIdOperadora());

        if(operadoraTP != null){
            switch (operadoraTP){
                case SOMPO:
                    try {
                        // Loaded by name; any failure is logged and rethrown as a
                        // RuntimeException, so the screen cannot open without that class.
                        fragment = (Fragment) Class.forName("br.com.lannevio.login.LoginUsuarioSenhaFragSompo").newInstance();
                    } catch (Exception e) {
                        LogHelper.log(e);
                        throw new RuntimeException("Classe não encontrada");
                    }
                    break;
            }
        }

        // Reached for a null or unmatched operator.
        if(fragment == null) {
            fragment = new LoginUsuarioSenhaFrag();
        }

        // Passes extras such as "login.redirect" through for the fragment to read.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
