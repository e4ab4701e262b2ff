/*
 * Drives the telecare waiting room end to end under Robolectric. Each test opens the room from the
 * schedules screen through sala() and grants the camera and microphone through permite(). It then
 * watches the view model's call status and the requests that StandIn records for the room-status,
 * permission and rating paths. The first test runs from NEEDS_PERMISSION through CONNECTING and
 * CONNECTED to the review screen, driving the doctor's side with Session.remoteSignal. The second
 * makes the room-status path answer that the doctor's room is closed, and checks that the patient
 * stays READY. The controller is kept in a field so fecha() can tear the activity down after each
 * test.
 */
package br.com.lannevio.telecare.calls.videoCallRoom;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.RatingBar;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.telecare.calls.base.status.CallStatus;
import br.com.lannevio.telecare.calls.review.CallReviewActivity;
import br.com.lannevio.telecare.schedule.TelecareSchedulesActivityTest;

import com.bradebex.mobile.R;
import com.opentok.android.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import webservices.StandIn;

/** The waiting room and the video call [60], from the appointment's button, with the OpenTok stand-in playing the doctor. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallRoomActivityTest {

	/**
	 * The three service paths whose recorded requests the tests read through StandIn.received.
	 * SALA is also the path whose reply the second test reprograms with StandIn.answer.
	 */
	private static final String SALA = "config.service.example/mosia/schedule/waiting/room/status";
	private static final String PERMISSOES = "config.service.example/mosia/videocall/permission";
	private static final String AVALIACAO = "config.service.example/mosia/videocall/rating";

	/**
	 * Set by sala(). It stays null when a test fails before the room is built, which is why
	 * fecha() checks for null.
	 */
	private ActivityController<VideoCallRoomActivity> controle;

	@Before
	public void standIn() {
		// The reset empties the requests recorded by earlier tests, so received(SALA).get(0) below
		// is this test's first heartbeat.
		StandIn.start();
		StandIn.reset();
		// Robolectric's requestDismissKeyguard, which the room calls, needs a callback unless the keyguard is up.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
	}

	/** Closes the room, which stops its heartbeat. */
	@After
	public void fecha() {
		// The activity was brought to resumed by setup(). It is taken back down in lifecycle
		// order: pause, then stop, then destroy.
		if (controle != null) {
			controle.pause().stop().destroy();
		}
	}

	/** From the schedules screen, the waiting room of the open appointment, its detail loaded (2 s after it opens). */
	private VideoCallRoomActivity sala() throws Exception {
		// Tapping the view with this text makes the schedules activity start the room.
		// getNextStartedActivity hands back that intent, so the room is built with exactly what
		// the app sent.
		Activity agenda = TelecareSchedulesActivityTest.agenda();
		LoginHelper.toca(agenda.getWindow().getDecorView(), "Entrar na sala de espera");
		controle = Robolectric.buildActivity(VideoCallRoomActivity.class, shadowOf(agenda).getNextStartedActivity()).setup();
		VideoCallRoomActivity sala = controle.get();
		// Two seconds of main-looper time let the delayed work after opening run. The detail
		// arrives from a request, so the test then polls for up to 15 s instead of idling once.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(LoginHelper.aguarda(() -> sala.getViewModel().getScheduleDetails().getValue() != null, 15000));
		return sala;
	}

	/** The user allows the camera and the microphone the room asks for. */
	private static void permite(Activity sala) {
		// Robolectric records the permission request instead of showing a dialog. The test grants
		// the permissions in the shadow application and calls onRequestPermissionsResult itself.
		// The result array has two GRANTED entries, one per permission the room asks for.
		sala.findViewById(R.id.btAllowPermissions).performClick();
		ShadowActivity.PermissionsRequest pedido = shadowOf(sala).getLastRequestedPermission();
		shadowOf(sala.getApplication()).grantPermissions(pedido.requestedPermissions);
		sala.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
	}

	@Test
	public void salaDeEsperaConsultaEAvaliacao() throws Exception {
		VideoCallRoomActivity sala = sala();
		// Before any grant, the status is NEEDS_PERMISSION and the screen shows the permissions
		// title.
		assertEquals(CallStatus.NEEDS_PERMISSION, sala.getViewModel().getCallStatus().getValue());
		assertTrue(LoginHelper.textos(sala.getWindow().getDecorView()).contains("Permissões necessárias"));
		permite(sala);
		// The expected text has no closing brace, so startsWith matches the body whatever fields
		// follow the two permission values.
		String permissoes = "{\"caller_key\":\"mutua-10020030001\",\"video_permission\":\"AUTORIZADO\",\"audio_permission\":\"AUTORIZADO\"";
		assertTrue(LoginHelper.aguarda(() -> StandIn.received(PERMISSOES).stream().anyMatch(p -> p.get(StandIn.BODY).startsWith(permissoes)), 10000));

		// The heartbeat tells the service the patient is in the room; the served answer lets them into the doctor's room.
		assertTrue(LoginHelper.aguarda(() -> sala.getViewModel().getCallStatus().getValue() == CallStatus.CONNECTING, 15000));
		// The first heartbeat enters the room: status true for schedule 58213. The served reply
		// allows the doctor's room, so the status moves to CONNECTING and the doctor message
		// shows.
		assertTrue(StandIn.received(SALA).get(0).get(StandIn.BODY).contains("\"status\":true,\"schedule_id\":\"58213\""));
		assertTrue(LoginHelper.textos(sala.getWindow().getDecorView()).contains("O médico já está na sala"));

		// The doctor joins: the call starts and the patient leaves the waiting room.
		Session.remoteSignal("doctorConnected", "");
		// The doctorConnected signal makes the room send a heartbeat with status false, leaving
		// the waiting room. Once that request is seen, the status must already be CONNECTED.
		assertTrue(LoginHelper.aguarda(() -> StandIn.received(SALA).stream().anyMatch(p -> p.get(StandIn.BODY).contains("\"status\":false")), 10000));
		assertEquals(CallStatus.CONNECTED, sala.getViewModel().getCallStatus().getValue());

		// aguarda with a condition that never holds is a plain 200 ms wait. Then 2 s of looper
		// time let the delayed finish run, and the finish starts the review screen.
		Session.remoteSignal("endSession", "");
		LoginHelper.aguarda(() -> false, 200);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(sala.isFinishing());
		// The review screen is opened from the intent the room started. The review is rating 4
		// plus a comment, and the button sends it.
		Activity avaliacao = LoginHelper.abre(shadowOf(sala).getNextStartedActivity());
		assertTrue(avaliacao instanceof CallReviewActivity);
		((RatingBar) avaliacao.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) avaliacao.findViewById(R.id.editOpinion)).setText("Atendimento atencioso e pontual.");
		avaliacao.findViewById(R.id.btSendReview).performClick();
		// The thanks toast marks the send as done. The exact body shows the rating travels as the
		// string "4" next to the schedule id.
		assertTrue(LoginHelper.aguarda(() -> "Obrigado! Sua avaliação foi registrada.".equals(ShadowToast.getTextOfLatestToast()), 10000));
		String enviada = StandIn.received(AVALIACAO).get(0).get(StandIn.BODY);
		assertEquals("{\"schedule_id\":\"58213\",\"nota\":\"4\",\"observacao\":\"Atendimento atencioso e pontual.\"}", enviada);
	}

	@Test
	public void semOMedicoNaSalaOPacienteAguarda() throws Exception {
		VideoCallRoomActivity sala = sala();
		// The reply is set before permite, so the first heartbeat after the grant already gets
		// is_allowed_doctor_room false. Its title replaces the usual text, and the status stays
		// READY instead of CONNECTING.
		StandIn.answer(SALA, "{\"status\": true, \"data\": {\"is_allowed_doctor_room\": false, \"messages\": "
				+ "{\"title\": \"Aguarde na sala de espera\", \"subtitle\": \"O médico ainda não iniciou o atendimento.\"}}}");
		permite(sala);
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.textos(sala.getWindow().getDecorView()).contains("Aguarde na sala de espera"), 10000));
		assertEquals(CallStatus.READY, sala.getViewModel().getCallStatus().getValue());
		assertTrue(LoginHelper.textos(sala.getWindow().getDecorView()).containsAll(List.of("Sala de espera", "Você será atendido em instantes.")));
	}
}
