/*
 * End-to-end Robolectric tests of booking an appointment, driven through the screens with the
 * helpers in Telas and LoginHelper while StandIn answers the scheduling services. The first test
 * fills the search filter, chooses the doctor and time, confirms and then finds the booking among
 * the patient's appointments. The second checks the refusals on the way. Each step either taps a
 * view or list row, or waits on StandIn's recorded requests or on an alert, so the order of calls
 * follows the order of the screens.
 */
package br.com.lannevio.consulta;

import static br.com.lannevio.LoginHelper.abre;
import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.alerta;
import static br.com.lannevio.LoginHelper.textos;
import static br.com.lannevio.consulta.Telas.enviado;
import static br.com.lannevio.consulta.Telas.escolhe;
import static br.com.lannevio.consulta.Telas.escolhePorResultado;
import static br.com.lannevio.consulta.Telas.fragmento;
import static br.com.lannevio.consulta.Telas.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import br.com.lannevio.consulta.home.ITEM_PESQUISA;
import br.com.lannevio.consulta.marcadas.MarcadasActivity;
import br.com.lannevio.consulta.paciente.ConfirmacaoPacienteFrag;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import webservices.StandIn;

/**
 * The tall screen qualifier keeps long lists and forms laid out on screen, so rows and buttons can
 * be found and tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class ConsultaActivityTest {

	/**
	 * Runs before each test: StandIn is started and reset, so every test begins without the
	 * requests or answers another test left behind.
	 */
	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void marcaConsultaEElaApareceNosAgendamentos() throws Exception {
		// Logs in and opens the appointments home with the search filter list.
		Activity tela = Telas.abreConsulta();
		// Patient, with the contact confirmed; specialty; place.
		tocaItem(tela, ITEM_PESQUISA.PACIENTE);
		// The patient list was started for a result; the chosen row's result is handed back to
		// this screen, which then shows the contact confirmation.
		escolhePorResultado(tela, "Carlos Eduardo Menezes");
		// fragmento waits until the confirmation fragment has its view, so the fields below exist.
		View contato = fragmento(tela, ConfirmacaoPacienteFrag.class).getView();
		((TextView) contato.findViewById(R.id.edittext_telefone)).setText("41991234567");
		((TextView) contato.findViewById(R.id.edittext_mail)).setText("carlos.menezes@email.example");
		// Confirming sends the contact to the service; the update runs in the background, hence
		// the wait that follows.
		contato.findViewById(R.id.button).performClick();
		// Waits up to 20000 for at least one atualizaPaciente request to be recorded.
		assertTrue(aguarda(() -> !StandIn.received(Telas.AGENDAMENTO + "atualizaPaciente").isEmpty(), 20000));
		// The last atualizaPaciente request carries the typed phone under PAC_TEL.
		assertEquals("41991234567", enviado("atualizaPaciente").get("PAC_TEL"));
		// Specialty and place are chosen the same way as the patient: each tap starts a list for a
		// result.
		tocaItem(tela, ITEM_PESQUISA.ESPECIALIDADE);
		escolhePorResultado(tela, "Cardiologia");
		tocaItem(tela, ITEM_PESQUISA.LOCAL);
		escolhePorResultado(tela, "Centro Médico Mútua - Centro");
		// All three choices now show as texts of the filter rows.
		assertTrue(textos(tela.findViewById(android.R.id.list)).containsAll(List.of("Carlos Eduardo Menezes", "Cardiologia", "Centro Médico Mútua - Centro")));

		// The doctors free for them, the doctor's agenda (a taken time can't be chosen) and the confirmation.
		tela.findViewById(R.id.button).performClick();
		// getNextStartedActivity takes the intent off the queue, so each later call sees only what
		// was started after it.
		Activity prestadores = abre(shadowOf(tela).getNextStartedActivity());
		escolhe(prestadores, "Dra. Helena Vasconcelos");
		// The doctors are asked for with the chosen specialty's id as ESP_ID.
		assertEquals("12", enviado("prestadorDisponivel").get("ESP_ID"));
		Activity agenda = abre(shadowOf(prestadores).getNextStartedActivity());
		// The time shown as taken is tapped first.
		escolhe(agenda, "08:00");
		// A taken time shows neither an alert nor the confirmation fragment, found by its tag.
		assertFalse(alerta() != null || ((FragmentActivity) agenda).getSupportFragmentManager().findFragmentByTag(ConfirmacaoConsultaFrag.TAG_FRAG) != null);
		// A free time opens the confirmation.
		escolhe(agenda, "08:30");
		// The confirmation shows patient, date, time, place and doctor.
		View confirmacao = fragmento(agenda, ConfirmacaoConsultaFrag.class).getView();
		assertTrue(textos(confirmacao).containsAll(List.of("Carlos Eduardo Menezes", "11/01/2027", "08:30", "Centro Médico Mútua - Centro",
				"Dra. Helena Vasconcelos")));
		// Confirming books the time and replaces the confirmation with the recommendations.
		confirmacao.findViewById(R.id.button).performClick();

		// Booked: the recommendations, and what the app sent.
		List<String> recomendacoes = textos(fragmento(agenda, RecomendacaoFrag.class).getView());
		// The whole list goes as the failure message, so a missing line shows what was there.
		assertTrue(recomendacoes.toString(), recomendacoes.contains("2) Traga os exames cardiológicos dos últimos 12 meses."));
		// The last confirmarHorario request is checked key by key: agenda id, date and time in
		// year-month-day hour:minute form, the patient's registration and the doctor's id.
		Map<String, String> marcacao = enviado("confirmarHorario");
		assertEquals("770102", marcacao.get("AGE_MED_ID"));
		assertEquals("2027-01-11 08:30", marcacao.get("CONS_DATETIME"));
		assertEquals("10020050001", marcacao.get("PAC_MATR"));
		assertEquals("8812", marcacao.get("PRESTADOR_ID"));

		// The booking shows among the patient's appointments.
		tela.findViewById(R.id.layout_agendados).performClick();
		// Tapping the booked-appointments area opens a patient list, and choosing a patient opens
		// MarcadasActivity.
		Activity pacientes = abre(shadowOf(tela).getNextStartedActivity());
		escolhe(pacientes, "Carlos Eduardo Menezes");
		Activity marcadas = abre(shadowOf(pacientes).getNextStartedActivity());
		assertEquals(MarcadasActivity.class, marcadas.getClass());
		// The appointments load in the background, so the row is waited for before it is read.
		Telas.aguardaLinha(marcadas, "Dra. Helena Vasconcelos - Cardiologia");
		// linhaNaTela gives the row view as laid out in its list, so its texts include the
		// patient's name and the time with its h suffix.
		assertTrue(textos(Telas.linhaNaTela(marcadas, "Dra. Helena Vasconcelos - Cardiologia")).containsAll(List.of("Carlos Eduardo Menezes", "08:30h")));
	}

	/**
	 * Each refusal keeps the flow where it was: an alert, a toast or a list that stays open.
	 */
	@Test
	public void pesquisaIncompletaTelefoneSemDddEEspecialidadeComAlertaSaoRecusados() throws Exception {
		Activity tela = Telas.abreConsulta();
		// Tapping specialty before a patient is chosen is refused with the informe_paciente alert.
		tocaItem(tela, ITEM_PESQUISA.ESPECIALIDADE);
		// ok waits for the alert holding this text and taps its positive button.
		ok(tela.getString(R.string.informe_paciente));
		// Searching with the filter still empty is refused with its own alert.
		tela.findViewById(R.id.button).performClick();
		ok(tela.getString(R.string.informe_data_paciente_especialidade));

		tocaItem(tela, ITEM_PESQUISA.PACIENTE);
		// Choosing this patient also opens the contact confirmation.
		escolhePorResultado(tela, "Beatriz Rocha Menezes");
		View contato = fragmento(tela, ConfirmacaoPacienteFrag.class).getView();
		((TextView) contato.findViewById(R.id.edittext_telefone)).setText("991234567");
		// A phone of nine digits, without the area code, is refused with a toast.
		contato.findViewById(R.id.button).performClick();
		assertEquals("Número de telefone inválido. Verifique se colocou o DDD corretamente.", ShadowToast.getTextOfLatestToast());
		// No atualizaPaciente request is sent when the phone is refused.
		assertTrue(StandIn.received(Telas.AGENDAMENTO + "atualizaPaciente").isEmpty());
		// Cancelling closes the confirmation without sending.
		contato.findViewById(R.id.button_cancelar).performClick();

		tocaItem(tela, ITEM_PESQUISA.ESPECIALIDADE);
		// The specialty list is opened from the intent started for a result.
		Activity especialidades = abre(shadowOf(tela).getNextStartedActivityForResult().intent);
		escolhe(especialidades, "Ortopedia e traumatologia");
		// This specialty is answered with an alert about the referral it needs.
		ok("Para ortopedia é preciso o encaminhamento do clínico geral.");
		// After that alert the list is not finishing, so no specialty goes back to the search.
		assertFalse(especialidades.isFinishing());
		// The specialties are asked for with the chosen patient's registration as PAC_MATR.
		assertEquals("10020050002", enviado("especialidadeDisponivel").get("PAC_MATR"));
	}

	/** Taps the search filter's row of this item. */
	private static void tocaItem(Activity tela, ITEM_PESQUISA item) throws Exception {
		// The filter is the activity's list whose items are ITEM_PESQUISA values, compared by
		// identity.
		ListView filtro = tela.findViewById(android.R.id.list);
		for (int i = 0; i < filtro.getCount(); i++) {
			if (filtro.getItemAtPosition(i) == item) {
				// The row view is built by the adapter for the click, and the position doubles as
				// the id.
				filtro.performItemClick(filtro.getAdapter().getView(i, null, filtro), i, i);
				// With a condition that never holds, the call lasts its whole 300 timeout, a fixed
				// pause for the screen to react.
				aguarda(() -> false, 300);
				return;
			}
		}
		// Fails the test when the filter has no row for the item.
		throw new AssertionError(item + " not in the filter");
	}
}
