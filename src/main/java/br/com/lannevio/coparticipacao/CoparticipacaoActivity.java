/*
 * Chooses and builds the fragment this container activity shows for the copay feature. Operators
 * with their own screen get a fragment loaded by class name through reflection. Every other
 * operator falls back to one of three local tab fragments, picked by client customization flags.
 * The intent extras become the chosen fragment's arguments, and the title comes from customization
 * for FuncionalidadeTP.COPARTICIPACAO.
 */
package br.com.lannevio.coparticipacao;

import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import br.com.lannevio.ContainerFragActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.coparticipacaorn389.CoparticipacaoComDataInicialEFinalTabFragment;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class CoparticipacaoActivity extends ContainerFragActivity {

    @Override
    public Fragment getFragment() {
        CustomizacaoCliente customizacao = new CustomizacaoCliente(this);
        // When the configured operator code maps to no OperadoraTP, tipo is null and the
        // reflective branch is skipped entirely.
        OperadoraTP tipo = OperadoraTP.parseByCodigo(customizacao.getIdOperadora());
        Fragment fragment = null;
        if (tipo != null) {

            try {
                // Operators not listed here leave fragment null, so they reach the
                // customization-based fallback below.
                switch (tipo) {
                    case UNIMED_NERS:
                        // Loaded by name with a no-arg constructor. The soft input mode is set to
                        // adjust nothing, so the keyboard does not resize this window's layout.
                        fragment = (Fragment) Class.forName("br.com.lannevio.unimed.ners.utilizacao.UtilizacaoFragment").newInstance();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        break;
                    case ALIANCA:
                        fragment = (Fragment) Class.forName("br.com.lannevio.alianca.coparticipacao.ListBoletoCoparticipacaoFragment").newInstance();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        break;
                    case SSI_SAUDE:
                        fragment = (Fragment) Class.forName("br.com.lannevio.utilizacao.UtilizacaoTabFragment").newInstance();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        break;
                    case CASSI:
                        fragment = (Fragment) Class.forName("br.com.lannevio.cassi.utilizacao.CoparticipacaoTabFragment").newInstance();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        break;
                }
            } catch (Exception e) {
                // Any failure while loading, instantiating or casting is logged and rethrown as a
                // RuntimeException. The screen fails instead of falling back to the default
                // fragments.
                LogHelper.log(e);
                throw new RuntimeException("Classe não encontrada");
            }
        }
        // Reached with a null fragment when tipo is null or is not one of the four cases above.
        if (fragment == null) {
            if (customizacao.getUtilizacaCoparticipacaoRn389()) {
                if(customizacao.getUtilizaFiltroPadraoCoparticipacao()){
                    fragment = new br.com.lannevio.coparticipacaorn389.CoparticipacaoTabFragment();
                }else{
                    fragment = new CoparticipacaoComDataInicialEFinalTabFragment();
                }
            }else{
                fragment = new CoparticipacaoTabFragment();
            }
        }

        // Intent extras are handed over unchanged, so the fragment reads the same keys the caller
        // put in the intent.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    public String getActivityTitle() {
        return new CustomizacaoCliente(this).getTituloFuncionalidade(FuncionalidadeTP.COPARTICIPACAO);
    }
}
