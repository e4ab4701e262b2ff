/*
 * Robolectric tests of PushListenerService, feeding it Firebase messages directly. A message with
 * an id posts a notification under that id, stores an inbox entry for the feature it names, and
 * reports the receipt on push_recebido. Tapping the notification goes through SplashActivity to
 * the feature and reports push_clicado_notificacao. A message with no feature counts in the
 * dashboard's inbox. A message for a different token posts nothing, and InvalidarTokenService
 * later reports it with the device's current token.
 */
package br.com.lannevio.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.SplashActivity;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.gcm.invalidartokens.InvalidarTokenService;
import br.com.lannevio.inbox.InboxActivityTest;
import br.com.lannevio.noticia.NoticiaActivity;
import br.com.lannevio.persistencia.dao.NotificacaoInboxDAO;
import br.com.lannevio.persistencia.DatabaseManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PushListenerServiceTest {

	/**
	 * Route on which InvalidarTokenService reports a message sent to an outdated token.
	 */
	private static final String TOKEN = "config.service.example/mensageria/feedbackService/atualizaTokenApp";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// A new app process: its database is this test's own (DatabaseManager keeps the first app's helper).
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
	}

	/** Delivers a Firebase message, as the host hands it to the app's messaging service. */
	private static void recebe(String dados) {
		// The whole payload travels as one JSON string under PARAM_DATA, as the host would deliver
		// it.
		RemoteMessage mensagem = new RemoteMessage.Builder("mutua@fcm.googleapis.com").addData(PushListenerService.PARAM_DATA, dados).build();
		// onMessageReceived is called directly on a created service, so the handling runs within
		// this call.
		Robolectric.buildService(PushListenerService.class).create().get().onMessageReceived(mensagem);
	}

	private static Notification notificacao(int id) {
		Context context = RuntimeEnvironment.getApplication();
		// Notifications are looked up by id; the tests expect the id to be the message's "id"
		// field, so 6001 is posted as notification 6001.
		return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
	}

	@Test
	public void mostraANotificacaoGuardaEAbreAFuncionalidade() throws Exception {
		PeloDashboard.dashboard();
		recebe("{\"id\": \"6001\", \"title\": \"Mútua\", \"alert\": \"Saiu o informativo de maio. Confira as notícias.\", \"idf\": \"0\", \"tipo\": 1}");
		Notification notificacao = notificacao(6001);
		assertNotNull(notificacao);
		assertEquals("Mútua", shadowOf(notificacao).getContentTitle().toString());
		assertEquals("Saiu o informativo de maio. Confira as notícias.", shadowOf(notificacao).getContentText().toString());
		Context context = RuntimeEnvironment.getApplication();
		// One inbox entry is stored under NOTICIAS for this message.
		assertEquals(1, new NotificacaoInboxDAO(context).countByFuncionalidade(FuncionalidadeTP.NOTICIAS));
		// The receipt request must list this message's id.
		assertTrue(InboxActivityTest.parametros(InboxActivityTest.pedido("push_recebido")).contains("msg_id_array=6001"));

		// Tapping it starts the app at the launcher, which goes on to the feature the message names.
		Intent toque = shadowOf(notificacao.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), toque.getComponent().getClassName());
		Activity splash = PeloDashboard.abre(toque);
		assertTrue(PeloDashboard.aguarda(splash::isFinishing, 30000));
		Activity dashboard = PeloDashboard.proxima(splash);
		Intent aberta;
		// On resume the dashboard also starts an Intent with no target (an operator-specific consent screen), which goes nowhere.
		while ((aberta = shadowOf(dashboard).getNextStartedActivity()) != null && aberta.getComponent() == null) {
		}
		// The loop stops at the first Intent that names a class, which must be NoticiaActivity.
		assertEquals(NoticiaActivity.class.getName(), aberta.getComponent().getClassName());
		// Opening the notification is reported separately, again with the message id.
		assertTrue(InboxActivityTest.parametros(InboxActivityTest.pedido("push_clicado_notificacao")).contains("msg_id_array=6001"));

		// A chat message confirms no receipt: the last one stays this message's.
		recebe("{\"id\": \"6004\", \"alert\": \"Você tem uma nova mensagem no chat.\", \"idf\": \"46\", \"tipo\": 1}");
		// The latest push_recebido request still lists 6001, so the chat message sent none.
		assertTrue(InboxActivityTest.parametros(InboxActivityTest.pedido("push_recebido")).contains("msg_id_array=6001"));
	}

	@Test
	public void mensagemSemFuncionalidadeVaiParaAsMensagensEConfirmaORecebimento() throws Exception {
		PeloDashboard.dashboard();
		recebe("{\"id\": \"6002\", \"alert\": \"Seu boleto de maio já está disponível.\", \"tipo\": 0}");
		assertNotNull(notificacao(6002));
		assertTrue(InboxActivityTest.parametros(InboxActivityTest.pedido("push_recebido")).contains("msg_id_array=6002"));
		// The dashboard's envelope counts it.
		Activity dashboard = PeloDashboard.dashboard();
		assertEquals(1, new NotificacaoInboxDAO(dashboard).countByFuncionalidade(FuncionalidadeTP.INBOX));
		assertTrue(PeloDashboard.textos(dashboard).contains("1"));
	}

	@Test
	public void mensagemParaOutroTokenNaoApareceEInformaOTokenAtual() throws Exception {
		PeloDashboard.dashboard();
		Context context = RuntimeEnvironment.getApplication();
		// Stores the device's current token, which differs from the token the next message
		// carries.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_reg_id", "token-atual-do-aparelho").commit();
		recebe("{\"id\": \"6003\", \"alert\": \"Lembrete de consulta amanhã às 9h.\", \"token\": \"token-antigo\", \"tipo\": 0}");
		// A message addressed to another token must not produce a notification.
		assertNull(notificacao(6003));

		// Starts InvalidarTokenService from the Intent RegistrationIntentServiceTest.iniciado
		// captures, and runs it as the system would.
		Robolectric.buildService(InvalidarTokenService.class, RegistrationIntentServiceTest.iniciado(InvalidarTokenService.class)).create().startCommand(0, 1);
		assertTrue(PeloDashboard.aguarda(() -> !StandIn.received(TOKEN).isEmpty(), 20000));
		Map<String, String> enviado = StandIn.received(TOKEN).get(0);
		// The report names the skipped message and the device's current token as token_novo.
		assertEquals("6003", enviado.get("id_msg_envio"));
		assertEquals("token-atual-do-aparelho", enviado.get("token_novo"));
	}
}
