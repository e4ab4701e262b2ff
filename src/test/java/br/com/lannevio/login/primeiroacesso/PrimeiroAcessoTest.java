/*
 * Tests the first-access flow started from the login screen's "Meu primeiro acesso" link. preenche
 * types every field of the form after clearing it, so the input masks format the typed digits.
 * That is why the parameters sent to CRIAR_ACESSO differ from the text typed. A successful
 * creation stores the user, finishes the screen, and lets a later login use the new password.
 * Mismatched e-mails are refused on the screen itself. A rejection by the service keeps the form
 * open with the service's message.
 */
package br.com.lannevio.login.primeiroacesso;

import static br.com.lannevio.LoginHelper.abre;
import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.alerta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.persistencia.dao.UsuarioDAO;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PrimeiroAcessoTest {

	/**
	 * Route of the access-creation request, as looked up in StandIn's record.
	 */
	private static final String CRIAR_ACESSO = "config.service.example/login/criarAcesso";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void criaOAcessoEntraEDepoisEntraComASenhaCriada() throws Exception {
		Activity login = telaDeLogin();
		LoginHelper.toca(login.getWindow().getDecorView(), "Meu primeiro acesso");
		// The link starts the first-access screen for a result. Keeping the request lets the test
		// hand the result back to the login screen.
		ShadowActivity.IntentForResult pedido = shadowOf(login).getNextStartedActivityForResult();
		Activity tela = abre(pedido.intent);
		assertEquals(PrimeiroAcessoActivity.class, tela.getClass());

		// The masks change what is sent. For example, birth date "03111992" goes out as
		// "03/11/1992" and CPF "71428793860" as "714.287.938-60".
		preenche(tela, "beatriz.santos@email.example", "03111992");
		assertTrue(aguarda(tela::isFinishing, 30000));
		Map<String, String> enviado = StandIn.received(CRIAR_ACESSO).get(0);
		assertEquals("10020060001", enviado.get("matricula"));
		assertEquals("714.287.938-60", enviado.get("documento"));
		assertEquals("03/11/1992", enviado.get("nascimento"));
		assertEquals("Bia@2024x", enviado.get("senha"));
		assertEquals("Beatriz Nogueira Santos", new UsuarioDAO(tela).findUsuario().getNome());
		// Robolectric delivers no result by itself. Passing RESULT_OK back makes the login screen
		// finish, since the first access has already logged the user in.
		shadowOf(login).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent());
		assertTrue(login.isFinishing());

		// the app started again: the login takes the password just created
		Activity novoLogin = telaDeLogin();
		// A new dashboard and login screen. The password chosen at first access must now be
		// accepted by ROTA_LOGIN.
		LoginHelper.preenche(novoLogin, "10020060001", "Bia@2024x");
		assertTrue(aguarda(novoLogin::isFinishing, 30000));
		assertEquals("Beatriz Nogueira Santos", new UsuarioDAO(novoLogin).findUsuario().getNome());
	}

	@Test
	public void recusaEMailsDiferentesEMostraACriticaDoServico() throws Exception {
		Activity login = telaDeLogin();
		LoginHelper.toca(login.getWindow().getDecorView(), "Meu primeiro acesso");
		Activity tela = abre(shadowOf(login).getNextStartedActivity());

		preenche(tela, "beatriz.santos@email.example.com", "03111992");
		// The e-mail mismatch is caught before sending: only a toast appears and CRIAR_ACESSO
		// receives nothing.
		assertEquals("Os e-mails não conferem.", ShadowToast.getTextOfLatestToast());
		assertTrue(StandIn.received(CRIAR_ACESSO).isEmpty());

		preenche(tela, "beatriz.santos@email.example", "30111992");
		// With a different birth date, the request is sent, and the StandIn answer is an error
		// that the screen shows in an alert.
		assertTrue(aguarda(() -> alerta() != null, 30000));
		assertTrue(((TextView) alerta().findViewById(android.R.id.message)).getText().toString().startsWith("Não foi possível criar o acesso."));
		assertFalse(tela.isFinishing());
	}

	/** The login screen, opened from the dashboard's menu. */
	private static Activity telaDeLogin() throws Exception {
		// Each call opens a new dashboard and follows its login menu item, so the test can stand
		// for an app that was started again.
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		shadowOf(dashboard).clickMenuItem(R.id.menu_login);
		return abre(shadowOf(dashboard).getNextStartedActivity());
	}

	/** Fills the first-access form as the user types it, the e-mail confirmed as given, and sends it. */
	private static void preenche(Activity tela, String confirmacaoEmail, String nascimento) {
		// The matricula and CPF are fixed for the one member these tests create. Only the e-mail
		// confirmation and the birth date vary.
		texto(tela, R.id.edittext_matricula, "10020060001");
		texto(tela, R.id.edittext_cpf, "71428793860");
		texto(tela, R.id.edittext_data, nascimento);
		texto(tela, R.id.edittext_email, "beatriz.santos@email.example");
		texto(tela, R.id.edittext_email_confirma, confirmacaoEmail);
		texto(tela, R.id.edittext_senha, "Bia@2024x");
		texto(tela, R.id.edittext_senha_confirma, "Bia@2024x");
		// Submitting runs the screen's checks and, if they pass, sends the request.
		tela.findViewById(R.id.button).performClick();
	}

	/** Clears the field and types the text (the masks format what is typed on an empty field). */
	private static void texto(Activity tela, int id, String texto) {
		((TextView) tela.findViewById(id)).setText("");
		((TextView) tela.findViewById(id)).setText(texto);
	}
}
