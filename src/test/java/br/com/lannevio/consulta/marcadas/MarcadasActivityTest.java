/*
 * Robolectric tests of the booked-appointments screen, reached from the appointments home through
 * the patient list by marcadasDe. The first test checks the two tabs and the list request, opens
 * an appointment's detail, then confirms presence and cancels from the row, waiting each time for
 * the row's status text to change. The second makes StandIn refuse the cancellation and checks
 * that the service's reason is shown and the detail stays open. Alerts are answered through
 * Telas.responde and ok, which wait for the alert text before tapping.
 */
package br.com.lannevio.consulta.marcadas;

import static br.com.lannevio.LoginHelper.abre;
import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.textos;
import static br.com.lannevio.consulta.Telas.aguardaLinha;
import static br.com.lannevio.consulta.Telas.enviado;
import static br.com.lannevio.consulta.Telas.escolhe;
import static br.com.lannevio.consulta.Telas.linhaNaTela;
import static br.com.lannevio.consulta.Telas.ok;
import static br.com.lannevio.consulta.Telas.responde;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import br.com.lannevio.consulta.Telas;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp")
public class MarcadasActivityTest {

	/**
	 * Row text used to find the same appointment in every step of the first test.
	 */
	private static final String FABIO = "Dr. Fábio Nogueira - Dermatologia";

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void agendamentosPorGrupoDetalheConfirmacaoECancelamento() throws Exception {
		Activity marcadas = marcadasDe("Carlos Eduardo Menezes");
		ActionBar abas = ((AppCompatActivity) marcadas).getSupportActionBar();
		assertEquals("Próximas", abas.getTabAt(0).getText().toString());
		assertEquals("Anteriores", abas.getTabAt(1).getText().toString());
		// The group-status list is asked for with the titular's registration.
		assertEquals("10020050001", enviado("agendamentosPacienteGrupoStatus").get("GRU_FAM_MAT"));
		aguardaLinha(marcadas, "Dra. Helena Vasconcelos - Cardiologia");
		// A past appointment shows its Realizada status in its row.
		assertTrue(textos(linhaNaTela(marcadas, "Dra. Helena Vasconcelos - Cardiologia")).contains("Realizada"));

		// The detail, with the recommendations.
		escolhe(marcadas, FABIO);
		// Tapping the row opens ConsultaDetalheActivity.
		Activity detalhe = abre(shadowOf(marcadas).getNextStartedActivity());
		assertEquals(ConsultaDetalheActivity.class, detalhe.getClass());
		// The detail loads in the background; the wait holds until its date and time appear.
		assertTrue(aguarda(() -> textos(detalhe.findViewById(R.id.content)).contains("05/01/2027 10:00"), 20000));
		assertTrue(textos(detalhe.findViewById(R.id.content)).containsAll(List.of("Dr. Fábio Nogueira", "Centro Médico Mútua - Batel",
				"Avenida do Batel, 1868 - Batel - Curitiba - PR",
				"2) Em caso de desistência, desmarque com pelo menos 24 horas de antecedência.")));

		// Confirming the presence, then cancelling: the list follows each.
		linhaNaTela(marcadas, FABIO).findViewById(R.id.button_confirmar).performClick();
		// The row's confirm button is tapped on the line above; the success alert is waited for
		// and dismissed.
		ok(marcadas.getString(R.string.presenca_confirmada_com_sucesso));
		// The confirmation request names the appointment by AGE_ID.
		assertEquals("768877", enviado("confirmarPresencaAgendamento").get("AGE_ID"));
		// The list reloads after the alert, so the new status is waited for.
		assertTrue(aguarda(() -> textos(linhaNaTela(marcadas, FABIO)).contains("Presença confirmada"), 20000));
		linhaNaTela(marcadas, FABIO).findViewById(R.id.button_cancelar).performClick();
		// Cancelling asks first, and the positive button accepts.
		responde(marcadas.getString(R.string.confirm_desmarcar), DialogInterface.BUTTON_POSITIVE);
		ok(marcadas.getString(R.string.consulta_concelada_com_sucesso));
		// The cancellation names the same appointment by AGE_MED_ID.
		assertEquals("768877", enviado("desmarcaHorario").get("AGE_MED_ID"));
		assertTrue(aguarda(() -> textos(linhaNaTela(marcadas, FABIO)).contains("Cancelada"), 20000));
	}

	@Test
	public void cancelamentoRecusadoPelaOperadoraMostraOMotivo() throws Exception {
		// The refusal is set before the screens open, so the cancellation request gets a false
		// STATUS and one CRITICA entry.
		StandIn.answer(Telas.AGENDAMENTO + "desmarcaHorario",
				"{\"STATUS\": false, \"CRITICA\": [{\"COD\": \"12\", \"DESC\": \"Consultas com menos de 24 horas não podem ser desmarcadas pelo aplicativo.\"}]}");
		Activity marcadas = marcadasDe("Beatriz Rocha Menezes");
		escolhe(marcadas, "Dra. Patrícia Amaral - Ginecologia e obstetrícia");
		Activity detalhe = abre(shadowOf(marcadas).getNextStartedActivity());
		// The detail's cancel button is shown only once the detail has loaded.
		assertTrue(aguarda(() -> detalhe.findViewById(R.id.button).isShown(), 20000));
		detalhe.findViewById(R.id.button).performClick();
		responde(detalhe.getString(R.string.confirm_desmarcar), DialogInterface.BUTTON_POSITIVE);
		// The alert shows the CRITICA description as sent.
		ok("Consultas com menos de 24 horas não podem ser desmarcadas pelo aplicativo.");
		assertEquals("765530", enviado("desmarcaHorario").get("AGE_MED_ID"));
		// After the refusal the detail is not finishing.
		assertTrue(!detalhe.isFinishing());
	}

	/** From the appointments' home, the patient's booked appointments. */
	private static Activity marcadasDe(String paciente) throws Exception {
		// Logs in as the titular and opens the appointments home.
		Activity tela = Telas.abreConsulta();
		tela.findViewById(R.id.layout_agendados).performClick();
		Activity pacientes = abre(shadowOf(tela).getNextStartedActivity());
		escolhe(pacientes, paciente);
		Activity marcadas = abre(shadowOf(pacientes).getNextStartedActivity());
		assertEquals(MarcadasActivity.class, marcadas.getClass());
		// The two tabs appear once the list is set up, so callers can read tabs and rows at once.
		assertTrue(aguarda(() -> ((AppCompatActivity) marcadas).getSupportActionBar().getTabCount() == 2, 20000));
		return marcadas;
	}
}
