/*
 * Exercises the settings screen reached from the dashboard menu, and what its rows and button
 * open. That covers the about screen with version and push token, the error-report email, the
 * login redirect for features a visitor cannot use, logout, and the operator's site from the about
 * logo. One test checks that logging in stores the operator's emergency data. Each test clears
 * DatabaseManager's static instance first, so the screens use this test's database.
 * configuracoes() and opcoes() are the shared path to the screen and its list of rows.
 */
package br.com.lannevio.configuracao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.lgpd.LgpdActivityTest;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.noticia.WebviewActivity;
import br.com.lannevio.persistencia.dao.OperadoraDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.util.CustomizacaoCliente;
import br.com.lannevio.persistencia.DatabaseManager;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PreferenciasActivityTest {

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// A new app process: its database is this test's own (DatabaseManager keeps the first app's helper).
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
	}

	/** The settings screen, from the dashboard's menu. */
	private static Activity configuracoes() throws Exception {
		Activity dashboard = PeloDashboard.dashboard();
		// The settings screen opens through the dashboard's options menu item.
		shadowOf(dashboard).clickMenuItem(R.id.menu_config);
		Activity configuracoes = PeloDashboard.proxima(dashboard);
		assertTrue(configuracoes instanceof PreferenciasActivity);
		return configuracoes;
	}

	private static ListView opcoes(Activity configuracoes) {
		// Preference screens place their rows in the list with id android.R.id.list.
		return configuracoes.findViewById(android.R.id.list);
	}

	@Test
	public void abreOSobreComAVersaoEOTextoDaOperadora() throws Exception {
		Activity configuracoes = configuracoes();
		// Before any login, the screen names the user as a visitor.
		assertTrue(PeloDashboard.textos(configuracoes).contains("Acessando como Visitante"));
		PeloDashboard.tocaNaLinha(opcoes(configuracoes), configuracoes.getString(R.string.sobre));
		Activity sobre = PeloDashboard.proxima(configuracoes);
		assertTrue(sobre instanceof SobreActivity);
		String texto = ((TextView) sobre.findViewById(R.id.textview_about)).getText().toString();
		assertTrue(texto, texto.startsWith("A Mútua é a caixa de assistência dos profissionais da engenharia."));
		TextView versao = sobre.findViewById(R.id.textview_version);
		// The version line combines the version name, the version code and the configuration
		// number.
		assertEquals("Versão 3.179.0 (559) - configuração 1", versao.getText().toString());

		// Five taps on the version show the device's push token.
		PreferenceManager.getDefaultSharedPreferences(sobre).edit().putString("pref_reg_id", "token-do-aparelho").commit();
		// The token is stored under pref_reg_id before tapping, so the alert on the fifth tap can
		// read it.
		for (int i = 0; i < 5; i++) {
			versao.performClick();
		}
		assertEquals("Token: token-do-aparelho", PeloDashboard.mensagemDoAlerta());
	}

	@Test
	public void relatarErroEscreveParaOSuporteDaOperadora() throws Exception {
		Activity configuracoes = configuracoes();
		PeloDashboard.tocaNaLinha(opcoes(configuracoes), configuracoes.getString(R.string.relatar_erro));
		// The report starts through a chooser, and the email intent travels as its EXTRA_INTENT.
		Intent escolha = shadowOf(configuracoes).getNextStartedActivity();
		Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertArrayEquals(new String[] {"suporte@mutua.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Versão do App: "));
	}

	@Test
	public void semEmailDeSuporteAvisa() throws Exception {
		// An empty support email makes the report show a toast instead of starting a chooser.
		LoginHelper.configura("email_suporte", "");
		Activity configuracoes = configuracoes();
		PeloDashboard.tocaNaLinha(opcoes(configuracoes), configuracoes.getString(R.string.relatar_erro));
		assertEquals(configuracoes.getString(R.string.nao_eh_possivel_mandar_email_operadora), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dadosCadastraisEBiometriaPedemOLoginAoVisitante() throws Exception {
		// Turns face biometrics on so that its row appears on the settings screen.
		LoginHelper.configura("utiliza_biometria_facial", "1");
		Activity configuracoes = configuracoes();
		String dadosCadastrais = new CustomizacaoCliente(configuracoes).getLabelDashboard(FuncionalidadeTP.COMPONENTE_CADASTRAL);
		// Each pair is a row label and the feature the login must redirect to after a visitor taps
		// that row.
		for (Object[] opcao : new Object[][] {{dadosCadastrais, FuncionalidadeTP.COMPONENTE_CADASTRAL},
				{configuracoes.getString(R.string.biometria), FuncionalidadeTP.BIOMETRIAFACIAL}}) {
			PeloDashboard.tocaNaLinha(opcoes(configuracoes), (String) opcao[0]);
			// LgpdActivityTest.iniciada is given a predicate that selects an intent aimed at
			// LoginActivity.
			Intent login = LgpdActivityTest.iniciada(intent -> intent.getComponent() != null
					&& intent.getComponent().getClassName().equals(LoginActivity.class.getName()));
			// The login intent carries the chosen feature under login.redirect.
			assertEquals(opcao[1], login.getSerializableExtra("login.redirect"));
		}
	}

	@Test
	public void oLoginGuardaOsDadosDeEmergenciaDaOperadora() throws Exception {
		// Only this operator (common.OperadoraTP.UNIMED_NERS) serves them, at its func_31_url.
		LoginHelper.configura("chave_mestre", "120", "func_31_url", "https://config.service.example/emergencia-ners");
		// Answers the configured emergency route with the four fields read back below.
		StandIn.answer("config.service.example/emergencia-ners/", "{\"funcionalidade\": \"43\", \"orientacao\": \"Em caso de emergência, ligue para a central 24 horas.\","
				+ " \"telefone\": \"08005101234\", \"atuacao\": \"Porto Alegre e região metropolitana\"}");
		// EmergenciaPrefs reads what the login stored, using the activity returned by
		// LoginHelper.entra as the context.
		EmergenciaTO emergencia = EmergenciaPrefs.getEmergenciaTO(LoginHelper.entra());
		assertEquals("43", emergencia.getFuncionalidade());
		assertEquals("Em caso de emergência, ligue para a central 24 horas.", emergencia.getOrientacao());
		assertEquals("08005101234", emergencia.getTelefone());
		assertEquals("Porto Alegre e região metropolitana", emergencia.getAtuacao());
	}

	@Test
	public void visitanteEntraPeloBotao() throws Exception {
		Activity configuracoes = configuracoes();
		TextView entrar = configuracoes.findViewById(R.id.button);
		assertEquals(configuracoes.getString(R.string.entrar_matricula), entrar.getText().toString());
		entrar.performClick();
		// For a visitor, the button starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(configuracoes).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logadoMostraONomeESairVoltaAoVisitante() throws Exception {
		Activity dashboard = LoginHelper.entra();
		// Drains every activity start queued by the login, so the next one is the settings screen.
		while (shadowOf(dashboard).getNextStartedActivity() != null) {
			continue;
		}
		shadowOf(dashboard).clickMenuItem(R.id.menu_config);
		Activity configuracoes = PeloDashboard.proxima(dashboard);
		assertTrue(PeloDashboard.textos(configuracoes).contains("Acessando como Ricardo Almeida Prado"));
		TextView sair = configuracoes.findViewById(R.id.button);
		assertEquals(configuracoes.getString(R.string.efetuar_logout), sair.getText().toString());

		sair.performClick();
		String saiu = configuracoes.getString(R.string.logoff_realizado_com_sucesso);
		// Logout completes asynchronously, and the success toast marks its end.
		assertTrue(PeloDashboard.aguarda(() -> saiu.equals(ShadowToast.getTextOfLatestToast()), 10000));
		// After logout, no user remains stored.
		assertNull(new UsuarioDAO(configuracoes).findUsuario());
		assertTrue(PeloDashboard.textos(configuracoes).contains("Acessando como Visitante"));
	}

	@Test
	public void oLogoDoSobreAbreOSiteDaOperadora() throws Exception {
		// The contacts screen fetches the operator and keeps it.
		Activity contatos = PeloDashboard.abre(FuncionalidadeTP.CONTATOS);
		// Waits until the contacts screen has stored the operator, which the about screen's logo
		// needs for its site.
		assertTrue(PeloDashboard.aguarda(() -> new OperadoraDAO(contatos).find() != null, 20000));
		Activity configuracoes = configuracoes();
		PeloDashboard.tocaNaLinha(opcoes(configuracoes), configuracoes.getString(R.string.sobre));
		Activity sobre = PeloDashboard.proxima(configuracoes);
		sobre.findViewById(R.id.logo_cliente).performClick();
		Intent site = shadowOf(sobre).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), site.getComponent().getClassName());
		// The site opens in the app's WebviewActivity, with its URL under param_url_to_open.
		assertEquals("https://www.mutua.example", site.getStringExtra("param_url_to_open"));
	}
}
