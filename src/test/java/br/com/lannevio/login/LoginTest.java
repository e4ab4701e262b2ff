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
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.contrato.selecionado.ContratoPrefs;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.persistencia.dao.ContratoDAO;
import br.com.lannevio.persistencia.dao.GrupoFamiliaDAO;
import br.com.lannevio.persistencia.dao.UsuarioDAO;
import br.com.lannevio.to.GrupoFamiliaTO;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		DashboardActivity dashboard = LoginHelper.entra();

		Map<String, String> enviado = StandIn.received(ROTA_LOGIN).get(0);
		assertEquals("1", enviado.get("LG_TYPE"));
		assertEquals(LOGIN, enviado.get("LG_USR"));
		assertEquals(SENHA, enviado.get("LG_PSW"));
		assertEquals("Ricardo Almeida Prado", new UsuarioDAO(dashboard).findUsuario().getNome());
		List<String> grupo = new ArrayList<>();
		for (GrupoFamiliaTO membro : new GrupoFamiliaDAO(dashboard).findAtivo()) {
			grupo.add(membro.getNome());
		}
		Collections.sort(grupo);
		assertEquals(List.of("Juliana Souza Prado", "Ricardo Almeida Prado"), grupo);
		assertEquals("Ricardo Almeida Prado", new GrupoFamiliaDAO(dashboard).findLogado().getNome());
		assertEquals(1, new ContratoDAO(dashboard).findAll().size());
		assertEquals("2024001", ContratoPrefs.getCdContratoSelecionado(dashboard));
		assertEquals(List.of(R.id.menu_logoff, R.id.menu_config), menu(dashboard));
	}

	@Test
	public void recusaCampoVazioEMostraACriticaDaSenhaErrada() throws Exception {
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		assertEquals(List.of(R.id.menu_login, R.id.menu_config), menu(dashboard));
		shadowOf(dashboard).clickMenuItem(R.id.menu_login);
		Activity tela = abre(shadowOf(dashboard).getNextStartedActivity());

		LoginHelper.preenche(tela, LOGIN, "");
		assertTrue(aguarda(() -> alerta() != null, 5000));
		assertEquals("Informe os campos Número do cartão e Senha.", mensagem());
		alerta().dismiss();
		assertTrue(StandIn.received(ROTA_LOGIN).isEmpty());

		LoginHelper.preenche(tela, LOGIN, "mutua2023");
		assertTrue(aguarda(() -> alerta() != null, 30000));
		assertEquals("Matrícula ou senha inválida. Confira os dados e tente novamente.", mensagem().trim());
		assertEquals("mutua2023", StandIn.received(ROTA_LOGIN).get(0).get("LG_PSW"));
		assertFalse(tela.isFinishing());
		assertNull(new UsuarioDAO(tela).findUsuario());
	}

	private static String mensagem() {
		return ((TextView) alerta().findViewById(android.R.id.message)).getText().toString();
	}

	/** The ids of the dashboard menu's "more" items, as the menu is built now. */
	static List<Integer> menu(Activity activity) {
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
