/*
 * Tests the inbox opened from the dashboard. The helpers find the envelope icon by its content
 * description, click its nearest clickable ancestor, build InboxActivity from the Intent the
 * dashboard started, and wait until the served messages are listed; other test classes reuse
 * inbox, lista, pedido and parametros. The tests cover listing and opening a message, marking
 * messages as read on exit, deleting a message, and showing stored messages when the inbox request
 * fails. Reports to the messaging service are checked as the SubmitRequestTO extras of the
 * services the app asked the host to start, not as requests received by StandIn.
 */
package br.com.lannevio.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.InboxST;
import br.com.lannevio.noticia.NoticiaActivity;
import br.com.lannevio.persistencia.dao.InboxDAO;
import br.com.lannevio.to.SubmitRequestTO;
import br.com.lannevio.persistencia.DatabaseManager;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

	/**
	 * The key that StandIn.answer uses to change the inbox reply, as in the last test.
	 */
	public static final String INBOX = "config.service.example/mensageria/inbox";
	/**
	 * The texts of the served rows; inbox() treats NOTICIAS appearing in the list as the sign that
	 * loading has finished.
	 */
	public static final String NOTICIAS = "Saiu a edição de maio do informativo da Mútua. Confira as notícias no aplicativo.";
	public static final String PESQUISA = "Como você avalia o atendimento da sua última consulta? Responda em poucas palavras.";
	public static final String SEGUNDA_VIA = "Olá, Maria! Seu pedido de segunda via da carteirinha foi registrado.";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// A new app process: its database is this test's own (DatabaseManager keeps the first app's helper).
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
	}

	/** Taps the dashboard's envelope and opens the inbox it starts. */
	static ActivityController<InboxActivity> abreInbox(Activity dashboard) {
		// A depth-first search of the whole view tree, returning the first ImageView described as
		// "Mensagens".
		View envelope = envelope(dashboard.getWindow().getDecorView());
		assertNotNull("no inbox icon on the dashboard", envelope);
		// The icon itself may carry no listener, so the search climbs to the nearest ancestor that
		// has one, and the tap is made there.
		while (!envelope.hasOnClickListeners()) {
			envelope = (View) envelope.getParent();
		}
		envelope.performClick();
		// Only the dashboard's own started activities are read; the assertion fails if the click
		// started anything other than InboxActivity.
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(InboxActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(InboxActivity.class, intent).setup();
	}

	/** The inbox opened from the dashboard, once it lists the served messages. */
	public static ActivityController<InboxActivity> inbox() throws Exception {
		ActivityController<InboxActivity> inbox = abreInbox(PeloDashboard.dashboard());
		// The list fills only after the inbox reply arrives, so the wait allows up to 20 s.
		assertTrue(PeloDashboard.aguarda(() -> PeloDashboard.textos(lista(inbox.get())).contains(NOTICIAS), 20000));
		return inbox;
	}

	/** The row of the list that shows the text. */
	static View linha(ListView lista, String texto) {
		// Only children that are currently laid out are searched, so a row that is off the screen
		// is not found and the method throws, listing the visible texts.
		for (int i = 0; i < lista.getChildCount(); i++) {
			if (PeloDashboard.textos(lista.getChildAt(i)).contains(texto)) {
				return lista.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + texto + " in " + PeloDashboard.textos(lista));
	}

	public static ListView lista(Activity inbox) {
		return inbox.findViewById(R.id.listview);
	}

	/** The last request the app queued for this messaging service (the host starts SubmitRequestService with it). */
	public static Intent pedido(String servico) {
		Intent achado = null;
		// Every started service is scanned and the last match wins, so a report queued twice gives
		// its latest request. Intents with no SubmitRequestTO extra are skipped. A match is by URL
		// suffix, e.g. "push_clicado" matches ".../statusService/push_clicado".
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			SubmitRequestTO to = (SubmitRequestTO) intent.getSerializableExtra(SubmitRequestTO.PARAM);
			if (to != null && to.getUrl().endsWith("statusService/" + servico)) {
				achado = intent;
			}
		}
		assertNotNull("no " + servico + " queued", achado);
		return achado;
	}

	public static String parametros(Intent pedido) {
		return ((SubmitRequestTO) pedido.getSerializableExtra(SubmitRequestTO.PARAM)).getParams();
	}

	private static View envelope(View view) {
		// String.valueOf turns a missing description into "null", so views without one don't match
		// instead of throwing.
		if (view instanceof ImageView && "Mensagens".contentEquals(String.valueOf(view.getContentDescription()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View achado = envelope(((ViewGroup) view).getChildAt(i));
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}

	@Test
	public void listaAsMensagensEAbreAFuncionalidadeDaMensagem() throws Exception {
		Activity inbox = inbox().get();
		assertTrue(PeloDashboard.textos(lista(inbox)).containsAll(List.of(PESQUISA, SEGUNDA_VIA)));
		// Message 5001 is still in the ENVIADO state before it is tapped, which makes the
		// push_clicado report below meaningful.
		assertEquals(InboxST.ENVIADO, new InboxDAO(inbox).findByChaveExterna("5001").getInboxTO().getSituacaoAsInboxTP());

		PeloDashboard.tocaNaLinha(lista(inbox), NOTICIAS);
		assertTrue(PeloDashboard.proxima(inbox) instanceof NoticiaActivity);
		assertTrue(parametros(pedido("push_clicado")).contains("msg_id_array=5001"));
	}

	@Test
	public void aoSairMarcaAsMensagensComoLidas() throws Exception {
		ActivityController<InboxActivity> inbox = inbox();
		// The push_lido report is read only after the full back, pause, stop and destroy sequence
		// has run.
		inbox.get().onBackPressed();
		inbox.pause().stop().destroy();
		// Messages the service may be told of by code go by code, campaign messages by campaign.
		String parametros = parametros(pedido("push_lido"));
		assertTrue(parametros, parametros.contains("msg_id_array=5001") && parametros.contains("campanha_id_array=77"));
		assertTrue(new InboxDAO(inbox.get()).findUnread().isEmpty());
	}

	@Test
	public void excluiAMensagem() throws Exception {
		Activity inbox = inbox().get();
		ListView lista = lista(inbox);
		View linha = linha(lista, SEGUNDA_VIA);
		int posicao = lista.getPositionForView(linha);
		// The listener is called directly, with the row's position passed as both position and id.
		lista.getOnItemLongClickListener().onItemLongClick(lista, linha, posicao, posicao);
		ListView opcoes = ((AlertDialog) PeloDashboard.alerta()).getListView();
		assertEquals(inbox.getString(R.string.excluir_mensagem), opcoes.getAdapter().getItem(0));
		// Item 0 is the delete option, as asserted just above.
		opcoes.performItemClick(null, 0, 0);
		PeloDashboard.aguarda(() -> false, 300);

		assertFalse(PeloDashboard.textos(lista).contains(SEGUNDA_VIA));
		// The delete removes the row from the list, removes message 5003 from the database, and
		// queues push_excluido for it.
		assertNull(new InboxDAO(inbox).findByChaveExterna("5003"));
		assertTrue(parametros(pedido("push_excluido")).contains("msg_id_array=5003"));
	}

	@Test
	public void semOServicoMostraAsGuardadasEAvisa() throws Exception {
		// The inbox request is answered with null, and the test expects it to end in the
		// server-failure toast.
		StandIn.answer(INBOX, null);
		Activity dashboard = PeloDashboard.dashboard();
		// The dashboard stores its welcome message in the inbox two seconds after the first start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotNull(new InboxDAO(dashboard).findByChaveExterna("-1"));
		Activity inbox = abreInbox(dashboard).get();
		String falha = inbox.getString(R.string.falha_acesso_servidor);
		// Up to 15 s is allowed for the failed request to produce the toast; the stored welcome
		// message must still be listed.
		assertTrue(PeloDashboard.aguarda(() -> falha.equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertTrue(PeloDashboard.textos(lista(inbox)).contains("Bem-vindo ao aplicativo da Mútua! Aqui você recebe as mensagens da sua operadora."));
	}
}
