/*
 * Opens the chat screen from the dashboard's online-service tile, from a chat push notification,
 * and as the attendant's full-screen variant. The tests check the address it loads and its state
 * after load, after a load error, and when the configuration has no chat address. The helper chat
 * builds the activity its origin started and checks that it is a ChatActivity, and web finds its
 * WebView. Tests read the loaded address from the WebView's shadow and call the app's
 * WebViewClient callbacks by hand.
 */
package br.com.lannevio.mosia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.gcm.PushListenerService;

import com.bradebex.mobile.R;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Map;

import webservices.StandIn;

/**
 * The Mosia chat [46] of the logged-in member and the attendants' chat [999]: a web page of the
 * served chat address, opened with the user's data and the chat token; a chat push opens it.
 * Robolectric's WebView has no web engine: the page's loading is played through the app's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	/**
	 * The expected head of the chat address, ending in the userid key. Its value is the user's
	 * data as URL-encoded JSON, followed by the color and mwv parameters.
	 */
	private static final String PAGINA = "https://config.service.example/mosia-web/?token=standin-mosia-token-7f3a&userid=";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	/** The chat screen the activity started, created and shown. */
	private static ChatActivity chat(Activity origem) throws Exception {
		// getNextStartedActivity returns the intent the origin started, and LoginHelper.abre
		// creates and shows the activity from it; the assert message names the class that opened
		// instead.
		Activity tela = LoginHelper.abre(shadowOf(origem).getNextStartedActivity());
		assertTrue(tela.getClass().getName(), tela instanceof ChatActivity);
		return (ChatActivity) tela;
	}

	private static WebView web(Activity chat) {
		return chat.findViewById(R.id.webview);
	}

	@Test
	public void abreOChatComOsDadosDoUsuarioEOTokenEMostraAPagina() throws Exception {
		DashboardActivity dashboard = LoginHelper.entra();
		LoginHelper.toca(dashboard.getWindow().getDecorView(), "Atendimento online");
		ChatActivity chat = chat(dashboard);
		String url = shadowOf(web(chat)).getLastLoadedUrl();
		// The address must start with PAGINA and end with the color and mwv parameters.
		assertTrue(url, url.startsWith(PAGINA) && url.endsWith("&color=%230B6E4F&mwv=true"));
		// The text between PAGINA and "&color=" is URL-decoded and parsed as JSON; for example,
		// "%7B%7D" there would decode to "{}".
		JSONObject info = new JSONObject(URLDecoder.decode(url.substring(PAGINA.length(), url.indexOf("&color=")), "UTF-8"));
		// "caller" holds the member's key and name; "mobile" holds the chat token (the same one as
		// in the address) and the mshash.
		assertEquals("mutua-10020030001", info.getJSONObject("caller").getString("caller_key"));
		assertEquals("Ricardo Almeida Prado", info.getJSONObject("caller").getString("name"));
		assertEquals("standin-mosia-token-7f3a", info.getJSONObject("mobile").getString("token_chat"));
		assertEquals("standin-mshash", info.getJSONObject("mobile").getString("mshash"));

		// Calling onPageFinished on the app's own client makes the screen show the WebView and
		// hide the splash progress.
		shadowOf(web(chat)).getWebViewClient().onPageFinished(web(chat), url);
		assertEquals(View.VISIBLE, web(chat).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.progress_splash).getVisibility());
	}

	@Test
	public void paginaQueNaoCarregaMostraOAviso() throws Exception {
		DashboardActivity dashboard = LoginHelper.entra();
		LoginHelper.toca(dashboard.getWindow().getDecorView(), "Atendimento online");
		ChatActivity chat = chat(dashboard);
		WebView web = web(chat);
		// A host-lookup error for the main-frame request of the loaded address makes the client
		// hide the page and show the unavailable notice.
		shadowOf(web).getWebViewClient().onReceivedError(web, pedido(shadowOf(web).getLastLoadedUrl()), new WebResourceError() {
			public int getErrorCode() {
				return WebViewClient.ERROR_HOST_LOOKUP;
			}

			public CharSequence getDescription() {
				return "net::ERR_NAME_NOT_RESOLVED";
			}
		});
		assertEquals(View.GONE, web.getVisibility());
		assertTrue(PeloDashboard.textos(chat).contains(chat.getString(R.string.mosia_chat_indisponivel)));
	}

	@Test
	public void semOEnderecoDoChatNaConfiguracaoNadaCarregaEMostraOAviso() throws Exception {
		// With an empty mosia_web_url, nothing is loaded at all (no last URL), and the notice
		// shows without any page error.
		LoginHelper.configura("mosia_web_url", "");
		DashboardActivity dashboard = LoginHelper.entra();
		LoginHelper.toca(dashboard.getWindow().getDecorView(), "Atendimento online");
		ChatActivity chat = chat(dashboard);
		assertEquals(null, shadowOf(web(chat)).getLastLoadedUrl());
		assertTrue(PeloDashboard.textos(chat).contains(chat.getString(R.string.mosia_chat_indisponivel)));
	}

	@Test
	public void pushDoChatAbreOChat() throws Exception {
		LoginHelper.entra();
		// The push data's "id" of 7001 becomes the notification id read back below; "idf" 46 marks
		// it as a chat push.
		RemoteMessage mensagem = new RemoteMessage.Builder("mutua@fcm.googleapis.com").addData(PushListenerService.PARAM_DATA,
				"{\"id\": \"7001\", \"title\": \"Atendimento online\", \"alert\": \"Você tem uma nova mensagem do atendimento.\", \"idf\": \"46\", \"tipo\": 1}").build();
		PushListenerService servico = Robolectric.buildService(PushListenerService.class).create().get();
		servico.onMessageReceived(mensagem);
		Notification notificacao = shadowOf(servico.getSystemService(NotificationManager.class)).getNotification(7001);
		assertNotNull(notificacao);
		assertEquals("Você tem uma nova mensagem do atendimento.", shadowOf(notificacao).getContentText().toString());

		// Tapping the notification opens the splash. It must finish within 30 s, and then the
		// dashboard it started is opened.
		Activity splash = LoginHelper.abre(shadowOf(notificacao.contentIntent).getSavedIntent());
		assertTrue(LoginHelper.aguarda(splash::isFinishing, 30000));
		Activity dashboard = LoginHelper.abre(shadowOf(splash).getNextStartedActivity());
		Intent aberta;
		// Intents with no component (implicit ones) are skipped until the first explicit one,
		// which must be the chat. The loop also stops at null, which the next line rejects.
		while ((aberta = shadowOf(dashboard).getNextStartedActivity()) != null && aberta.getComponent() == null) {
			continue;
		}
		assertNotNull(aberta);
		assertEquals(ChatActivity.class.getName(), aberta.getComponent().getClassName());
		// The chat intent's info extra carries the logged-in member's key.
		assertTrue(aberta.getStringExtra(Mosia.PARAM_INFO).contains("mutua-10020030001"));
	}

	@Test
	public void atendenteAbreOChatNaTelaCheia() throws Exception {
		// The served configuration is rewritten so its feature list starts with 999, giving the
		// dashboard an attendant tile; the dashboard is then opened directly.
		StandIn.answer(PeloDashboard.CONFIGURACAO, StandIn.data(PeloDashboard.CONFIGURACAO).replace("\"funcionalidade\": [0,", "\"funcionalidade\": [999, 0,"));
		DashboardActivity dashboard = LoginHelper.abreDashboard().get();
		LoginHelper.toca(dashboard.getWindow().getDecorView(), "Atendente");
		ChatActivity chat = chat(dashboard);
		assertTrue(chat instanceof AtendenteActivity);
		String url = shadowOf(web(chat)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(PAGINA));
		shadowOf(web(chat)).getWebViewClient().onPageFinished(web(chat), url);
		// The attendant variant hides its app bar once the page has loaded.
		assertEquals(View.GONE, chat.findViewById(R.id.appbar).getVisibility());
		assertEquals(View.VISIBLE, web(chat).getVisibility());
	}

	/** The request of the page itself (its main frame). */
	private static WebResourceRequest pedido(String url) {
		// The anonymous request answers only what the client may ask: the page's URI, GET, no
		// redirect, no gesture and no headers.
		return new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return true;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return false;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return Map.of();
			}
		};
	}
}
