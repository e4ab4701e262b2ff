package br.com.lannevio.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import br.com.lannevio.PeloDashboard;
import br.com.lannevio.persistencia.dao.SubmitRequestDAO;
import br.com.lannevio.persistencia.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import webservices.StandIn;

/** The requests the app queues for the messaging service, sent when SubmitRequestService runs. */
@RunWith(RobolectricTestRunner.class)
public class SubmitRequestServiceTest {

	private static final String CLICADO = "config.service.example/mensageria/statusService/push_clicado";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
		// A new app process: its database is this test's own (DatabaseManager keeps the first app's helper).
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
	}

	/** Taps a message in the inbox: the app queues push_clicado for the service. */
	private static Intent pedidoDeClique() throws Exception {
		Activity inbox = InboxActivityTest.inbox().get();
		PeloDashboard.tocaNaLinha(InboxActivityTest.lista(inbox), InboxActivityTest.NOTICIAS);
		return InboxActivityTest.pedido("push_clicado");
	}

	/** Runs the service as the host does when the app starts it. */
	private static void roda(Intent intent) {
		Robolectric.buildService(SubmitRequestService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void enviaOPedidoETiraDaFila() throws Exception {
		roda(pedidoDeClique());
		assertTrue(PeloDashboard.aguarda(() -> !StandIn.received(CLICADO).isEmpty(), 20000));
		assertEquals("5001", StandIn.received(CLICADO).get(0).get("msg_id_array"));
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(PeloDashboard.aguarda(() -> new SubmitRequestDAO(context).findAll().isEmpty(), 5000));
	}

	/** The service keeps running until what it was started with is sent, then stops and ends its thread. */
	@Test
	public void paraSoDepoisDeEnviarEEncerraSuaThread() throws Exception {
		ServiceController<SubmitRequestService> servico = Robolectric.buildService(SubmitRequestService.class, pedidoDeClique()).create();
		assertFalse(shadowOf(servico.get()).isStoppedBySelf());
		servico.startCommand(0, 1);
		assertTrue(PeloDashboard.aguarda(() -> shadowOf(servico.get()).isStoppedBySelf(), 20000));
		assertEquals(1, StandIn.received(CLICADO).size());
		Thread thread = ReflectionHelpers.<Looper>getField(servico.get(), "mServiceLooper").getThread();
		servico.destroy();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void semConexaoGuardaOPedidoEEnviaQuandoARedeVolta() throws Exception {
		Intent pedido = pedidoDeClique();
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager conexao = context.getSystemService(ConnectivityManager.class);
		NetworkInfo rede = conexao.getActiveNetworkInfo();
		ComponentName receiver = new ComponentName(context, VerificaPendenciaRequestReceiver.class);
		shadowOf(conexao).setActiveNetworkInfo(null);
		roda(pedido);
		assertTrue(PeloDashboard.aguarda(() -> context.getPackageManager().getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 5000));
		assertEquals(1, new SubmitRequestDAO(context).findAll().size());
		assertTrue(StandIn.received(CLICADO).isEmpty());

		// The network is back: the receiver turns itself off and starts the service, which sends what is queued.
		shadowOf(conexao).setActiveNetworkInfo(rede);
		new VerificaPendenciaRequestReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager().getComponentEnabledSetting(receiver));
		roda(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertTrue(PeloDashboard.aguarda(() -> !StandIn.received(CLICADO).isEmpty(), 20000));
		assertEquals("5001", StandIn.received(CLICADO).get(0).get("msg_id_array"));
		assertTrue(PeloDashboard.aguarda(() -> new SubmitRequestDAO(context).findAll().isEmpty(), 5000));
	}
}
