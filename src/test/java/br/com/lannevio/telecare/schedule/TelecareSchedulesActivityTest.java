/*
 * Robolectric tests of the telecare schedule list and its detail screen, both reached through
 * agenda. agenda logs in, taps the dashboard icon whose label comes from CustomizacaoCliente, and
 * waits until the list has rows or the empty title shows. Tests then check the drawn texts, the
 * ids StandIn received for the list and detail requests, a rebind of a reused row, and the
 * calendar permission request that saving makes.
 */
package br.com.lannevio.telecare.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.telecare.schedule.adapter.TelecareSchedulesAdapter;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import webservices.StandIn;

/** The member's telecare appointments [59]: the served list, its empty state and an appointment's detail. */
@RunWith(RobolectricTestRunner.class)
public class TelecareSchedulesActivityTest {

	/**
	 * Request keys of the list and detail endpoints as StandIn records them. A test can override
	 * the list answer before calling agenda.
	 */
	static final String LISTA = "config.service.example/mosia/schedule/list";
	static final String DETALHE = "config.service.example/mosia/schedule/details";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	/** Logs in and taps the dashboard's telecare icon: the schedules screen, once the list is served. */
	public static Activity agenda() throws Exception {
		DashboardActivity dashboard = LoginHelper.entra();
		// The icon's text is looked up through CustomizacaoCliente, so the tap follows whatever
		// label is configured for telecare.
		LoginHelper.toca(dashboard.getWindow().getDecorView(),
				new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.MOSIA_TELECARE_TELEMEDICINA));
		Activity agenda = LoginHelper.abre(shadowOf(dashboard).getNextStartedActivity());
		RecyclerView lista = agenda.findViewById(R.id.recyclerSchedules);
		// Either outcome ends the wait, rows for a filled list or the empty title for an empty
		// one, so every test here can share this opener.
		assertTrue(LoginHelper.aguarda(() -> lista.getChildCount() > 0 || agenda.findViewById(R.id.titleScheduleEmpty).isShown(), 15000));
		return agenda;
	}

	@Test
	public void mostraAsConsultasEODetalheDaEscolhida() throws Exception {
		Activity agenda = agenda();
		assertTrue(agenda instanceof TelecareSchedulesActivity);
		// The list request carries a unique identifier for the logged-in member.
		assertEquals("mutua-10020030001", StandIn.received(LISTA).get(0).get("identificadorUnico"));
		List<String> textos = LoginHelper.textos(agenda.getWindow().getDecorView());
		assertTrue(textos.toString(), textos.containsAll(List.of("14:30h", "Ricardo Almeida Prado", "Dr. Marcelo Tavares - Clínica Médica",
				"Faltam 2 dias", "Entrar na sala de espera", "Dra. Juliana Costa - Dermatologia", "Consulta cancelada")));

		LoginHelper.toca(agenda.getWindow().getDecorView(), "Dr. Marcelo Tavares - Clínica Médica");
		Activity detalhe = LoginHelper.abre(shadowOf(agenda).getNextStartedActivity());
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.textos(detalhe.getWindow().getDecorView()).contains("Teleconsulta de Clínica Médica"), 15000));
		// The detail request carries the tapped appointment's id, 58213 for the first row.
		assertEquals("58213", StandIn.received(DETALHE).get(0).get("id"));
		assertTrue(LoginHelper.textos(detalhe.getWindow().getDecorView()).containsAll(List.of("Consulta agendada", "Dr. Marcelo Tavares",
				"18/03/2025 14:30", "Protocolo 20250318-0042", "Entrar na sala de espera")));
	}

	@Test
	public void semConsultasMostraOAvisoDoServico() throws Exception {
		StandIn.answer(LISTA, "{\"status\": true, \"msg\": \"Você não tem teleconsultas agendadas nos próximos dias.\", \"data\": []}");
		Activity agenda = agenda();
		assertTrue(LoginHelper.textos(agenda.getWindow().getDecorView()).contains("Você não tem teleconsultas agendadas nos próximos dias."));
	}

	/** A row reused for an appointment neither open nor cancelled drops the waiting-room button it showed. */
	@Test
	public void umaLinhaReusadaNaoGuardaOBotaoDaSalaDeEspera() throws Exception {
		// Changing Cancelada to Realizada in the served list gives an appointment that is neither
		// open nor cancelled.
		StandIn.answer(LISTA, StandIn.data(LISTA).replace("Cancelada", "Realizada"));
		RecyclerView lista = agenda().findViewById(R.id.recyclerSchedules);
		// Row 0 is the open appointment, whose waiting-room button is visible. Binding position 1
		// into the same holder imitates a recycled row.
		RecyclerView.ViewHolder linha = lista.findViewHolderForAdapterPosition(0);
		assertEquals(View.VISIBLE, linha.itemView.findViewById(R.id.btGoToWaitingRoom).getVisibility());
		((TelecareSchedulesAdapter) lista.getAdapter()).onBindViewHolder(linha, 1);
		assertEquals(View.GONE, linha.itemView.findViewById(R.id.btGoToWaitingRoom).getVisibility());
	}

	@Test
	public void consultaCanceladaESalvarNaAgendaSemPermissao() throws Exception {
		Activity agenda = agenda();
		LoginHelper.toca(agenda.getWindow().getDecorView(), "Dra. Juliana Costa - Dermatologia");
		Activity detalhe = LoginHelper.abre(shadowOf(agenda).getNextStartedActivity());
		assertTrue(LoginHelper.aguarda(() -> LoginHelper.textos(detalhe.getWindow().getDecorView()).contains("Consulta cancelada"), 15000));
		// Tapping the cancelled appointment asks for its own id, 58190.
		assertEquals("58190", StandIn.received(DETALHE).get(0).get("id"));

		detalhe.findViewById(R.id.lyScheduleSaveToCalendar).performClick();
		ShadowActivity.PermissionsRequest pedido = shadowOf(detalhe).getLastRequestedPermission();
		// Saving asks for calendar write and read permission, in that order.
		assertEquals(List.of(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), List.of(pedido.requestedPermissions));
		// Delivers a denial straight to the screen, which must answer with the toast below.
		detalhe.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("Você precisa de dar permissão para executar essa ação", ShadowToast.getTextOfLatestToast());
	}
}
