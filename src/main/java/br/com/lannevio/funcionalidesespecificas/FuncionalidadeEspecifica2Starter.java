/*
 * Chooses the activity class that opens the second operator-specific feature. A group of operators
 * shares one results activity, five other operators each get their own activity loaded by class
 * name, and every remaining operator gets FuncionalidadeEspecifica2Activity, which then picks a
 * fragment.
 */
package br.com.lannevio.funcionalidesespecificas;

import android.content.Context;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class FuncionalidadeEspecifica2Starter implements FuncionalidadeTP.FuncionalidadeStarter {

	@Override
	public Class<?> escolheActivityInicial(Context context) {
		OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(new CustomizacaoCliente(context).getIdOperadora());
		
		Class<?> nextActivity = null; 

		// The switch is outside any try, so only the class loading inside each case is guarded.
		switch (operadoraTP) {
		case TOTVS:
		case BENNER:
		case UNIMED_SUL_CAPIXABA:
		case BENNER_COOPERATIVAS:
		case MOBILE_SAUDE:
		case TOTVS_COOPERATIVAS:
		case BENEFICIARIO_COOPERATIVA:
			// Each branch loads its class by name and turns a load failure into a logged
			// RuntimeException, so each case either yields a class or throws.
			try {
				nextActivity = Class.forName("br.com.lannevio.unimedsc.funcionalidadesespecificas.resultadoexames.ResultadoExamesActivity");
			} catch (ClassNotFoundException e) {
				LogHelper.log(e);
				throw new RuntimeException("Classe não encontrada");
			}
			break;
		case AMAFRESP:
			try {
				nextActivity = Class.forName("br.com.lannevio.amafresp.EspecificaWebView2");
			} catch (Exception e) {
				LogHelper.log(e);
				throw new RuntimeException("Classe não encontrada");
			}
			break;
		case UNIMED_NERS:
			try {
				nextActivity = Class.forName("br.com.lannevio.unimed.ners.emergencia.EmergenciaActivity");
			} catch (ClassNotFoundException e) {
				LogHelper.log(e);
				throw new RuntimeException("Classe não encontrada");
			}
			break;
		case ALIANCA:
			try {
				nextActivity = Class.forName("com.bradebex.mobile2.redecredenciada.ListRedeCredenciadaActivity");
			} catch (Exception e) {
				LogHelper.log(e);
				throw new RuntimeException("Classe não encontrada");
			}
			break;
		case ASSEFAZ:
			try {
				nextActivity = Class.forName("br.com.lannevio.assefaz.funcionalidadesespecificas.EspecificaWebView2");
			} catch (Exception e) {
				LogHelper.log(e);
				throw new RuntimeException("Classe não encontrada");
			}
			break;
		case VALE:
			try {
				nextActivity = Class.forName("br.com.lannevio.vale.funcionalidadesespecificas.reembolsorh.ReembolsoRhActivity");
			} catch (Exception e) {
				LogHelper.log(e);
				throw new RuntimeException("Classe não encontrada");
			}
			break;
		default:
			// The default case needs no loading because its class is referenced directly.
			nextActivity = FuncionalidadeEspecifica2Activity.class;
			break;
		}
		
		return nextActivity;
	}

}
