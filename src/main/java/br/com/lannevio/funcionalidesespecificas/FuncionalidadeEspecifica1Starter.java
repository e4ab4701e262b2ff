/*
 * Chooses which activity class opens the first operator-specific feature for the configured
 * operator. Some operators get a dedicated activity loaded by class name, several operators share
 * one target, and every other operator gets FuncionalidadeEspecifica1Activity, which then picks a
 * fragment itself.
 */
package br.com.lannevio.funcionalidesespecificas;

import android.content.Context;

import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.common.OperadoraTP;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.util.LogHelper;

public class FuncionalidadeEspecifica1Starter implements FuncionalidadeTP.FuncionalidadeStarter {

	@Override
	public Class<?> escolheActivityInicial(Context context) {
		
		OperadoraTP operadoraTP = OperadoraTP.parseByCodigo(new CustomizacaoCliente(context).getIdOperadora());

		Class<?> nextActivity = null;
		
		try {
			// The switch sits inside the try, so a NullPointerException from a null operator is
			// caught and handled like a missing class.
			switch (operadoraTP) {
			case AMAFRESP:
			case BENNER:
			case TOTVS:
			case MOBILE_SAUDE:
				nextActivity = Class.forName("com.bradebex.mobile2.funcionalidadesespecificas.EmergenciaActivity");
				break;
			case CAMARJ:
				nextActivity = Class.forName("br.com.lannevio.camarj.funcionalidadesespecificas.PrestadorIndicadoActivity");
				break;
			case ALIANCA:
				nextActivity = Class.forName("com.bradebex.mobile2.matricula.ListMatriculaActivity");
				break;
			case TOTVS_COOPERATIVAS:
			case BENNER_COOPERATIVAS:
			case BENEFICIARIO_COOPERATIVA:
			case UNIMED_SUL_CAPIXABA:
				nextActivity = Class.forName("br.com.lannevio.unimedsc.funcionalidadesespecificas.token.AutenticadorActivity");
				break;
			case NOSSA_SAUDE:
				nextActivity = Class.forName("br.com.lannevio.nossasaude.funcionalidadesespecificas.EspecificaWebView1");
				break;
			case CEMIG:
				nextActivity = Class.forName("com.bradebex.mobile2.cemig.reembolso.ReembolsoCemigActivity");
				break;
			case SSI_SAUDE:
				// Two operators load the same web-view activity under the same name.
				nextActivity = Class.forName("br.com.lannevio.funcionalidadesespecificas.EspecificaWebView1");
				break;
			case AMEPLANSAUDE:
				nextActivity = Class.forName("br.com.lannevio.funcionalidadesespecificas.EspecificaWebView1");
				break;
			case ASSEFAZ:
				nextActivity = Class.forName("br.com.lannevio.assefaz.funcionalidadesespecificas.cartaovirtual.selecionarusuario.SelecionarUsuarioAssefazActivity");
				break;
			case FIOSAUDE:
				nextActivity = Class.forName("br.com.lannevio.fiosaude.funcionalidadesespecificas.EspecificaWebView1");
				break;
			default:
				nextActivity = FuncionalidadeEspecifica1Activity.class;
				break;
			}
		} catch (Exception e) {
			LogHelper.log(e);
			throw new RuntimeException("Classe não encontrada");
		}
		
		return nextActivity;
	}


}
