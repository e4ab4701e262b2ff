/*
 * Drives the password recovery screen from start to finish under Robolectric. Each test reaches
 * the screen from the dashboard through the login screen, fills the fields, presses the button and
 * reads the alert that follows. Meanwhile StandIn answers and records the calls made to the
 * recovery route. The assertions check both what the user sees and the parameters that reached the
 * service, including which attempts were stopped on the device before any request was sent.
 */
package br.com.lannevio.login.recuperarsenha;

import static br.com.lannevio.LoginHelper.LOGIN;
import static br.com.lannevio.LoginHelper.abre;
import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.alerta;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.dashboard.DashboardActivity;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RecuperarSenhaTest {

	/**
	 * Written the way StandIn keys its records, host and path with no scheme or query, so that
	 * received() finds the app's requests under it.
	 */
	private static final String RECUPERAR_SENHA = "config.service.example/login/recuperarSenha";

	@Before
	public void standIn() {
		// start() builds the servers only on its first call in the JVM. reset() then empties the
		// requests and answers kept from earlier tests, so each test's received() list starts at
		// index 0.
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void enviaMatriculaCPFENascimentoEMostraOEMailQueOServicoInforma() throws Exception {
		Activity tela = recuperarSenha(LOGIN);
		// The login typed into the login screen's edittext_matricula is expected to reach this
		// screen's edittext_login.
		assertEquals(LOGIN, texto(tela, R.id.edittext_login));

		((TextView) tela.findViewById(R.id.edittext_cpf)).setText("52998224700");
		((TextView) tela.findViewById(R.id.edittext_data)).setText("12041978");
		tela.findViewById(R.id.button).performClick();
		assertTrue(aguarda(() -> alerta() != null, 5000));
		assertEquals("CPF inválido", mensagem());
		alerta().dismiss();
		// The rejected CPF never reached the service, because nothing is recorded for the route
		// yet.
		assertTrue(StandIn.received(RECUPERAR_SENHA).isEmpty());

		// another member's CPF: the service's critica
		((TextView) tela.findViewById(R.id.edittext_cpf)).setText("");
		((TextView) tela.findViewById(R.id.edittext_cpf)).setText("39053344705");
		tela.findViewById(R.id.button).performClick();
		assertTrue(aguarda(() -> alerta() != null, 30000));
		// This text comes from the service's answer, so it is compared without its surrounding
		// whitespace.
		assertEquals("Não encontramos um beneficiário com a matrícula, o CPF e a data de nascimento informados.", mensagem().trim());
		alerta().dismiss();

		((TextView) tela.findViewById(R.id.edittext_cpf)).setText("");
		((TextView) tela.findViewById(R.id.edittext_cpf)).setText("52998224725");
		tela.findViewById(R.id.button).performClick();
		// Any alert is not enough here: the condition holds only once the alert's message starts
		// with "Enviamos", and mensagem() gives "" while an alert has no message view.
		assertTrue(aguarda(() -> alerta() != null && mensagem().startsWith("Enviamos"), 30000));
		assertEquals("Enviamos as instruções para o e-mail ri*****.pr***@email.example.", mensagem());
		// Index 1 is used because the first CPF was stopped on the device. The request at 0 is the
		// other member's attempt, and this one is the second to reach the service.
		Map<String, String> enviado = StandIn.received(RECUPERAR_SENHA).get(1);
		// The date typed as day, month, year (12041978) must be sent as 1978-04-12, and the CPF
		// goes under documento.
		assertEquals(List.of(LOGIN, "52998224725", "1978-04-12"), List.of(enviado.get("matricula"), enviado.get("documento"), enviado.get("nascimento")));
		((AlertDialog) alerta()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the success alert must close the recovery screen.
		assertTrue(aguarda(tela::isFinishing, 5000));
	}

	@Test
	public void oLoginDigitadoPorUltimoLiberaOBotao() throws Exception {
		// Starts with an empty login, so the button's state depends on the field typed last.
		Activity tela = recuperarSenha("");
		((TextView) tela.findViewById(R.id.edittext_cpf)).setText("52998224725");
		((TextView) tela.findViewById(R.id.edittext_data)).setText("12041978");
		// With the CPF and date filled but no login, the button stays disabled.
		assertFalse(tela.findViewById(R.id.button).isEnabled());
		((TextView) tela.findViewById(R.id.edittext_login)).setText(LOGIN);
		assertTrue(tela.findViewById(R.id.button).isEnabled());
	}

	@Test
	public void aConfiguracaoPodePedirSoCPFENascimento() throws Exception {
		LoginHelper.configura("recuperacao_senha_cpf_nascimento", "1");
		Activity tela = recuperarSenha("");
		// With this setting on, the screen has no login field at all.
		assertNull(tela.findViewById(R.id.edittext_login));

		// Pressed with every field empty, the screen answers with an alert asking for all fields
		// and sends nothing.
		tela.findViewById(R.id.button).performClick();
		assertTrue(aguarda(() -> alerta() != null, 5000));
		assertEquals("Preencha todos os campos.", mensagem());
		alerta().dismiss();

		((TextView) tela.findViewById(R.id.edittext_cpf)).setText("52998224725");
		((TextView) tela.findViewById(R.id.edittext_data)).setText("12041978");
		tela.findViewById(R.id.button).performClick();
		assertTrue(aguarda(() -> alerta() != null && mensagem().startsWith("Enviamos"), 30000));
		// Index 0 holds this request, since the empty attempt did not reach the service.
		Map<String, String> enviado = StandIn.received(RECUPERAR_SENHA).get(0);
		assertEquals(List.of("52998224725", "1978-04-12"), List.of(enviado.get("documento"), enviado.get("nascimento")));
	}

	/** The login screen opened from the dashboard's menu, the login typed, then its "Recuperar senha" link. */
	private static Activity recuperarSenha(String login) throws Exception {
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		shadowOf(dashboard).clickMenuItem(R.id.menu_login);
		Activity telaDeLogin = abre(shadowOf(dashboard).getNextStartedActivity());
		((TextView) telaDeLogin.findViewById(R.id.edittext_matricula)).setText(login);
		LoginHelper.toca(telaDeLogin.getWindow().getDecorView(), "Recuperar senha");
		Activity tela = abre(shadowOf(telaDeLogin).getNextStartedActivity());
		// Fails at once if the link opened some other screen.
		assertEquals(RecuperarSenhaActivity.class, tela.getClass());
		return tela;
	}

	/** The message of the alert on screen; "" when it shows none. */
	private static String mensagem() {
		TextView mensagem = alerta().findViewById(android.R.id.message);
		return mensagem == null ? "" : mensagem.getText().toString();
	}

	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}
}
