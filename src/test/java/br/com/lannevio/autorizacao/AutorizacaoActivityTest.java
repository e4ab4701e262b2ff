/*
 * Drives the authorization screens in Robolectric, checking what they draw and the requests that
 * StandIn records. Each test starts with StandIn started and reset and a new process from
 * PeloDashboard. abreLista then logs in, opens the list from the dashboard and waits for a known
 * entry before any step runs. Later steps read the parameters recorded under LISTAR to see which
 * period the list asked for. The tests cover filtering by status and by period, a custom period
 * picked through the data helper, the detail screen, and loading once the network returns.
 */
package br.com.lannevio.autorizacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import br.com.lannevio.Logado;
import br.com.lannevio.LoginHelper;
import br.com.lannevio.PeloDashboard;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.zalvelio.common.date.DataHelper;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import webservices.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AutorizacaoActivityTest {

	/**
	 * The list request's address. Tests read its recorded data_inicio and data_fim to see which
	 * period the screen asked for.
	 */
	private static final String LISTAR = "config.service.example/autorizacao/listarAutorizacoes";

	@Before
	public void standIn() throws Exception {
		StandIn.start();
		// Clears what earlier tests recorded, so counts such as size() == 2 in the period test
		// count only this test's requests.
		StandIn.reset();
		PeloDashboard.novoProcesso();
	}

	@Test
	public void listaPorSituacaoEPeriodoEMostraODetalhe() throws Exception {
		Activity lista = abreLista();
		List<String> textos = PeloDashboard.desenha(lista);
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Ricardo Almeida Prado", "SP/SADT - 20240506-0041", "Autorizada",
				"Internação - 20240618-0107", "Em análise", "Juliana Souza Prado", "SP/SADT - 20240702-0012", "Negada")));
		// The status list is requested with the logged-in login as x_matricula, checked on the
		// first recorded request.
		assertEquals(LoginHelper.LOGIN, StandIn.received("config.service.example/autorizacao/listarStatus").get(0).get("x_matricula"));

		// Only the refused ones.
		Spinner situacao = lista.findViewById(R.id.spinner);
		// As the asserts below show, position 3 keeps the Negada entry and drops the Autorizada
		// one. Position 0 is restored afterwards so later steps see the whole list.
		situacao.setSelection(3);
		PeloDashboard.desenha(lista);
		// The condition never holds, so this lets up to 200 ms pass for the filter to apply before
		// the texts are read again.
		LoginHelper.aguarda(() -> false, 200);
		textos = PeloDashboard.desenha(lista);
		assertTrue(textos.contains("SP/SADT - 20240702-0012"));
		assertFalse(textos.contains("SP/SADT - 20240506-0041"));
		situacao.setSelection(0);
		PeloDashboard.desenha(lista);

		// The last 30 days: asked again from the service.
		Spinner periodo = lista.findViewById(R.id.spinnerperiodo);
		// animate is false so the selection takes effect without animation. The expected
		// data_inicio is 30 days before the run day, in the year-month-day format the service
		// receives.
		periodo.setSelection(3, false);
		PeloDashboard.desenha(lista);
		Calendar inicio = Calendar.getInstance();
		inicio.add(Calendar.DATE, -30);
		String dataInicio = DataHelper.format(inicio.getTime(), DataHelper.FormatoData.YYYYtcMMtcDD);
		// Uses anyMatch over every recorded LISTAR request, because the first request, sent on
		// opening, carried a different start date.
		assertTrue(LoginHelper.aguarda(() -> StandIn.received(LISTAR).stream().anyMatch(pedido -> dataInicio.equals(pedido.get("data_inicio"))), 15000));
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("Internação - 20240618-0107"), 15000));

		// The detail of the authorized one.
		LoginHelper.toca(lista.getWindow().getDecorView(), "SP/SADT - 20240506-0041");
		// proxima returns the activity the tap started; it must be the detail screen.
		Activity detalhe = PeloDashboard.proxima(lista);
		assertEquals(DetalheAutorizacaoActivity.class, detalhe.getClass());
		textos = PeloDashboard.desenha(detalhe);
		// The detail shows fields the list row lacks: the code, both dates in dd/MM/yyyy, the
		// doctor, the specialty and the procedure text.
		assertTrue(textos.toString(), textos.containsAll(Arrays.asList("20240506-0041", "Autorizada", "A7C2-9931", "06/05/2024", "05/06/2024",
				"Dr. Paulo Henrique Moreira", "Cardiologia", "Ecocardiograma transtorácico e teste ergométrico.")));
	}

	@Test
	public void umPeriodoEscolhidoNasDatasEPedidoAoServico() throws Exception {
		Activity lista = abreLista();
		Spinner periodo = lista.findViewById(R.id.spinnerperiodo);
		// Position 4 starts AutorizacaoPeriodoActivity for a result. pedida returns that activity,
		// and devolve later hands its result back to the list.
		periodo.setSelection(4);
		PeloDashboard.desenha(lista);
		Activity escolha = PeloDashboard.pedida(lista);
		assertEquals(AutorizacaoPeriodoActivity.class, escolha.getClass());

		// The end before the start: refused, the screen stays.
		data(escolha, R.id.ll_data_inicio, 2024, Calendar.JUNE, 30);
		// An end of 1 May against a start of 30 June is rejected. The toast shows data_invalida
		// and the chooser does not finish.
		data(escolha, R.id.ll_data_final, 2024, Calendar.MAY, 1);
		escolha.findViewById(R.id.button).performClick();
		assertEquals(escolha.getString(R.string.data_invalida), ShadowToast.getTextOfLatestToast());
		assertFalse(escolha.isFinishing());

		// Only the start changes; the end set above stays. The request must therefore carry
		// 2024-03-05 to 2024-05-01, as asserted below.
		data(escolha, R.id.ll_data_inicio, 2024, Calendar.MARCH, 5);
		escolha.findViewById(R.id.button).performClick();
		PeloDashboard.devolve(lista, escolha);
		// Two requests: the one from opening the list and the one for the chosen range.
		assertTrue(LoginHelper.aguarda(() -> StandIn.received(LISTAR).size() == 2, 15000));
		Map<String, String> pedido = StandIn.received(LISTAR).get(1);
		assertEquals("2024-03-05", pedido.get("data_inicio"));
		assertEquals("2024-05-01", pedido.get("data_fim"));
		// Item 0 of the period spinner becomes the chosen range in day/month/two-digit-year form
		// without zero padding, so 2024-03-05 reads 5/3/24.
		assertEquals("5/3/24 - 1/5/24", periodo.getAdapter().getItem(0));
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("SP/SADT - 20240506-0041"), 15000));
	}

	/** Opened offline, the list waits for the network, then loads over the offline notice; left offline, it stops waiting. */
	@Test
	public void semConexaoEsperaARedeECarregaAoVoltar() throws Exception {
		// Logs in and loads once while online. The activities built directly below then start in a
		// logged-in app.
		abreLista();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager conexao = app.getSystemService(ConnectivityManager.class);
		// Kept so the network can be restored after the offline phase.
		NetworkInfo rede = conexao.getActiveNetworkInfo();
		shadowOf(conexao).setActiveNetworkInfo(null);
		Intent voltou = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// Counts the connectivity receivers before any offline list registers one.
		int receivers = shadowOf((Application) app).getReceiversForIntent(voltou).size();

		ActivityController<AutorizacaoActivity> deixada = Robolectric.buildActivity(AutorizacaoActivity.class).setup();
		PeloDashboard.desenha(deixada.get());
		deixada.destroy();
		// A list opened offline and then destroyed must leave the receiver count as it was, so it
		// stops waiting.
		assertEquals(receivers, shadowOf((Application) app).getReceiversForIntent(voltou).size());

		Activity lista = Robolectric.buildActivity(AutorizacaoActivity.class).setup().get();
		PeloDashboard.desenha(lista);
		assertEquals(View.VISIBLE, lista.findViewById(R.id.layout_offline).getVisibility());
		shadowOf(conexao).setActiveNetworkInfo(rede);
		// The broadcast, with the network restored, must make the waiting list load and then hide
		// the offline notice.
		app.sendBroadcast(voltou);
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("SP/SADT - 20240506-0041"), 15000));
		assertEquals(View.GONE, lista.findViewById(R.id.layout_offline).getVisibility());
	}

	/** The list, logged in, from the dashboard icon, once loaded. */
	private static Activity abreLista() throws Exception {
		Activity lista = Logado.abre(FuncionalidadeTP.AUTORIZACOES);
		assertEquals(AutorizacaoActivity.class, lista.getClass());
		// Waits up to 20 s for a known entry, so callers always start from a loaded list.
		assertTrue(LoginHelper.aguarda(() -> PeloDashboard.desenha(lista).contains("SP/SADT - 20240506-0041"), 20000));
		return lista;
	}

	/** Taps the date's row and sets the date in the calendar that opens. */
	private static void data(Activity tela, int linha, int ano, int mes, int dia) {
		tela.findViewById(linha).performClick();
		// The row's click must open a DatePickerDialog, or this cast fails.
		DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// mes is Calendar's zero-based month constant.
		calendario.updateDate(ano, mes, dia);
		calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the pending main-looper work so the picked date reaches the screen before the next
		// step.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
