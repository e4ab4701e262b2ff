/*
 * Runs the face biometrics flow of the class comment through helpers chained in order: intro logs
 * in and opens the intro, camera pages through it and grants the camera, and fotografa waits for
 * the shutter, taps it, and waits for the next step's texts. The anda helper drives the main
 * looper's clock in 100 ms steps, so animations and delayed posts advance while background threads
 * get real time. @Before resets StandIn and the process, sets up Anexo's object store, and sets
 * utiliza_biometria_facial before any login. The assertions read StandIn's recorded requests,
 * keyed by ENVIO and by BUCKET plus each photo's name.
 */
package br.com.lannevio.biometriafacial;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.lannevio.Anexo;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.Permissao;
import br.com.lannevio.biometriafacial.intro.IntroCadastroBiometricoActivity;
import br.com.lannevio.biometriafacial.tirarfotos.CameraViewActivity;
import br.com.lannevio.dashboard.DashboardActivity;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import webservices.StandIn;

/**
 * The face biometrics enrolment [998], from the settings' "Biometria facial": the intro pages, the
 * three photos through the camera stand-in, each uploaded to the object store, then sent to the service.
 */
@RunWith(RobolectricTestRunner.class)
public class CadastroBiometricoTest {

	private static final String ENVIO = "config.service.example/biometria/enfileirarEnvioFotos";
	/**
	 * Requests are looked up by this prefix followed by the stored photo name captured from the
	 * send body.
	 */
	private static final String BUCKET = "127.0.0.1/ms-temporario/";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
		Anexo.configuraAws();
		LoginHelper.configura("utiliza_biometria_facial", "1");
	}

	/** Runs the app's clock (its animations) until the condition holds or the time (ms) is up. */
	private static boolean anda(BooleanSupplier condicao, long tempo) throws InterruptedException {
		long fim = System.currentTimeMillis() + tempo;
		// The condition is checked before the first step, so anda returns at once if it already
		// holds. Each step advances looper time by 100 ms and sleeps 20 ms of real time, with the
		// real clock bounding the loop.
		while (!condicao.getAsBoolean() && System.currentTimeMillis() < fim) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		return condicao.getAsBoolean();
	}

	/** Logs in, opens the settings from the dashboard's menu and taps "Biometria facial": the intro. */
	private static Activity intro() throws Exception {
		DashboardActivity dashboard = LoginHelper.entra();
		shadowOf(dashboard).clickMenuItem(R.id.menu_config);
		Activity configuracoes = PeloDashboard.proxima(dashboard);
		PeloDashboard.tocaNaLinha(configuracoes.findViewById(android.R.id.list), "Biometria facial");
		// After the login's re-validation; intents with no target (an operator-specific screen) go nowhere.
		Intent[] aberta = {null};
		// Each call pops the next started intent. Those with no component are dropped, and the
		// wait continues until one names an activity or 30000 ms pass.
		assertTrue(LoginHelper.aguarda(() -> (aberta[0] = shadowOf(configuracoes).getNextStartedActivity()) != null && aberta[0].getComponent() != null, 30000));
		Activity intro = PeloDashboard.abre(aberta[0]);
		assertTrue(intro instanceof IntroCadastroBiometricoActivity);
		return intro;
	}

	/** From the intro's last page, the camera screen with the camera allowed. */
	private static Activity camera(Activity intro) throws Exception {
		for (String pagina : List.of("Prepare-se", "Tire as fotos")) {
			intro.findViewById(R.id.btnIntroBiometricoProximo).performClick();
			// Each tap on the next button must show the following page's title before the loop
			// goes on.
			assertTrue(anda(() -> PeloDashboard.textos(intro).contains(pagina), 5000));
		}
		PeloDashboard.toca(intro, "Iniciar");
		Activity camera = PeloDashboard.proxima(intro);
		assertTrue(camera instanceof CameraViewActivity);
		// Granting the camera here means every caller of camera starts with the permission already
		// given.
		Permissao.responde(camera, Manifest.permission.CAMERA, true);
		return camera;
	}

	/** Taps the shutter for the next photo; the app uploads it and shows what comes next. */
	private static void fotografa(Activity camera, List<String> depois) throws InterruptedException {
		View botao = camera.findViewById(R.id.btnTakePicture);
		assertTrue(anda(botao::isEnabled, 5000));
		botao.performClick();
		// On failure, the message shows the texts the camera screen had.
		assertTrue(PeloDashboard.textos(camera).toString(), anda(() -> PeloDashboard.textos(camera).containsAll(depois), 30000));
	}

	@Test
	public void tiraAsTresFotosEnviaEConclui() throws Exception {
		Activity intro = intro();
		assertTrue(PeloDashboard.textos(intro).contains("Cadastre sua biometria facial para confirmar sua identidade com mais segurança."));
		Activity camera = camera(intro);
		assertTrue(PeloDashboard.textos(camera).contains(camera.getString(R.string.biometria_siga_instrucoes)));

		// This first tap leaves the instructions and shows Passo 1 without taking a photo; the
		// three fotografa calls that follow take the three photos.
		camera.findViewById(R.id.btnTakePicture).performClick();
		assertTrue(anda(() -> PeloDashboard.textos(camera).containsAll(List.of("Passo 1", "Olhe para a frente, com o rosto no centro da moldura.")), 5000));
		fotografa(camera, List.of("Passo 2", "Vire o rosto levemente para a direita."));
		fotografa(camera, List.of("Passo 3", "Vire o rosto levemente para a esquerda."));
		fotografa(camera, List.of("Concluir"));

		// The three photos, stored in the object store, go to the service by the names they were stored under.
		String enviado = StandIn.received(ENVIO).get(0).get(StandIn.BODY);
		assertTrue(enviado, enviado.contains("name=\"matricula\"") && enviado.contains("10020030001"));
		// The pattern captures the quoted .jpeg value that follows each url_fotos[] field name in
		// the multipart body.
		Matcher fotos = Pattern.compile("name=\"url_fotos\\[]\"[^\"]*?\"([^\"]+\\.jpeg)\"").matcher(enviado);
		int quantas = 0;
		for (; fotos.find(); quantas++) {
			// Each photo named in the send must have been uploaded exactly once under that name.
			assertEquals(1, StandIn.received(BUCKET + fotos.group(1)).size());
		}
		assertEquals(3, quantas);
		assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) camera.findViewById(R.id.rcvPictures)).getAdapter().getItemCount());

		camera.findViewById(R.id.btnConcluir).performClick();
		assertEquals(DashboardActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		assertTrue(camera.isFinishing());
	}

	@Test
	public void semPermissaoDaCameraMostraOAcessoNegado() throws Exception {
		Activity intro = intro();
		for (int i = 0; i < 2; i++) {
			intro.findViewById(R.id.btnIntroBiometricoProximo).performClick();
			// Each tap gets 300 ms of looper time so the page change can finish before the next
			// tap.
			anda(() -> false, 300);
		}
		// On the last page the same button opens the camera screen, as the activity that follows
		// this third tap shows.
		intro.findViewById(R.id.btnIntroBiometricoProximo).performClick();
		Activity camera = PeloDashboard.proxima(intro);
		Permissao.responde(camera, Manifest.permission.CAMERA, false);
		assertTrue(PeloDashboard.textos(camera).contains(camera.getString(R.string.biometria_title_acesso_negado)));
		assertEquals(View.VISIBLE, camera.findViewById(R.id.llAcessoNegado).getVisibility());
	}

	@Test
	public void fotoQueNaoSobeOfereceReenviarOuTirarOutra() throws Exception {
		// The answer for POST requests under the upload prefix is changed, so the photo upload
		// fails and the error alert asserted below appears.
		StandIn.answer("POST 127.0.0.1/", null);
		Activity camera = camera(intro());
		// As in the first test, this tap only leaves the instructions; the second tap takes the
		// photo whose upload fails.
		camera.findViewById(R.id.btnTakePicture).performClick();
		anda(() -> false, 1000);
		camera.findViewById(R.id.btnTakePicture).performClick();
		assertTrue(anda(() -> LoginHelper.alerta() != null, 30000));
		assertEquals(camera.getString(R.string.error_sending_message), PeloDashboard.mensagemDoAlerta());
		// Since the upload failed, nothing was sent to the enrolment service.
		assertTrue(StandIn.received(ENVIO).isEmpty());
	}
}
