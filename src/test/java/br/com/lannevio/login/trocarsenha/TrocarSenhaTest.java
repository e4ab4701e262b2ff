/*
 * Tests changing the password from the settings while logged in. preenche types the current, new
 * and confirmation passwords and submits. The TROCAR_SENHA requests recorded by StandIn show which
 * tries reached the service. A mismatched confirmation is caught on screen. A wrong current
 * password gets the service's message. A correct change finishes the screen, and a later login
 * must then use the new password.
 */
package br.com.lannevio.login.trocarsenha;

import static br.com.lannevio.LoginHelper.LOGIN;
import static br.com.lannevio.LoginHelper.ROTA_LOGIN;
import static br.com.lannevio.LoginHelper.SENHA;
import static br.com.lannevio.LoginHelper.abre;
import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.alerta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TrocarSenhaTest {

	/**
	 * Route of the password-change request, as looked up in StandIn's record.
	 */
	private static final String TROCAR_SENHA = "config.service.example/login/trocarSenha";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void trocaASenhaPelasPreferenciasEOLoginSeguinteUsaANova() throws Exception {
		DashboardActivity dashboard = LoginHelper.entra();
		shadowOf(dashboard).clickMenuItem(R.id.menu_config);
		Activity preferencias = abre(shadowOf(dashboard).getNextStartedActivity());
		// The "Trocar senha" row appears in the settings only while logged in, which is why entra
		// comes first.
		LoginHelper.toca(preferencias.getWindow().getDecorView(), "Trocar senha");
		Activity tela = abre(shadowOf(preferencias).getNextStartedActivity());
		assertEquals(TrocarSenhaActivity.class, tela.getClass());

		preenche(tela, SENHA, "Nova@2025", "Nova@2026");
		// New password and confirmation differ, so the alert comes from the screen itself and
		// nothing is sent.
		assertTrue(aguarda(() -> alerta() != null, 5000));
		assertEquals("As senhas não conferem.", mensagem());
		alerta().dismiss();
		assertTrue(StandIn.received(TROCAR_SENHA).isEmpty());

		preenche(tela, "mutua2023", "Nova@2025", "Nova@2025");
		// This try reaches the service, which rejects "mutua2023" as the current password. The
		// wait only ends on an alert whose message starts with "A senha atual".
		assertTrue(aguarda(() -> alerta() != null && mensagem().startsWith("A senha atual"), 30000));
		assertFalse(tela.isFinishing());
		alerta().dismiss();

		preenche(tela, SENHA, "Nova@2025", "Nova@2025");
		assertTrue(aguarda(tela::isFinishing, 30000));
		assertEquals("Senha alterada com sucesso.", ShadowToast.getTextOfLatestToast());
		// The first attempt was never sent, so the rejected attempt is get(0) and this successful
		// one is get(1).
		Map<String, String> enviado = StandIn.received(TROCAR_SENHA).get(1);
		assertEquals(List.of(LOGIN, SENHA, "Nova@2025"), List.of(enviado.get("matricula"), enviado.get("senhaatual"), enviado.get("novasenha")));

		// the next login, in the app started again, takes the new password
		DashboardActivity outro = LoginHelper.abreDashboard().get();
		shadowOf(outro).clickMenuItem(R.id.menu_login);
		Activity login = abre(shadowOf(outro).getNextStartedActivity());
		LoginHelper.preenche(login, LOGIN, "Nova@2025");
		assertTrue(aguarda(login::isFinishing, 30000));
		assertEquals("Ricardo Almeida Prado", new UsuarioDAO(login).findUsuario().getNome());
		List<Map<String, String>> logins = StandIn.received(ROTA_LOGIN);
		// The latest login request, not the first one, must carry the new password, since entra
		// made an earlier request with SENHA.
		assertEquals("Nova@2025", logins.get(logins.size() - 1).get("LG_PSW"));
	}

	private static void preenche(Activity tela, String atual, String nova, String confirmacao) {
		((TextView) tela.findViewById(R.id.edittext_senha_atual)).setText(atual);
		((TextView) tela.findViewById(R.id.edittext_senha)).setText(nova);
		((TextView) tela.findViewById(R.id.edittext_senha_confirma)).setText(confirmacao);
		// The fields are not cleared first, so each call relies on setText replacing the previous
		// text.
		tela.findViewById(R.id.button).performClick();
	}

	/** The message of the alert on screen; "" when it shows none. */
	private static String mensagem() {
		TextView mensagem = alerta().findViewById(android.R.id.message);
		// Returns "" when the alert has no message view, so callers such as startsWith can run
		// before the alert's text is set.
		return mensagem == null ? "" : mensagem.getText().toString();
	}
}
