/*
 * Robolectric tests of the co-payment statement, opened from the dashboard by extratoDe, which
 * answers the month dialog that opens with the screen. The chosen month becomes the period of the
 * list request to StandIn; the screen then shows two tabs, usage and statement, whose fragments
 * are read directly from the fragment manager. Other tests cover the empty month, the operator's
 * refusal message, the variant turned on by a configuration key and the date format of one entry.
 * Amounts are compared through the same Brazilian currency format the pt-BR screen uses.
 */
package br.com.lannevio.coparticipacao;

import static br.com.lannevio.LoginHelper.aguarda;
import static br.com.lannevio.LoginHelper.alerta;
import static br.com.lannevio.LoginHelper.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.lannevio.LoginHelper;
import br.com.lannevio.common.FuncionalidadeTP;
import br.com.lannevio.dashboard.DashboardActivity;
import br.com.lannevio.util.CustomizacaoCliente;

import com.bradebex.mobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import webservices.StandIn;

/**
 * The pt-BR qualifier makes the app format money and month names as the assertions expect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR-w360dp-h1500dp")
public class CoparticipacaoActivityTest {

	private static final String LISTAR = "config.service.example/coparticipacao/listar";
	/**
	 * Formats amounts as the screen does, so expected texts are built instead of typed.
	 */
	private static final NumberFormat REAL = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));

	@Before
	public void standIn() {
		StandIn.start();
		StandIn.reset();
	}

	@Test
	public void extratoDoMesComTotaisUtilizacaoEPdf() throws Exception {
		// Months count from 0, so 10 is the eleventh month; the request covers its first to its
		// thirtieth day.
		Activity tela = extratoDe(10, 2026);
		Map<String, String> enviado = StandIn.received(LISTAR).get(0);
		assertEquals("2026-11-01", enviado.get("dt_inicial"));
		assertEquals("2026-11-30", enviado.get("dt_final"));
		assertEquals("10020050001", enviado.get("matricula"));

		// Tabs Utilização and Coparticipação; the statement's tab: rows by member, the footer sums the rows.
		((AppCompatActivity) tela).getSupportActionBar().getTabAt(1).select();
		aguarda(() -> false, 300);
		View extrato = fragmento(tela, CoparticipacaoFragment.class).getView();
		List<String> textos = textos(extrato);
		// The statement rows carry member, procedure, provider, date and amount.
		assertTrue(textos.toString(), textos.containsAll(List.of("Carlos Eduardo Menezes", "Ecocardiograma transtorácico",
				"Laboratório Vida Diagnósticos", "21/11/2026", REAL.format(32.0), "Beatriz Rocha Menezes", "Ultrassonografia transvaginal")));
		assertEquals("Total do mês novembro/26:", ((TextView) extrato.findViewById(R.id.total_label)).getText().toString());
		// The footer sums the rows: 44.0 + 32.0 + 55.5 = 131.5, formatted as currency.
		assertEquals(REAL.format(44.0 + 32.0 + 55.5), ((TextView) extrato.findViewById(R.id.textview_valor)).getText().toString());
		// The usage tab lists the usage, without the values.
		List<String> utilizacao = textos(fragmento(tela, UtilizacaoFragment.class).getView());
		// The usage tab lists the procedure but not its amount.
		assertTrue(utilizacao.toString(), utilizacao.contains("Consulta em consultório - cardiologia") && !utilizacao.contains(REAL.format(44.0)));

		// Share: the statement's PDF is made for the period and opened in a PDF reader.
		shadowOf(tela).clickMenuItem(R.id.menu_compartilhe);
		// peekNextStartedActivity leaves the intent queued, so the wait can check it repeatedly
		// and getNextStartedActivity below still gets it.
		assertTrue(aguarda(() -> shadowOf(tela).peekNextStartedActivity() != null
				&& "application/pdf".equals(shadowOf(tela).peekNextStartedActivity().getType()), 20000));
		assertEquals(Intent.ACTION_VIEW, shadowOf(tela).getNextStartedActivity().getAction());
		// The PDF request has its tipo and the same period start as the list.
		Map<String, String> pdf = StandIn.received("config.service.example/coparticipacao/pdf").get(0);
		assertEquals("c", pdf.get("tipo"));
		assertEquals("2026-11-01", pdf.get("dt_inicial"));
	}

	@Test
	public void mesSemLancamentosEMensagemDaOperadora() throws Exception {
		// Month 9 requests the tenth month from its first day.
		Activity tela = extratoDe(9, 2026);
		assertEquals("2026-10-01", StandIn.received(LISTAR).get(0).get("dt_inicial"));
		View extrato = fragmento(tela, CoparticipacaoFragment.class).getView();
		// With no entries the empty view shows and the totals footer is hidden.
		assertEquals(View.VISIBLE, extrato.findViewById(android.R.id.empty).getVisibility());
		assertEquals(View.GONE, extrato.findViewById(R.id.ly_list_coparticipacao_footer).getVisibility());

		// The operator refuses the statement: its message is shown.
		StandIn.answer(LISTAR, "{\"status\": false, \"data\": [], \"critical\": [{\"descricao\": \"Extrato indisponível para o período informado.\"}]}");
		// The calendar menu reopens the month dialog.
		shadowOf(tela).clickMenuItem(R.id.menu_calendar);
		escolheMes(tela, 9, 2026);
		// The critical description is shown in an alert.
		assertTrue(aguarda(() -> alerta() != null && textos(alerta().getWindow().getDecorView()).toString().contains("Extrato indisponível"), 20000));
	}

	@Test
	public void utilizacaoRn389ComOsValores() throws Exception {
		// The configuration key turns on the other usage fragment, which shows amounts.
		LoginHelper.configura("utiliza_coparticipacao_rn389", "1");
		View utilizacao = fragmento(extratoDe(10, 2026), br.com.lannevio.coparticipacaorn389.UtilizacaoFragment.class).getView();
		assertTrue(textos(utilizacao).toString(), textos(utilizacao).contains(REAL.format(220.0)));
		// Its footer sums the three amounts: 220.0 + 300.0 + 370.0 = 890.0.
		assertEquals(REAL.format(220.0 + 300.0 + 370.0), ((TextView) utilizacao.findViewById(R.id.textview_valor)).getText().toString());
	}

	@Test
	public void dataDoLancamentoNoFormatoBrasileiro() {
		CoparticipacaoListaTO lancamento = new CoparticipacaoListaTO();
		// With no date set the formatted date is empty.
		assertEquals("", lancamento.getDataFormatada());
		lancamento.setData("2026-11-21");
		// A year-month-day date becomes day/month/year.
		assertEquals("21/11/2026", lancamento.getDataFormatada());
		lancamento.setData("21/11/2026");
		// A date already in day/month/year is kept as it is.
		assertEquals("21/11/2026", lancamento.getDataFormatada());
	}

	/** Logs in, opens the co-payment from the dashboard and picks the month (0: January) and year. */
	private static Activity extratoDe(int mes, int ano) throws Exception {
		// Logs in as the titular and taps the dashboard label of the co-payment feature.
		DashboardActivity dashboard = LoginHelper.entra(LoginHelper.abreDashboard(), "10020050001", "carlos2024");
		LoginHelper.toca(dashboard.getWindow().getDecorView(), new CustomizacaoCliente(dashboard).getLabelDashboard(FuncionalidadeTP.COPARTICIPACAO));
		Activity tela = LoginHelper.abre(shadowOf(dashboard).getNextStartedActivity());
		assertEquals(CoparticipacaoActivity.class, tela.getClass());
		// The month dialog opens with the screen and must be answered before the list is
		// requested.
		escolheMes(tela, mes, ano);
		// The two tabs appear once the month's list has loaded.
		assertTrue(aguarda(() -> ((AppCompatActivity) tela).getSupportActionBar().getTabCount() == 2, 20000));
		aguarda(() -> false, 300);
		return tela;
	}

	/**
	 * Waits up to 5000 for the month dialog, sets month and year pickers, then accepts.
	 */
	private static void escolheMes(Activity tela, int mes, int ano) throws Exception {
		// Waits for the dialog, since it may open after the call that led here.
		assertTrue(aguarda(() -> alerta() != null, 5000));
		AlertDialog dialogo = (AlertDialog) alerta();
		((NumberPicker) dialogo.findViewById(R.id.pickerMesInicial)).setValue(mes);
		((NumberPicker) dialogo.findViewById(R.id.pickerAnoInicial)).setValue(ano);
		// Accepting requests the list for the chosen month.
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Takes the first fragment of the class without waiting; orElseThrow fails the test when there
	 * is none.
	 */
	private static <T> T fragmento(Activity tela, Class<T> classe) {
		return ((AppCompatActivity) tela).getSupportFragmentManager().getFragments().stream()
				.filter(classe::isInstance).map(classe::cast).findFirst().orElseThrow();
	}
}
