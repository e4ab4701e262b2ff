/*
 * Delivers a telecare call message to PushListenerService and follows the notification it posts
 * under id 8001. Answering replays the second action's intent through the splash and then the
 * dashboard, which must start the web view on the room URL taken from idr. Declining runs
 * InteracaoPushReceiver with the first action's intent; this cancels the notification and stores
 * the id in the default preferences, so the same message delivered again posts nothing.
 */
package br.com.lannevio.telecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.gcm.InteracaoPushReceiver;
import br.com.lannevio.gcm.PushListenerService;
import br.com.lannevio.noticia.WebviewActivity;

import com.bradebex.mobile.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservices.StandIn;

/** The telecare push [58]: the doctor calls; answering opens the served room's page, declining keeps the call from ringing again. */
@RunWith(RobolectricTestRunner.class)
public class TelecarePushTest {

	private static final String SALA = "https://config.service.example/mosia-web/sala/58213";
	/**
	 * The payload sent under PushListenerService.PARAM_DATA: its id 8001 becomes the notification
	 * id, alert the text, and idr the room URL opened on answering.
	 */
	private static final String CHAMADA = "{\"id\": \"8001\", \"title\": \"Teleconsulta\", \"alert\": \"Dr. Marcelo Tavares está chamando você para a teleconsulta.\","
			+ " \"idf\": \"58\", \"idfa\": 58, \"idr\": \"" + SALA + "\", \"tipo\": 1}";

	private NotificationManager notificacoes;

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		StandIn.reset();
		PeloDashboard.novoProcesso();
		PeloDashboard.dashboard();
		notificacoes = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
	}

	private static void recebe() {
		// A new service is built for each delivery, so whatever silences a repeated call is kept
		// outside the service instance, in the preferences checked below.
		Robolectric.buildService(PushListenerService.class).create().get()
				.onMessageReceived(new RemoteMessage.Builder("mutua@fcm.googleapis.com").addData(PushListenerService.PARAM_DATA, CHAMADA).build());
	}

	@Test
	public void atenderAbreASalaDaTeleconsulta() throws Exception {
		recebe();
		Notification notificacao = shadowOf(notificacoes).getNotification(8001);
		assertNotNull(notificacao);
		// The call is posted as ongoing, with Recusar first and Atender second among its actions.
		assertTrue((notificacao.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals("Dr. Marcelo Tavares está chamando você para a teleconsulta.", shadowOf(notificacao).getContentText().toString());
		assertEquals("Recusar", notificacao.actions[0].title.toString());
		assertEquals("Atender", notificacao.actions[1].title.toString());

		Activity splash = PeloDashboard.abre(shadowOf(notificacao.actions[1].actionIntent).getSavedIntent());
		// The splash must finish within 30 seconds and hand over to the dashboard.
		assertTrue(PeloDashboard.aguarda(splash::isFinishing, 30000));
		Activity dashboard = PeloDashboard.proxima(splash);
		Intent aberta;
		// Skips started intents that have no component until the first explicit activity, which
		// must exist and is opened as the room screen.
		while ((aberta = shadowOf(dashboard).getNextStartedActivity()) != null && aberta.getComponent() == null) {
			continue;
		}
		assertNotNull(aberta);
		Activity sala = PeloDashboard.abre(aberta);
		assertTrue(sala instanceof WebviewActivity);
		// The web view must have loaded exactly the room URL from the message.
		assertEquals(SALA, shadowOf((WebView) sala.findViewById(R.id.simpleWebView)).getLastLoadedUrl());
	}

	@Test
	public void recusarTiraANotificacaoENaoTocaDeNovo() throws Exception {
		recebe();
		Notification notificacao = shadowOf(notificacoes).getNotification(8001);
		new InteracaoPushReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(notificacao.actions[0].actionIntent).getSavedIntent());
		assertNull(shadowOf(notificacoes).getNotification(8001));
		// The declined notification's id, 8001, is stored under notificacao_mosia_telecare; 0 is
		// read back only when nothing is stored.
		assertEquals(8001, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("notificacao_mosia_telecare", 0));
		// The service calls again with the same message: the declined call stays silent.
		recebe();
		assertNull(shadowOf(notificacoes).getNotification(8001));
	}
}
