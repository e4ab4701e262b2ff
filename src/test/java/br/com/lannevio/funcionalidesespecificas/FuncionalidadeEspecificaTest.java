/*
 * Robolectric tests of the client-specific features. The configuration StandIn serves is edited in
 * setUp to switch on features 34 and 61 with labels, and to mark 34 as usable without login. A
 * visitor opening FUNCIONALIDADE_ESPECIFICA_5 gets its activity, with the label and the
 * service-unavailable texts. A visitor tapping FUNCIONALIDADE_ESPECIFICA_11 gets LoginActivity,
 * and once logged in that feature's activity is unavailable too.
 */
package br.com.lannevio.funcionalidesespecificas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.com.lannevio.Logado;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import webservices.StandIn;

/**
 * The client-specific features: the operator of the served configuration has none of its own, so
 * each Starter picks the generic activity, which shows ServicoIndisponivelFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class FuncionalidadeEspecificaTest {

	/**
	 * Route of the served configuration, read to get its stored answer and then overridden with
	 * the edited copy.
	 */
	private static final String CONFIGURACAO = "config.service.example/plataforma_beneficiario/rede_credenciada/servicos/versao4/guia-config.php";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
		// The operator turns on features 34 (open without login) and 61, each under its own label.
		StandIn.answer(CONFIGURACAO, StandIn.data(CONFIGURACAO).replace("\"funcionalidade\": [",
				"\"func_34_semlogin\": \"1\", \"labelfunc_34\": \"Orientação médica\", \"labelfunc_61\": \"Vantagens\", \"funcionalidade\": [34, 61, "));
	}

	@Test
	public void aFuncionalidadeSemLoginAbreATelaDeServicoIndisponivel() throws Exception {
		// Opened without logging in, which works only because the configuration marks it semlogin.
		Activity tela = PeloDashboard.abre(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_5);
		assertEquals(FuncionalidadeEspecifica5Activity.class, tela.getClass());
		List<String> textos = PeloDashboard.textos(tela);
		assertTrue(textos.toString(), textos.contains("Orientação médica"));
		assertTrue(textos.contains(tela.getString(R.string.servico_indisponivel)));
		assertTrue(textos.contains(tela.getString(R.string.servico_indisponivel_texto)));
	}

	@Test
	public void semOSemLoginDoOperadorPedeLoginAntes() throws Exception {
		DashboardActivity dashboard = PeloDashboard.dashboard();
		// No semlogin flag for this feature, so a visitor's tap must start LoginActivity carrying
		// the feature under "login.redirect".
		PeloDashboard.toca(dashboard, new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_11));
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_11, intent.getSerializableExtra("login.redirect"));
	}

	@Test
	public void logadoAFuncionalidadeComLoginTambemEstaIndisponivel() throws Exception {
		// Logged in, the same feature opens its own activity, showing its configured label and the
		// unavailable text.
		Activity tela = Logado.abre(FuncionalidadeTP.FUNCIONALIDADE_ESPECIFICA_11);
		assertEquals(FuncionalidadeEspecifica11Activity.class, tela.getClass());
		List<String> textos = PeloDashboard.textos(tela);
		assertTrue(textos.toString(), textos.contains("Vantagens"));
		assertTrue(textos.contains(tela.getString(R.string.servico_indisponivel)));
	}
}
