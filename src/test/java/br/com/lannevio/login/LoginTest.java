/*
 * End-to-end tests of login, logoff and related flows, driven through the real activities with
 * StandIn answering each route and recording the parameters sent. Tests check what each login
 * stores (user, active family group, contracts, selected contract) through the DAOs and
 * ContratoPrefs, and the dashboard's "more" menu through menu(). LoginHelper.configura turns on
 * configuration switches: mandatory login, contract selection and the registration-update message.
 * Each flag changes which screen follows the login. Background revalidation through
 * ValidaLoginService is checked before and after a stored login.
 */
package br.com.lannevio.login;

import static br.com.lannevio.LoginHelper.LOGIN;
import static br.com.lannevio.LoginHelper.ROTA_LOGIN;
import static br.com.lannevio.LoginHelper.SENHA;
import static br.com.lannevio.LoginHelper.abre;
import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.alerta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.carteirinha.CarteirinhaActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.contrato.selecionado.ListContratoActivity;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.login.login.LoginActivity;
import br.com.lannevio.login.loginobrigatorio.LoginObrigatorioActivity;
import br.com.lannevio.login.service.ValidaLoginService;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.GrupoFamiliaTO;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void entraPeloMenuEGuardaUsuarioGrupoFamiliarEContrato() throws Exception {
		// LoginHelper.entra performs the whole menu login with LOGIN and SENHA and returns the
		// dashboard afterwards.
		DashboardActivity dashboard = LoginHelper.entra();

		Map<String, String> enviado = StandIn.received(ROTA_LOGIN).get(0);
		// A login typed by the user is sent with LG_TYPE "1". The background revalidation below
		// sends "5" for the same user.
		assertEquals("1", enviado.get("LG_TYPE"));
		assertEquals(LOGIN, enviado.get("LG_USR"));
		assertEquals(SENHA, enviado.get("LG_PSW"));
		assertEquals("Ricardo Almeida Prado", new UsuarioDAO(dashboard).findUsuario().getNome());
		List<String> grupo = new ArrayList<>();
		for (GrupoFamiliaTO membro : new GrupoFamiliaDAO(dashboard).findAtivo()) {
			grupo.add(membro.getNome());
		}
		// Sorted before comparing, so the order in which findAtivo returns the members does not
		// matter.
		Collections.sort(grupo);
		assertEquals(List.of("Juliana Souza Prado", "Ricardo Almeida Prado"), grupo);
		assertEquals("Ricardo Almeida Prado", new GrupoFamiliaDAO(dashboard).findLogado().getNome());
		assertEquals(1, new ContratoDAO(dashboard).findAll().size());
		// With a single contract, the login selects it without asking.
		assertEquals("2024001", ContratoPrefs.getCdContratoSelecionado(dashboard));
		// When logged in, the "more" submenu offers logoff in place of login.
		assertEquals(List.of(R.id.menu_logoff, R.id.menu_config), menu(dashboard));
	}

	@Test
	public void recusaCampoVazioEMostraACriticaDaSenhaErrada() throws Exception {
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		assertEquals(List.of(R.id.menu_login, R.id.menu_config), menu(dashboard));
		shadowOf(dashboard).clickMenuItem(R.id.menu_login);
		Activity tela = abre(shadowOf(dashboard).getNextStartedActivity());

		LoginHelper.preenche(tela, LOGIN, "");
		// The empty password is caught on the screen itself. The alert appears and, as checked
		// next, no request reaches ROTA_LOGIN.
		assertTrue(aguarda(() -> alerta() != null, 5000));
		assertEquals("Informe os campos Número do cartão e Senha.", mensagem());
		alerta().dismiss();
		assertTrue(StandIn.received(ROTA_LOGIN).isEmpty());

		LoginHelper.preenche(tela, LOGIN, "mutua2023");
		// The wrong password does go to the service, hence the longer 30 s wait. The alert shows
		// the service's message.
		assertTrue(aguarda(() -> alerta() != null, 30000));
		assertEquals("Matrícula ou senha inválida. Confira os dados e tente novamente.", mensagem().trim());
		assertEquals("mutua2023", StandIn.received(ROTA_LOGIN).get(0).get("LG_PSW"));
		assertFalse(tela.isFinishing());
		// A rejected login keeps the screen open and stores no user.
		assertNull(new UsuarioDAO(tela).findUsuario());
	}

	@Test
	public void funcionalidadeQuePedeLoginAbreDepoisDoLogin() throws Exception {
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		// Tapping the card feature while logged out must lead to LoginActivity first.
		LoginHelper.toca(dashboard.getWindow().getDecorView(), new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.CARTERINHA));
		Activity tela = abre(shadowOf(dashboard).getNextStartedActivity());
		assertEquals(LoginActivity.class, tela.getClass());

		LoginHelper.preenche(tela, LOGIN, SENHA);
		assertTrue(aguarda(tela::isFinishing, 30000));
		// After a successful login, the login screen finishes and starts the feature that asked
		// for it.
		assertEquals(CarteirinhaActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sairApagaOUsuarioEVoltaAoVisitante() throws Exception {
		DashboardActivity dashboard = LoginHelper.entra();
		shadowOf(dashboard).clickMenuItem(R.id.menu_logoff);
		// The toast marks the end of the logoff. The checks below rely on the local data having
		// been wiped by then.
		assertTrue(aguarda(() -> "Logoff realizado com sucesso.".equals(ShadowToast.getTextOfLatestToast()), 30000));

		assertNull(new UsuarioDAO(dashboard).findUsuario());
		assertTrue(new GrupoFamiliaDAO(dashboard).findAll().isEmpty());
		assertTrue(new ContratoDAO(dashboard).findAll().isEmpty());
		// Logoff also clears the contract chosen in ContratoPrefs, not only the database tables.
		assertNull(ContratoPrefs.getCdContratoSelecionado(dashboard));
		assertEquals(List.of(R.id.menu_login, R.id.menu_config), menu(dashboard));
	}

	@Test
	public void comLoginObrigatorioAPartidaESairLevamAoLoginObrigatorioQueVoltaAoDashboard() throws Exception {
		LoginHelper.configura("login_obrigatorio", "1");
		// With login_obrigatorio set to "1", the app's start intent leads to
		// LoginObrigatorioActivity instead of the dashboard.
		Activity tela = abre(LoginHelper.inicia());
		assertEquals(LoginObrigatorioActivity.class, tela.getClass());

		LoginHelper.preenche(tela, LOGIN, SENHA);
		assertTrue(aguarda(tela::isFinishing, 30000));
		Intent intent = shadowOf(tela).getNextStartedActivity();
		assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Ricardo Almeida Prado", new UsuarioDAO(tela).findUsuario().getNome());

		// Builds the dashboard from the exact intent the login screen started, so any extras it
		// carries reach the dashboard.
		DashboardActivity dashboard = LoginHelper.retoma(Robolectric.buildActivity(DashboardActivity.class, intent).create().start());
		shadowOf(dashboard).clickMenuItem(R.id.menu_logoff);
		// Under mandatory login, logoff finishes the dashboard and returns to
		// LoginObrigatorioActivity instead of staying in visitor mode.
		assertTrue(aguarda(dashboard::isFinishing, 30000));
		assertEquals(LoginObrigatorioActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void comVariosContratosEscolheOContratoQueODashboardMostra() throws Exception {
		LoginHelper.configura("utiliza_selecao_contratos", "1");
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		shadowOf(dashboard).clickMenuItem(R.id.menu_login);
		Activity tela = abre(shadowOf(dashboard).getNextStartedActivity());
		// This member's answer holds more than one contract, which, with utiliza_selecao_contratos
		// on, makes the login open ListContratoActivity.
		LoginHelper.preenche(tela, "10020040001", "fernanda2024");
		assertTrue(aguarda(tela::isFinishing, 30000));
		Activity contratos = abre(shadowOf(tela).getNextStartedActivity());
		assertEquals(ListContratoActivity.class, contratos.getClass());
		List<String> textos = LoginHelper.textos(contratos.getWindow().getDecorView());
		assertTrue(textos.toString(), textos.contains("Mútua Saúde Nacional - coletivo por adesão"));

		LoginHelper.toca(contratos.getWindow().getDecorView(), "Mútua Odonto - coletivo empresarial");
		assertTrue(contratos.isFinishing());
		// Tapping the row stores its contract code, here "2019007" for the dental plan, and
		// finishes the list.
		assertEquals("2019007", ContratoPrefs.getCdContratoSelecionado(dashboard));
		// A fixed 300 ms pause so the dashboard can refresh the header fields read next.
		aguarda(() -> false, 300);
		assertEquals("Fernanda Costa Lima", texto(dashboard, R.id.textview_nome_contrato_selecionado));
		assertEquals("Mútua Odonto - coletivo empresarial", texto(dashboard, R.id.textview_descricao_contrato_selecionado));

		// the chosen contract's access rights apply: this one has no appointments
		LoginHelper.toca(dashboard.getWindow().getDecorView(), new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.AGENDAMENTO));
		assertTrue(aguarda(() -> alerta() != null, 5000));
		assertEquals(dashboard.getString(R.string.acesso_negado), mensagem().trim());
	}

	@Test
	public void aposOLoginPedeAAtualizacaoCadastralPendente() throws Exception {
		String mensagem = "Seus dados de contato estão desatualizados. Atualize-os para continuar recebendo nossos avisos.";
		LoginHelper.configura("mensagem_forcar_atualizacao_cadastral", mensagem);
		StandIn.answer(ROTA_LOGIN, StandIn.data(ROTA_LOGIN + "/" + LOGIN)
				.replace("\"ATUALIZACAO_CADASTRAL_PENDENTE\": \"false\"", "\"ATUALIZACAO_CADASTRAL_PENDENTE\": \"true\""));
		DashboardActivity dashboard = LoginHelper.entra();

		assertTrue(aguarda(() -> alerta() != null, 5000));
		List<String> textos = LoginHelper.textos(alerta().getWindow().getDecorView());
		assertTrue(textos.toString(), textos.containsAll(List.of("Atualize seu cadastro", mensagem)));
		((AlertDialog) alerta()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Declining stores "false" in the default preferences, under a key equal to the document
		// value this user sends as paramDoc.
		assertTrue(aguarda(() -> "false".equals(PreferenceManager.getDefaultSharedPreferences(dashboard).getString("52998224725", null)), 5000));
	}

	@Test
	public void revalidacaoEmSegundoPlanoReenviaOLoginGuardado() throws Exception {
		LoginHelper.abreDashboard();
		Robolectric.buildIntentService(ValidaLoginService.class, new Intent()).create().startCommand(0, 1);
		aguarda(() -> false, 2000);
		// With no stored login, the service sends nothing. The 2 s pause gives it time to fail
		// this check if it did.
		assertTrue(StandIn.received(ROTA_LOGIN).isEmpty());

		LoginHelper.entra();
		// Clears the login made by entra, so get(0) below is the service's own request.
		StandIn.reset();
		Robolectric.buildIntentService(ValidaLoginService.class, new Intent()).create().startCommand(0, 2);
		assertTrue(aguarda(() -> !StandIn.received(ROTA_LOGIN).isEmpty(), 30000));
		Map<String, String> enviado = StandIn.received(ROTA_LOGIN).get(0);
		// A revalidation is sent with LG_TYPE "5" and the stored credentials, compared with "1"
		// for a typed login.
		assertEquals("5", enviado.get("LG_TYPE"));
		assertEquals(LOGIN, enviado.get("LG_USR"));
		assertEquals(SENHA, enviado.get("LG_PSW"));
	}

	private static String texto(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String mensagem() {
		// Only valid while an alert is on screen, because alerta() is dereferenced directly.
		return ((TextView) alerta().findViewById(android.R.id.message)).getText().toString();
	}

	/** The ids of the dashboard menu's "more" items, as the menu is built now. */
	static List<Integer> menu(Activity activity) {
		// onCreatePanelMenu fills this new menu the way the activity fills its options panel.
		// menu_more must carry a submenu, or getSubMenu() returns null and size() throws.
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		Menu mais = menu.findItem(R.id.menu_more).getSubMenu();
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < mais.size(); i++) {
			ids.add(mais.getItem(i).getItemId());
		}
		return ids;
	}
}
