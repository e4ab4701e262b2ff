/*
 * Tests the matricula-recovery flow reached from the login screen. The user types a CPF and birth
 * date, the service lists the matching registrations, and choosing one returns its matricula to
 * the login screen. A malformed CPF is refused locally. A well-formed CPF with no match shows the
 * service's message. A match opens a list whose choice is delivered as the activity result. The
 * login screen is handed that result by hand and then logs in with the filled-in matricula.
 */
package br.com.lannevio.login.recuperarmatricula;

import static br.com.lannevio.LoginHelper.abre;
import static br.com.lannevio.LoginHelper.aguarda;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RecuperarMatriculaTest {

	/**
	 * Route of the recovery request, as looked up in StandIn's record.
	 */
	private static final String LEMBRAR_USUARIO = "config.service.example/login/lembrarUsuario";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void listaAsMatriculasDoServicoEAEscolhidaVaiParaOLogin() throws Exception {
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		shadowOf(dashboard).clickMenuItem(R.id.menu_login);
		Activity login = abre(shadowOf(dashboard).getNextStartedActivity());
		LoginHelper.toca(login.getWindow().getDecorView(), "Esqueci minha matrícula");
		ShadowActivity.IntentForResult pedido = shadowOf(login).getNextStartedActivityForResult();
		Activity tela = abre(pedido.intent);
		assertEquals(RecuperarMatriculaActivity.class, tela.getClass());

		preenche(tela, "39053344700");
		// This CPF is refused on the screen: a toast appears and no request is sent.
		assertEquals("CPF inválido", ShadowToast.getTextOfLatestToast());
		assertTrue(StandIn.received(LEMBRAR_USUARIO).isEmpty());

		// a valid CPF of no member: the service's critica
		preenche(tela, "12345678909");
		assertTrue(aguarda(() -> LoginHelper.alerta() != null, 30000));
		assertEquals("Não encontramos matrícula para o CPF informado.", ((TextView) LoginHelper.alerta().findViewById(android.R.id.message)).getText().toString().trim());
		LoginHelper.alerta().dismiss();

		// The third try is the second request to reach the service, since the first was refused
		// locally. That is why get(1) is read below.
		preenche(tela, "39053344705");
		assertTrue(aguarda(tela::isFinishing, 30000));
		Map<String, String> enviado = StandIn.received(LEMBRAR_USUARIO).get(1);
		// The typed date "07021985" is sent as "1985-02-07".
		assertEquals(List.of("39053344705", "1985-02-07"), List.of(enviado.get("documento"), enviado.get("beneficiario_nascimento")));
		Activity lista = abre(shadowOf(tela).getNextStartedActivity());
		List<String> textos = LoginHelper.textos(lista.getWindow().getDecorView());
		// The list shows the member's name, both numbers and the plan. The test taps one of the
		// numbers next.
		assertTrue(textos.toString(), textos.containsAll(List.of("Fernanda Costa Lima", "10020040001", "20190070015", "Mútua Odonto")));

		// the list answers the login screen, which started the recovery for a result
		LoginHelper.toca(lista.getWindow().getDecorView(), "20190070015");
		assertTrue(lista.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lista).getResultCode());
		// The login screen started the recovery for a result, so the list's code and intent are
		// handed back to it by hand.
		shadowOf(login).receiveResult(pedido.intent, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
		// Tapping the row showing "20190070015" fills the login field with "10020040001".
		assertEquals("10020040001", ((TextView) login.findViewById(R.id.edittext_matricula)).getText().toString());

		((TextView) login.findViewById(R.id.edittext_senha)).setText("fernanda2024");
		login.findViewById(R.id.button).performClick();
		// Logging in with the recovered matricula and this member's password must store her as the
		// user.
		assertTrue(aguarda(login::isFinishing, 30000));
		assertEquals("Fernanda Costa Lima", new UsuarioDAO(login).findUsuario().getNome());
	}

	/** Types the CPF and the birth date (07/02/1985) on empty fields and sends them. */
	private static void preenche(Activity tela, String cpf) {
		// Both fields are emptied first, so the masks format the new digits from an empty field
		// instead of appending to what an earlier call typed.
		for (int id : new int[] {R.id.edittext_cpf, R.id.edittext_data}) {
			((TextView) tela.findViewById(id)).setText("");
		}
		((TextView) tela.findViewById(R.id.edittext_cpf)).setText(cpf);
		((TextView) tela.findViewById(R.id.edittext_data)).setText("07021985");
		tela.findViewById(R.id.button).performClick();
	}
}
