package br.com.lannevio.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.gcm.invalidartokens.InvalidarTokenService;
import br.com.lannevio.persistencia.DatabaseManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

import webservices.StandIn;

/** Firebase hands the app a new device token: the app registers it and reports the token it replaces. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegistrationIntentServiceTest.TokenDoFirebase.class, instrumentedPackages = "com.google.firebase.iid")
public class RegistrationIntentServiceTest {

	/**
	 * Endpoint that registers the device token.
	 */
	private static final String INSCRICAO = "config.service.example/mensageria/inscricao";
	private static final String TOKEN = "config.service.example/mensageria/feedbackService/atualizaTokenApp";

	/** Google's instance-id service, out of reach here: it gives the device the token set in the test. */
	@Implements(FirebaseInstanceId.class)
	public static class TokenDoFirebase {
		/**
		 * Static so a test can set it without reaching the shadow instance Robolectric creates.
		 */
		static String token;

		@Implementation
		protected Task<InstanceIdResult> getInstanceId() {
			// Tasks.forResult gives an already completed Task, so the caller's listeners need
			// nothing from the network.
			return Tasks.forResult(new InstanceIdResult() {
				@Override
				public String getId() {
					return "aparelho";
				}

				@Override
				public String getToken() {
					return token;
				}
			});
		}
	}

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// A new app process: its database is this test's own (DatabaseManager keeps the first app's helper).
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
	}

	/** Firebase reports a new token to the messaging service; the host runs the service it starts. */
	private static void novoToken(String token) throws Exception {
		// Set before onNewToken, so getInstanceId returns the same token the service was told
		// about.
		TokenDoFirebase.token = token;
		Robolectric.buildService(PushListenerService.class).create().get().onNewToken(token);
		Robolectric.buildIntentService(RegistrationIntentService.class, iniciado(RegistrationIntentService.class)).create().handleIntent();
		// Registration counts as done once inscricao has been requested.
		assertTrue(PeloDashboard.aguarda(() -> !StandIn.received(INSCRICAO).isEmpty(), 20000));
	}

	/** The start of the service the app asked the host for, or null. */
	static Intent iniciado(Class<?> servico) {
		Intent achado = null;
		// Drains the whole queue: starts of other services are discarded, and if the same service
		// started more than once the last Intent wins. A later call sees only what started after
		// this one.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (intent.getComponent().getClassName().equals(servico.getName())) {
				achado = intent;
			}
		}
		return achado;
	}

	@Test
	public void registraOTokenDoAparelho() throws Exception {
		PeloDashboard.dashboard();
		novoToken("token-do-aparelho-1");
		assertEquals("token-do-aparelho-1", StandIn.received(INSCRICAO).get(0).get("token"));
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("token-do-aparelho-1", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_reg_id", null));
		// The first token replaces none.
		assertNull(iniciado(InvalidarTokenService.class));
	}

	@Test
	public void tokenTrocadoEInformadoComOAntigo() throws Exception {
		PeloDashboard.dashboard();
		Context context = RuntimeEnvironment.getApplication();
		// A token already stored marks the one being replaced.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_reg_id", "token-do-aparelho-1").commit();
		novoToken("token-do-aparelho-2");
		assertEquals("token-do-aparelho-2", StandIn.received(INSCRICAO).get(0).get("token"));

		// This finds only a start made during the registration run, because the iniciado call in
		// novoToken already drained whatever onNewToken started.
		Robolectric.buildService(InvalidarTokenService.class, iniciado(InvalidarTokenService.class)).create().startCommand(0, 1);
		assertTrue(PeloDashboard.aguarda(() -> !StandIn.received(TOKEN).isEmpty(), 20000));
		Map<String, String> enviado = StandIn.received(TOKEN).get(0);
		// token_antigo is the one stored before the change, and token_novo is Firebase's new one.
		assertEquals("token-do-aparelho-1", enviado.get("token_antigo"));
		assertEquals("token-do-aparelho-2", enviado.get("token_novo"));
	}
}
