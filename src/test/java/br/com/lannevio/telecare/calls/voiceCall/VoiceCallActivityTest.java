/*
 * Tests the voice call screen that a telecare push opens. The @Before method first runs the
 * dashboard so the configuration is loaded, grants RECORD_AUDIO, locks the keyguard and sets a
 * ringtone. It then hands PushListenerService a RemoteMessage carrying CHAMADA and keeps the
 * foreground notification the service posts. Each test opens VoiceCallActivity from the saved
 * intent of one of that notification's actions. It then checks the screen text, the requests sent
 * to STATUS, and when the activity finishes. The order matters: the notification exists only after
 * onMessageReceived, and abre() reads its action intents.
 */
package br.com.lannevio.telecare.calls.voiceCall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.VoIPActionsReceiver;
import br.com.lannevio.gcm.PushListenerService;
import br.com.lannevio.telecare.calls.base.status.CallStatus;

import com.bradebex.mobile.R;
import com.google.firebase.messaging.RemoteMessage;
import com.opentok.android.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

/** A voice call from the telecare push: the notification, answering or declining it, the call and its status. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallActivityTest {

	static final String STATUS = "config.service.example/mosia/voicecall/status";
	/**
	 * The push payload the service receives under PARAM_DATA. Status requests must carry its
	 * schedule_id 58213, and the screen must show its doctor name.
	 */
	private static final String CHAMADA = "{\"id\":\"-1\",\"call\":{\"callUUID\":\"c-58213\",\"tokenMosia\":\"tk-voip-77\","
			+ "\"schedule\":{\"schedule_id\":\"58213\",\"type\":\"VIDEO\"},"
			+ "\"meeting\":{\"api_key\":\"47123456\",\"sessionId\":\"1_MX40NzEyMzQ1Nn5-c2FsYS01ODIxMw\",\"token\":\"T1==cGFydG5lcl9pZD00NzEyMzQ1Ng\"},"
			+ "\"doctor\":{\"name\":\"Dr. Marcelo Tavares\",\"specialty\":\"Clínica Médica\"}}}";

	private Notification notificacao;
	private ActivityController<VoiceCallActivity> controle;

	/** The app has run (its configuration is loaded), then the push of a call arrives. */
	@Before
	public void recebeAChamada() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.dashboard();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// The call rings on a locked phone (Robolectric's requestDismissKeyguard needs a callback when it isn't).
		shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
		// The phone's ringtone, which the call screen loads.
		Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, "content://media/internal/audio/media/7");
		// Robolectric's media player needs media info for each data source it gets. This provider
		// returns an empty MediaInfo for any source, so loading the ringtone set above does not
		// fail.
		ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo());
		ServiceController<PushListenerService> servico = Robolectric.buildService(PushListenerService.class).create();
		servico.get().onMessageReceived(new RemoteMessage.Builder("app").addData(PushListenerService.PARAM_DATA, CHAMADA).build());
		// The call is posted as the service's foreground notification. Its actions are read by
		// index: 0 is "Rejeitar" and 1 is "Atender", as the tests assert.
		notificacao = shadowOf(servico.get()).getLastForegroundNotification();
	}

	private VoiceCallActivity abre(Notification.Action acao) {
		// actionIntent is a PendingIntent. Its saved intent is what it would launch, so the
		// activity is built straight from that intent.
		Intent intent = shadowOf(acao.actionIntent).getSavedIntent();
		controle = Robolectric.buildActivity(VoiceCallActivity.class, intent).setup();
		return controle.get();
	}

	@After
	public void fecha() {
		// Every test calls abre first, so controle is set by the time this runs.
		controle.destroy();
	}

	@Test
	public void atendeConversaEEncerra() throws Exception {
		assertEquals("Atender", notificacao.actions[1].title.toString());
		VoiceCallActivity tela = abre(notificacao.actions[1]);
		// Idling the looper runs the pending UI work, so the doctor's name and the connecting text
		// are on screen before they are read.
		shadowOf(getMainLooper()).idle();
		assertTrue(PeloDashboard.textos(tela).contains("Dr. Marcelo Tavares"));
		assertEquals(tela.getString(R.string.connecting), ((TextView) tela.findViewById(R.id.txtStatus)).getText().toString());

		Session.remoteSignal("doctorConnected", "");
		// doctorConnected must lead to exactly one STATUS request, marked ATENDIDA for schedule
		// 58213. The status text then turns into a timer; the pattern 00:0\d accepts only its
		// first ten seconds.
		assertTrue(PeloDashboard.aguarda(() -> StandIn.received(STATUS).size() == 1, 10000));
		String enviado = StandIn.received(STATUS).get(0).get(StandIn.BODY);
		assertTrue(enviado, enviado.contains("\"schedule_id\":\"58213\"") && enviado.contains("\"voice_call_status\":\"ATENDIDA\""));
		assertTrue(PeloDashboard.aguarda(() -> ((TextView) tela.findViewById(R.id.txtStatus)).getText().toString().matches("00:0\\d"), 5000));

		// Ending the call finishes the activity after a delay, covered by 2 s of looper time.
		tela.findViewById(R.id.btEnd).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(tela.isFinishing());
	}

	@Test
	public void semOMedicoEm20SegundosAChamadaTermina() {
		VoiceCallActivity tela = abre(notificacao.actions[1]);
		// Unanswered by the doctor, the call stays open at 19 s of looper time and is finishing by
		// 21 s. No status request is sent in that case.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertFalse(tela.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(tela.isFinishing());
		assertTrue(StandIn.received(STATUS).isEmpty());
	}

	@Test
	public void recusarNaNotificacaoAvisaOServico() throws Exception {
		VoiceCallActivity tela = abre(notificacao.actions[1]);
		assertEquals("Rejeitar", notificacao.actions[0].title.toString());
		// The reject action's intent is delivered straight to VoIPActionsReceiver. The test
		// expects two STATUS requests, both RECUSADA, then FINISHED, and finishing after 2 more
		// seconds.
		Intent recusa = shadowOf(notificacao.actions[0].actionIntent).getSavedIntent();
		new VoIPActionsReceiver().onReceive(RuntimeEnvironment.getApplication(), recusa);
		assertTrue(PeloDashboard.aguarda(() -> StandIn.received(STATUS).size() == 2, 10000));
		for (Map<String, String> enviado : StandIn.received(STATUS)) {
			assertTrue(enviado.get(StandIn.BODY).contains("\"voice_call_status\":\"RECUSADA\""));
		}
		assertTrue(PeloDashboard.aguarda(() -> tela.getViewModel().getCallStatus().getValue() == CallStatus.FINISHED, 5000));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(tela.isFinishing());
	}
}
